/*
 * A modal message dialog for three charge outcomes, each with its own title, body and button text.
 * The single button notifies an optional listener, closes the dialog and, when requested at
 * construction, finishes the owning activity.
 */
package com.obvalin.redpaper.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obvalin.red.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ConfirmChargeDialog extends Dialog {

    public enum DIALOG_TYPE {
        CHARGE_SUCCESS, CHARGE_NOT_RIGHT_DATE, CHARGE_NOT_ENOUGH_FLOW
    }

    private Context mContext;
    private TextView tvBtn, tvTitle, tvContent;
    private onClickSureBtnListener listener;

    public ConfirmChargeDialog(Activity context, DIALOG_TYPE dialog_type, boolean isFinish, int amount) {
        super(context, R.style.WinDialog);
        setContentView(R.layout.rp_dialog_charge_phone_red);
        tvTitle = (TextView) findViewById(R.id.charge_title);
        tvContent = (TextView) findViewById(R.id.charge_content);
        tvBtn = (TextView) findViewById(R.id.btn_ok);
        // A null type matches no branch and keeps the layout's own texts.
        if (dialog_type == DIALOG_TYPE.CHARGE_SUCCESS) {
            tvTitle.setText(R.string.dialog_charge_title__succ);
            tvContent.setText(R.string.dialog_charge_content_succ);
            tvBtn.setText(R.string.dialog_btn_charge_succ);
        } else if (dialog_type == DIALOG_TYPE.CHARGE_NOT_RIGHT_DATE) {
            tvTitle.setText(R.string.dialog_charge_title__cant);
            tvContent.setText(R.string.dialog_charge_content_cant);
            tvBtn.setText(R.string.dialog_btn_charge_cant);
        } else if (dialog_type == DIALOG_TYPE.CHARGE_NOT_ENOUGH_FLOW) {
            tvTitle.setText(R.string.dialog_charge_title_not_enough);
            // Only this case uses amount, which is formatted into the resource text; the other
            // types ignore it.
            tvContent.setText(String.format(context.getString(R.string.dialog_charge_content_not_enough), amount));
            tvBtn.setText(R.string.dialog_btn_charge_not_enough);
        }
        // listener is read at click time, so setListener may be called after construction.
        tvBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (listener != null) {
                    // The order is callback, then dismiss, then finish, so the callback runs while
                    // the dialog is still showing and before the activity closes.
                    listener.OnClickListener();
                }
                dismiss();
                if (isFinish) {
                    context.finish();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mContext = context;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down events are reported as unhandled and not passed on, while the later events of a
        // gesture still reach the default Dialog handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets cancelling by outside touch and by the back key together.
     */
    public void setCancelEnable(boolean enable) {
        setCanceledOnTouchOutside(enable);
        setCancelable(enable);
    }

    public void setListener(onClickSureBtnListener listener) {
        this.listener = listener;
    }

    public interface onClickSureBtnListener {
        void OnClickListener();
    }
}
