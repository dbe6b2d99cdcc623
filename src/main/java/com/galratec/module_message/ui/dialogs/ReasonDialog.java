/*
 * Shows a centred message dialog over a half-dimmed background, with one visible OK button that
 * only dismisses it. The constructor binds the views and hides the cancel button. The setters
 * change the message, the OK label and the title; setTitleMessage also makes the title visible,
 * whatever visibility the layout gave it.
 */
package com.galratec.module_message.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ReasonDialog extends Dialog{
    private TextView tvMessage;
    private Button mBtnCancel;
    private TextView tvTitle;
    private Button   mBtnOk;
    private LinearLayout btnContainer;

    public ReasonDialog(@NonNull Context context){
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_reason_layout);
        tvTitle = findViewById(R.id.dialog_title);
        tvMessage=findViewById(R.id.dialog_message);
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnCancel = findViewById(R.id.btn_cancel);
        btnContainer =findViewById(R.id.btn_container);

        // With cancel gone, OK is the only button; the cancel listener below still dismisses if
        // the button is made visible again.
        mBtnCancel.setVisibility(View.GONE);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        // lp is changed in place and applied by setAttributes; the 0.5 dim only shows because
        // FLAG_DIM_BEHIND is added.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount= 0.5f;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // OK reports nothing to the caller and only closes the dialog; because of
        // setCanceledOnTouchOutside, a tap outside closes it too.
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
               dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    public void setTextMessage(String message){
        tvMessage.setText(message);
    }

    public void setTitleMessage(String message) {
        // Visibility is set together with the text, so the title shows even if the layout declared
        // it hidden or gone.
        tvTitle.setText(message);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setOKButMessahe(String str) {
        mBtnOk.setText(str);
    }
}
