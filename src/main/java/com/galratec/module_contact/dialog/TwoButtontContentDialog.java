/*
 * A reusable confirm dialog built on the shared dialog layout with its title hidden. Content and
 * both buttons are set through chained setters that return the dialog. The buttons have no
 * built-in dismiss, so a listener that should close the dialog must call dismiss itself.
 */
package com.galratec.module_contact.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galratec.module_contact.R;

/**
 * Centered confirm dialog: a content line and two buttons. Each button runs the listener it was
 * given; the listener decides whether the dialog closes (callers receive the dialog itself).
 */
public class TwoButtontContentDialog extends Dialog {

    private final TextView mTvContent;
    private final Button mBtnLeft;
    private final Button mBtnRight;

    public TwoButtontContentDialog(Context context) {
        // Borrows the SIM-contact dialog layout and its ids; the title view is hidden because only
        // the content line is used.
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_show_sim_contact);
        findViewById(R.id.dialog_title).setVisibility(View.GONE);
        mTvContent = (TextView) findViewById(R.id.dialog_message);
        mBtnLeft = (Button) findViewById(R.id.btn_cancel);
        mBtnRight = (Button) findViewById(R.id.btn_ok);
        // A tap outside the dialog cancels it, without either button's listener running.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Centred and sized to its content rather than to the theme's width.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public TwoButtontContentDialog setContent(CharSequence content) {
        mTvContent.setText(content);
        // Null or empty content hides the line, so a dialog with only buttons leaves no blank gap.
        mTvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    public TwoButtontContentDialog setLeftButton(CharSequence text, View.OnClickListener listener) {
        // A null label keeps the layout's default text, but the listener is always set, so passing
        // null also removes an earlier listener.
        if (text != null) {
            mBtnLeft.setText(text);
        }
        mBtnLeft.setOnClickListener(listener);
        return this;
    }

    public TwoButtontContentDialog setRightButton(CharSequence text, View.OnClickListener listener) {
        if (text != null) {
            mBtnRight.setText(text);
        }
        mBtnRight.setOnClickListener(listener);
        return this;
    }

    /**
     * Exposed so callers can restyle or disable a button directly.
     */
    public Button getLeftButton() {
        return mBtnLeft;
    }

    public Button getRightButton() {
        return mBtnRight;
    }
}
