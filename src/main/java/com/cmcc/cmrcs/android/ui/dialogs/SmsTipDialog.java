/*
 * Shows a non-cancelable SMS tip with a confirm button and a "load history" checkbox. The caller
 * attaches a confirm action and reads the checkbox.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SmsTipDialog extends Dialog {

    private Button     mBtnConfirm;
    private CheckBox   mCbLoadHistory;

    public SmsTipDialog(@NonNull Context context) {
        super(context, R.style.login_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sms_tip);
        // The back key does not close the dialog, so the confirm button is the way out.
        setCancelable(false);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mCbLoadHistory  = (CheckBox) findViewById(R.id.cb_load_history);
    }

    /**
     * mBtnConfirm is assigned only in onCreate, so this must be called after the dialog is
     * created, for example after show(). The listener runs before dismiss, so it can still read
     * isLoadHistory.
     */
    public void setConfirmListener(final View.OnClickListener listener){
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onClick(v);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * True when the load-history checkbox is ticked.
     */
    public boolean isLoadHistory(){
        return mCbLoadHistory.isChecked();
    }
}
