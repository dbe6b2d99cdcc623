/*
 * Shows a centred, dimmed dialog with one message and one confirm button. The three-argument
 * constructor loads the layout, fills the optional texts and styles the window. A tap on the
 * button greys its background, runs the listener stored by setOnSureClickListener, if any, and
 * then dismisses the dialog.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class IKnowDialog extends Dialog {

    private OnSureClickListener mOnOprationItemClickListener;
    public TextView mBtnOk;
    public View mLine;

    /**
     * Only the base Dialog setup runs here: no layout is set, so mBtnOk and mLine stay null and no
     * button handling is installed.
     */
    public IKnowDialog(Context context) {
        super(context);
    }

    public IKnowDialog(Context context, String strTitle, String strDelete) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.i_know_dialog);
        TextView tvMessage = (TextView) findViewById(R.id.tv_message);

        mLine = findViewById(R.id.line);
        // A null or empty string leaves the text defined in the layout in place; the button label
        // below follows the same rule.
        if (!TextUtils.isEmpty(strTitle)) {
            tvMessage.setText(strTitle);
        }

        mBtnOk = (TextView) findViewById(R.id.dialog_btn_ok);
        if (!TextUtils.isEmpty(strDelete)) {
            mBtnOk.setText(strDelete);
        }

        // A tap outside closes the dialog without calling the sure listener.
        setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The window stays fully opaque while the content behind is dimmed to half; dimAmount only
        // takes effect together with the FLAG_DIM_BEHIND flag added below.
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        win.setGravity(Gravity.CENTER);
        win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        win.setAttributes(lp);
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mBtnOk.setBackgroundColor(Color.parseColor("#C6C6C6"));
                // The listener is read at click time, so one set after construction still applies.
                if (null != mOnOprationItemClickListener) {
                    mOnOprationItemClickListener.onClick();
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public OnSureClickListener getMessageItemClickListener() {
        return mOnOprationItemClickListener;
    }

    public void setOnSureClickListener(OnSureClickListener onMessageItemClickListener) {
        mOnOprationItemClickListener = onMessageItemClickListener;
    }

    public static abstract class OnSureClickListener {
        public abstract void onClick();
    }
}
