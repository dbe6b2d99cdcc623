/*
 * Builds a dialog with a title, a message and one positive button, and the dialog cannot be
 * cancelled. The Builder collects the texts and a DialogInterface listener. build() creates a
 * fresh dialog, copies the texts into its views and wires the button so that a tap passes the
 * dialog and BUTTON_POSITIVE to the listener.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * @fileName：OpenAppPermissionDialog
 * @pakage：com.cmcc.cmrcs.android.ui.dialogs
 * @description：打开app权限弹窗
 */
public class OpenAppPermissionDialog extends Dialog {

    private final TextView mTvDialogTitle;
    private final TextView mTvDialogMsg;
    private final TextView mTvPositiveBtn;

    /**
     * The constructor is protected, so code outside the package and subclasses gets instances
     * through Builder. The views are looked up right after setContentView, and the dialog can be
     * closed neither by Back nor by an outside tap.
     */
    protected OpenAppPermissionDialog(@NonNull Context context) {
        super(context, R.style.OpenAppPermissionAlertDialog);
        setContentView(R.layout.dialog_open_app_permission_dialog);

        mTvDialogTitle = findViewById(R.id.tv_dialog_title);
        mTvDialogMsg = findViewById(R.id.tv_dialog_msg);
        mTvPositiveBtn = findViewById(R.id.tv_positive_button);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    void setDialogTitle(CharSequence title) {
        mTvDialogTitle.setText(title);
    }

    void setDialogMessage(CharSequence msg) {
        mTvDialogMsg.setText(msg);
    }

    /**
     * 建造者模式
     * 弹窗可以自定义 定义消息 按钮名称 按钮点击事件
     */
    public static class Builder {

        /**
         * Builder fields start as null; any field not set before build() reaches setText as null.
         */
        private Context mContext;
        private CharSequence mPositiveButtonText;
        private CharSequence mMsg;

        private CharSequence mTitle;

        private DialogInterface.OnClickListener mPositiveButtonListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder message(CharSequence msg) {
            mMsg = msg;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveBtnName, DialogInterface.OnClickListener listener) {
            mPositiveButtonText = positiveBtnName;
            mPositiveButtonListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog, so one Builder can produce several dialogs with the same
         * settings.
         */
        public OpenAppPermissionDialog build() {
            final OpenAppPermissionDialog dialog = new OpenAppPermissionDialog(mContext);
            dialog.setDialogMessage(mMsg);
            dialog.setDialogTitle(mTitle);
            dialog.mTvPositiveBtn.setText(mPositiveButtonText);
            dialog.mTvPositiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The button handler does not dismiss the dialog, and the dialog cannot be
                    // cancelled, so the listener must close it, for example through the
                    // DialogInterface it receives.
                    if (mPositiveButtonListener != null) {
                        mPositiveButtonListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return dialog;
        }
    }

}
