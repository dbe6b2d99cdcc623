/*
 * Shows a message with a single confirm button in a centered, dimmed window. On confirm it calls
 * an optional OnSureClickListener and then dismisses the dialog. All setup happens in the
 * three-argument constructor.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SureDialog extends Dialog {

    /**
     * 确定按钮
     */
    public TextView mBtnOk;
    /**
     * 分割线
     */
    public View mLine;

    private OnSureClickListener mOnOprationItemClickListener;

    /**
     * Creates a plain Dialog without the layout, so mBtnOk and mLine stay null with this
     * constructor.
     */
    public SureDialog(Context context) {
        super(context);
    }

    public SureDialog(Context context, String title, String toast) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.asp_dialog_sure);

        TextView tv_title = (TextView) findViewById(R.id.tv_message);
        mLine = findViewById(R.id.line);

        // An empty or null title or button text keeps the text defined in the layout.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        mBtnOk =  (TextView)findViewById(R.id.dialog_btn_ok);
        if (!TextUtils.isEmpty(toast)) {
            mBtnOk.setText(toast);
        }

        // Tapping outside the dialog cancels it. The window behind is dimmed by 0.7 while the
        // dialog itself stays fully opaque.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        params.dimAmount = 0.7f;
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Sets a fixed background color on the button before the listener runs and the
                // dialog closes.
                mBtnOk.setBackgroundColor(Color.parseColor("#C6C6C6"));
                if (mOnOprationItemClickListener != null) {
                    mOnOprationItemClickListener.onClick();
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Returns the listener passed to setOnSureClickListener, or null if none was set.
     */
    public OnSureClickListener getMessageItemClickListener() {
        return mOnOprationItemClickListener;
    }

    public void setOnSureClickListener(OnSureClickListener onOprationItemClickListener) {
        this.mOnOprationItemClickListener = onOprationItemClickListener;
    }

    /**
     * Abstract class rather than interface, so callers subclass it and implement the single
     * onClick.
     */
    public static abstract class OnSureClickListener {
        public abstract void onClick();
    }
}
