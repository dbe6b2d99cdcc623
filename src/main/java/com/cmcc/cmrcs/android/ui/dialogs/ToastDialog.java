/*
 * Shows a centered, dimmed tip dialog whose text is supplied through setText and written in
 * onCreate. When the login area code is "+86" and PhoneUtils.localNumIsCMCC returns false,
 * onCreate replaces that text with the into_msg string.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmic.module_base.R;

public class ToastDialog extends Dialog {

    private TextView tvTip;
    private String text;
    private Context context;

    public ToastDialog(@NonNull Context context) {
        super(context, R.style.dialog_toast);
        setContentView(R.layout.dialog_toast);
        this.context = context;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        params.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Asks for the soft keyboard to stay visible while this window has focus; tapping outside
        // does not close the dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        // text is read only here, so calling setText after the dialog has been created does not
        // change the shown tip. A null text shows as empty.
        tvTip.setText(text);
        if (NumberUtils.getLoginNumberAreaCode(getContext()).equals("+86")){
            if(!PhoneUtils.localNumIsCMCC()) {
                tvTip.setText(context.getResources().getString(R.string.into_msg));
            }
        }
    }

    /**
     * Stores the text for onCreate, so it must be set before the dialog is first shown.
     */
    public void setText(String text) {
        this.text = text;
    }
}
