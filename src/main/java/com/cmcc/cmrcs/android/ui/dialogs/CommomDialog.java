/*
 * Builds a centred, dimmed dialog with OK and Cancel buttons, whose title and message rows
 * collapse when given null or empty text. Each button dismisses the dialog first and then calls
 * its own optional OnClickListener, so listeners run after the dialog has closed. The remaining
 * methods restyle or relabel the views the constructor already found, and can be called any time
 * after construction. setPositiveBtnCenter and setPositiveBtnOnly both hide Cancel but lay out OK
 * differently.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CommomDialog extends Dialog {
    private OnClickListener mOnPositiveClickListener;
    private OnClickListener mOnNegativeClickListener;
    private Button mBtnCancel;
    private Button mBtnOk;
    private TextView tvMessage;
    private LinearLayout btnContainer;

    public CommomDialog(Context context, CharSequence title, CharSequence message) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_common);
        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title row instead of
        // leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        tvMessage = (TextView) findViewById(R.id.dialog_message);
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        mBtnOk = (Button) this.findViewById(R.id.btn_ok);
        mBtnCancel = (Button) this.findViewById(R.id.btn_cancel);
        btnContainer = (LinearLayout) this.findViewById(R.id.btn_container);
        this.setCanceledOnTouchOutside(true);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        w.setGravity(Gravity.CENTER);
        w.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setAttributes(lp);
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Because dismiss runs before the callback, the listener runs after this dialog
                // has closed. A null listener makes the button a plain close button; the Cancel
                // handler below follows the same order.
                CommomDialog.this.dismiss();
                if (mOnPositiveClickListener != null) {
                    mOnPositiveClickListener.onClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                CommomDialog.this.dismiss();
                if (mOnNegativeClickListener != null) {
                    mOnNegativeClickListener.onClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setPositiveTextSize(float size){
        mBtnOk.setTextSize(size);
    }

    public void setContentUseHtml(String message) {
        tvMessage.setText(Html.fromHtml(message));
    }

    public void setOnPositiveClickListener(
            OnClickListener onPositiveClickListener) {
        this.mOnPositiveClickListener = onPositiveClickListener;
    }

    public void setOnNegativeClickListener(
            OnClickListener onNegativeClickListener) {
        this.mOnNegativeClickListener = onNegativeClickListener;
    }

    /**
     * Keeps OK at its laid-out size and centres it in the button row by changing the container's
     * gravity.
     */
    public void setPositiveBtnCenter() {
        btnContainer.setGravity(Gravity.CENTER);
        mBtnCancel.setVisibility(View.GONE);
    }

    /**
     * Instead of centring, shrinks OK to the width of its text and adds a right margin. The 28 is
     * in raw pixels, as LayoutParams margins are, so its visual size varies with screen density.
     */
    public void setPositiveBtnOnly() {
        mBtnCancel.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (mBtnOk.getLayoutParams());
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.rightMargin = 28;
        mBtnOk.setLayoutParams(params);
    }

    public void setMessageColor(int color) {
        tvMessage.setTextColor(color);
    }

    public void setNegativeBtnColor(int color) {
        mBtnCancel.setTextColor(color);
    }

    public void setPositiveBtnColor(int color) {
        mBtnOk.setTextColor(color);
    }

    public void setPositiveName(String text) {
        mBtnOk.setText(text);
    }

    public void setNegativeName(String text) {
        mBtnCancel.setText(text);
    }

    /**
     * Looks the title view up again because the constructor keeps no field for it. The effect is
     * the same as passing an empty title.
     */
    public void hideTitle() {
        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setVisibility(View.GONE);
    }

    /**
     * Unlike setPositiveName, this ignores null or empty text and keeps the current label.
     */
    public void setmBtnOkCopywriting(String text) {
        if (!TextUtils.isEmpty(text)) {
            mBtnOk.setText(text);
        }
    }


    /**
     * 点击事件
     */
    public interface OnClickListener {
        void onClick();
    }
}
