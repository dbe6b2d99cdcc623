/*
 * Builds a centred confirmation dialog with a title, an HTML message, and OK and cancel buttons
 * over a half-dimmed background. Views are bound in the constructor, so the text and listener
 * setters work before show. Each button first dismisses the dialog and then calls its matching
 * OnClickListener if one is set, all between the NBSEventTraceEngine enter and exit calls.
 */
package com.galratec.module_message.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class FaceTfCommomDialog extends Dialog {


    private TextView mBtnCancel;
    private TextView tvMessage;
    private TextView tvTitle;
    private TextView mBtnOk;
    private OnClickListener mOnNegativeClickListener;
    private OnClickListener mOnPositiveClickListener;
    private boolean mOnlyUsedMyOnPositiveClick = false;//仅仅使用自定义的OnClickListener

    public FaceTfCommomDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_facetofcommom_layout);
        tvTitle = findViewById(R.id.dialog_title);
        tvMessage = findViewById(R.id.dialog_message);
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnCancel = findViewById(R.id.btn_cancel);

        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        // lp is edited in place and only applied by setAttributes below; the 0.5 dimAmount shows
        // because FLAG_DIM_BEHIND is added afterwards.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.CENTER);
        // Sizes the window to its content rather than to the theme's default width.
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Dismissal comes before the listener, so the dialog closes even when no listener
                // is set.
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
                // A null listener is allowed here; cancel then only closes the dialog.
                if (mOnNegativeClickListener != null)
                    mOnNegativeClickListener.onClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setTitleString(String titleStr) {
        tvTitle.setText(titleStr);
    }

    public void setContentUseHtml(String contentHtml) {
        // Html.fromHtml parses the text as markup, so tags such as <b> render styled and a literal
        // < has to be escaped.
        tvMessage.setText(Html.fromHtml(contentHtml));
    }

    public void setUsedMyPositiveClick(boolean onlyUsedMyOnClick) {
        mOnlyUsedMyOnPositiveClick = onlyUsedMyOnClick;
    }

    public void setOnPositiveClickListener(OnClickListener onClickListener) {
        mOnPositiveClickListener = onClickListener;
    }

    public void setOnNegativeClickListener(OnClickListener onClickListener) {
        this.mOnNegativeClickListener = onClickListener;
    }

    /**
     * A no-argument callback: the button handlers pass neither the clicked view nor a button
     * index.
     */
    public interface OnClickListener {
        void onClick();
    }
}
