/*
 * Builds a centered confirmation dialog with a message, an optional hint line, and OK and cancel
 * buttons, each reporting through its own OnDeleteClickListener. The constructor inflates the
 * layout and wires both buttons. The setters then only change texts, colors or listeners, and take
 * effect for any tap that comes after them.
 */
package com.galratec.module_message.rcspublicaccount.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class DeleteOprationDialog extends Dialog {
        private Button mBtnOk;
        private Button mBtnCancel;
        private OnDeleteClickListener mOnOprationItemClickListener;
        private OnDeleteClickListener mOnCancelItemClickListener;
        private Context context;
        /**
         * An empty or null message keeps the layout's own title text; an empty or null
         * operationToast hides the hint line entirely.
         */
        public DeleteOprationDialog(Context context, CharSequence message,CharSequence operationToast) {
            super(context, R.style.dialog_style);
            setContentView(R.layout.ui_dialog_opration_delete);
            TextView tv_title = (TextView) findViewById(R.id.textview_message);
            if (!TextUtils.isEmpty(message)) {
                tv_title.setText(message);
            }

            TextView tv_opration_toast = (TextView) findViewById(R.id.tv_opration_toast);
            if (!TextUtils.isEmpty(operationToast)) {
                tv_opration_toast.setText(operationToast);
            }else {
                tv_opration_toast.setVisibility(View.GONE);
            }
            mBtnOk = (Button) findViewById(R.id.btn_ok);
            mBtnCancel = (Button) findViewById(R.id.btn_cancel);
            // Touching outside closes the dialog without calling either listener.
            setCanceledOnTouchOutside(true);
            this.context = context;
            Window dialogWindow = this.getWindow();
            // Makes the dialog fully opaque, centers it at its content size and dims the content
            // behind it to 0.7.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.7f;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setAttributes(lp);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Dismisses before notifying, so the listener runs with the dialog already
                    // closed; without a listener the tap only closes it.
                    dismiss();
                    if(mOnOprationItemClickListener!=null){
                        mOnOprationItemClickListener.onClick();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dismiss();
                    if(mOnCancelItemClickListener!= null){
                        mOnCancelItemClickListener.onClick();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }


    /**
     * A null text leaves the current label, whereas setPositiveName sets the text without this
     * check.
     */
    public void setButtonOKText(String okText){
            if (okText != null){
                mBtnOk.setText(okText);
            }
    }

    /**
     * Takes a color resource id, resolved through the stored context, and treats 0 as no change;
     * setPositiveTextColor takes a color value instead.
     */
    public void setButtonColor(int color) {
            if (color != 0) {
                mBtnOk.setTextColor(context.getResources().getColor(color));
            }
    }


    /**
     * Returns the OK-button listener.
     */
    public OnDeleteClickListener getMessageItemClickListener() {
            return mOnOprationItemClickListener;
        }

        public void setOnDeleteClickListener(OnDeleteClickListener onMessageItemClickListener) {
            mOnOprationItemClickListener = onMessageItemClickListener;
        }
    public void setOnCancelClickListener(OnDeleteClickListener onMessageItemClickListener) {
        mOnCancelItemClickListener = onMessageItemClickListener;
    }

    public void setPositiveName(String name) {
        mBtnOk.setText(name);
    }
    public void setPositiveTextColor(int color) {
        mBtnOk.setTextColor(color);
    }

    public void setNegativeName(String name) {
        mBtnCancel.setText(name);
    }

    public void setNegativeTextColor(int color) {
        mBtnCancel.setTextColor(color);
    }

    /**
     * Hides the message view, including any text the constructor set.
     */
    public void hideTitle(){
        TextView tv_title = (TextView) findViewById(R.id.textview_message);
        tv_title.setVisibility(View.GONE);
    }






    /**
     * Single-method callback used by either button; it takes no arguments.
     */
    public static abstract class OnDeleteClickListener {
            public abstract void onClick();
        }
    }
