/*
 * Shows a ProgressDialog with its own layout instead of the platform one, plus an optional message
 * line. The message is fixed when the dialog is built. onCreate loads the layout through Resource
 * by name and finds the text view. It shows the message only when StreamsUtils.isStrNotBlank
 * accepts it and otherwise hides the view, so no empty row takes space.
 */
package com.brinofen.ipos2.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.sys.StreamsUtils;
import com.brinofen.ipos2.util.Resource;

/**
 * 系统默认的Progress对话框
 *
 */
public class BaseProgressDialog extends ProgressDialog {

    private TextView messageTextView;
    /**
     * Stays null when the one-argument constructor is used, which makes onCreate hide the text
     * view.
     */
    private String message;

    /**
     * 不带Message的对话框
     *
     * @param context
     */
    public BaseProgressDialog(Context context) {
        super(context);
    }

    /**
     * 带Message的对话框
     *
     * @param context
     * @param message
     */
    public BaseProgressDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    /**
     * 构建和展现对话框（一般作为公共父对象）
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name, so the layout must contain a TextView
        // with the id progressdialog_text.
        setContentView(Resource.getResourceByName(BaseActivity.mLayoutClass, "iposs_dialog_progress"));
        messageTextView = ((TextView) findViewById(Resource.getResourceByName(
                BaseActivity.mIdClass, "progressdialog_text")));
        if (StreamsUtils.isStrNotBlank(message)) {
            messageTextView.setText(message);
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setVisibility(View.GONE);
        }
    }

}
