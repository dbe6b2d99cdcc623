/*
 * Shows a centred, dimmed confirmation dialog with a title, a message and a checkbox that controls
 * the OK button. Each time the checkbox is toggled, its listener enables or disables the button
 * and recolours it. An OK click calls the optional OnConfirmClickListener and then dismisses the
 * dialog. setContentUseHtml can replace the plain message with rendered HTML after construction.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Description: 带复选框的弹窗
 */
public class CheckBoxDialog extends Dialog {

    private TextView tvContent;
    private OnConfirmClickListener onConfirmClickListener;
    private TextView mBtnOk;

    public CheckBoxDialog(Context context, String title, String content) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.check_box_dialog);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvContent = (TextView) findViewById(R.id.tv_message);
        tvContent.setText(content);
        mBtnOk = (TextView) this.findViewById(R.id.dialog_btn_ok);
        CheckBox checkBox = findViewById(R.id.btn_check);
        // This listener fires only when the checkbox changes, so before the first toggle the
        // button keeps the state the layout declares. Unchecking disables the button again, so
        // clicks no longer reach the OK handler.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBtnOk.setTextColor(Color.parseColor("#0D6CF9"));
                    mBtnOk.setEnabled(true);
                } else {
                    mBtnOk.setTextColor(Color.parseColor("#D5D5D5"));
                    mBtnOk.setEnabled(false);
                }

            }
        });

        this.setCanceledOnTouchOutside(true);

        // Window settings are applied after setContentView: full opacity, half dimming, centred
        // and sized to the content. FLAG_DIM_BEHIND is what lets dimAmount take effect.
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
                // The callback runs before dismiss(), while the dialog is still showing. With no
                // listener set, the click only closes the dialog.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick();
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Renders the message as HTML, replacing the plain text passed to the constructor.
     */
    public void setContentUseHtml(String message) {
        tvContent.setText(Html.fromHtml(message));
    }

    public OnConfirmClickListener getClickListener() {
        return onConfirmClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * 确认回调接口
     */
    public static abstract class OnConfirmClickListener {
        public abstract void onClick();
    }
}
