/*
 * A two-button confirmation dialog. The constructors store the content, optional button labels and
 * the caller's listeners. onCreate drops the window title, inflates the layout and calls
 * findViews, which binds the views and routes both buttons through one shared click handler. That
 * handler always dismisses first, then passes the click to the matching caller listener if one was
 * given. The setOn...BtnClickListener methods work only after onCreate has run, because the
 * buttons are found there.
 */
package com.brinofen.ipos2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 在Activity中提示消息
 *
 *
 */
public class ConfirmDialog extends Dialog {
    public static final int RESULT_OK = 100;        // OK按钮
    public static final int RESULT_CANCEL = 101;    // Cancel按钮
    public static final int RESULT_BACK = 102;    // Back按钮

    public static final int REQUEST_DIALOG_EXIT = 201;
    public static final String MSG_DIALOG_CAN_CANCEL_FLAG = "CanCancel";
    public static final String MSG_DIALOG_CONTEXT_KEY = "MSG_CONTEXT";
    public static final String MSG_DIALOG_TITLE_KEY = "MSG_TITLE";

    private String title;
    private String content;

    private Button okButton;
    private Button cancelButton;

    private TextView contentTextView;

    /**
     * The caller's OK callback. It may be null, in which case a click only dismisses.
     */
    View.OnClickListener okButtonListener;
    View.OnClickListener cancelButtonListener;

    /**
     * A null label keeps the button text from the layout; the five-argument constructor always
     * leaves both labels null.
     */
    private String okButtonLabel;
    private String cancelButtonLabel;

    /**
     * 构造函数
     *
     * @param context              上下文
     * @param title                标题内容
     * @param content              提示内容
     * @param okButtonLabel        确定按钮文本
     * @param okButtonListener     确定按钮事件
     * @param cancelButtonLabel    取消按钮文本
     * @param cancelButtonListener 取消按钮事件
     */
    public ConfirmDialog(Context context, String title, String content, String okButtonLabel,
                         View.OnClickListener okButtonListener, String cancelButtonLabel,
                         View.OnClickListener cancelButtonListener) {
        // The window style is looked up by the name "dialog" through Resource.
        super(context, Resource.getStyleByName(context, "dialog"));
        this.title = title;
        this.content = content;
        this.okButtonListener = okButtonListener;
        this.cancelButtonListener = cancelButtonListener;
        this.okButtonLabel = okButtonLabel;
        this.cancelButtonLabel = cancelButtonLabel;
    }

    /**
     * 构造函数
     *
     * @param context              上下文
     * @param title                标题内容
     * @param content              提示内容
     * @param okButtonListener     确定按钮事件
     * @param cancelButtonListener 取消按钮事件
     */
    public ConfirmDialog(Context context, String title, String content,
                         View.OnClickListener okButtonListener, View.OnClickListener cancelButtonListener) {
        super(context, Resource.getStyleByName(context, "dialog"));
        this.title = title;
        this.content = content;
        this.okButtonListener = okButtonListener;
        this.cancelButtonListener = cancelButtonListener;
    }

    /**
     * 构建和展现对话框
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Resource.getResourceByName(BaseActivity.mLayoutClass,
                "dialog_confirm"));
        findViews();
    }

    /**
     * 找到Views，布局化
     */
    public void findViews() {
        // This must run after setContentView, since every id is looked up inside the dialog's
        // content.
        okButton = ((Button) findViewById(Resource.getResourceByName(BaseActivity.mIdClass,
                "dialog_message_ok_button")));
        cancelButton = ((Button) findViewById(Resource.getResourceByName(BaseActivity.mIdClass,
                "dialog_message_cancel_button")));
        contentTextView = (TextView) findViewById(Resource.getResourceByName(
                BaseActivity.mIdClass, "dialog_message_content"));
        // 设定按钮事件
        okButton.setOnClickListener(onClickListener);
        // 设定按钮事件
        cancelButton.setOnClickListener(onClickListener);
        // 设定提示内容
        contentTextView.setText(content);

        // The label is applied after the content text, and only when given, so the layout default
        // survives a null.
        if (okButtonLabel != null) {
            okButton.setText(okButtonLabel);
        }
        if (cancelButtonLabel != null) {
            cancelButton.setText(cancelButtonLabel);
        }


    }

    /**
     * 设置确定按钮触发器
     *
     * @param onOkBtnClickListener
     */
    public void setOnOkBtnClickListener(View.OnClickListener onOkBtnClickListener) {
        // This replaces the shared handler on the button, so afterwards OK no longer dismisses or
        // calls okButtonListener by itself. It throws NullPointerException if called before
        // onCreate has set okButton.
        okButton.setOnClickListener(onOkBtnClickListener);
    }

    /**
     * 设置取消按钮触发器
     *
     * @param cancelOkBtnClickListener
     */
    public void setOnCancelBtnClickListener(View.OnClickListener cancelOkBtnClickListener) {
        // Same rule as the OK setter: it needs onCreate to have run, and it takes over dismissal
        // from the shared handler.
        cancelButton.setOnClickListener(cancelOkBtnClickListener);
    }

    /**
     * 定义事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the whole handler, so both button branches fall
            // inside them.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // OK按钮
            if (v == okButton) {
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another dialog does not stack it over this one.
                dismiss();
                if (okButtonListener != null) {
                    okButtonListener.onClick(v);
                }
            }
            // Cancel按钮
            if (v == cancelButton) {
                // Same order as OK: dismiss, then the optional cancel callback, which receives the
                // clicked view.
                dismiss();
                if (cancelButtonListener != null) {
                    cancelButtonListener.onClick(v);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private boolean canCancel = true;

}
