/*
 * Builds a centered confirm dialog from a fixed layout, with an optional title and message and two
 * buttons. The constructor does all the wiring, so the setters only change listeners or button
 * text afterwards. Each button dismisses the dialog and then runs its listener if one is set;
 * touching outside closes it without calling either listener.
 */
package com.galratec.module_aboutme.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galratec.module_aboutme.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ChooseSetTimeDialog extends Dialog {

    private Button mBtnOk, mBtnCancel;
    /**
     * Both listeners may stay null; the click handlers check before calling them.
     */
    private OnClickListener mOnPositiveClickListener;
    private OnClickListener mOnNegativeClickListener;

    public interface OnClickListener {
        void onClick();
    }

    public ChooseSetTimeDialog(Context context, CharSequence title, CharSequence message) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_choose_set_time);

        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        // An empty or null title hides the view instead of leaving a blank gap; the message below
        // works the same way.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        TextView tvMessage = (TextView) findViewById(R.id.dialog_message);
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        setCanceledOnTouchOutside(true);
        // dialog背景设置
        Window window = getWindow();
        // The attributes are changed on this object and only take effect once setAttributes writes
        // them back below.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f; // 透明度
        lp.dimAmount = 0.5f; // 黑暗度
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(lp);
        // The dimAmount set above only applies with this flag, darkening the content behind to
        // half.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace enter and exit calls bracket the whole handler, so time spent in the
                // listener counts as part of the click.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Dismissing before the callback means a listener that opens another dialog or
                // closes the screen runs after this one is gone.
                dismiss();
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
                dismiss();
                if (mOnNegativeClickListener != null) {
                    mOnNegativeClickListener.onClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });


    }


    public void setOnPositiveClickListener(OnClickListener onPositiveClickListener) {
        mOnPositiveClickListener = onPositiveClickListener;
    }

    public void setOnNegativeClickListener(OnClickListener onNegativeClickListener) {
        mOnNegativeClickListener = onNegativeClickListener;
    }


    /**
     * The buttons are looked up in the constructor, so the text can be set right after creating
     * the dialog, before show.
     */
    public void setPositiveName(String positiveName) {
        mBtnOk.setText(positiveName);
    }

    public void setNegativeName(String negativeName) {
        mBtnCancel.setText(negativeName);
    }

    /**
     * Looks the title view up again instead of keeping a field, and hides it even when a title was
     * given.
     */
    public void hideTitle() {
        ((TextView) findViewById(R.id.dialog_title)).setVisibility(View.GONE);
    }
}
