/*
 * Shows a dialog with a title, a message and one button, and neither Back nor an outside tap can
 * close it. The button does nothing until setConfirmListener installs a handler, which runs the
 * caller's listener and then dismisses the dialog. Each time the window gains focus, it is
 * re-centred at wrap-content size.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class NoOrSimCarChangeDialog extends Dialog {
    private Button knowBtn;
    private TextView tvTitle;
    private TextView tvContent;

    public NoOrSimCarChangeDialog(Context context, String title, String msg) {
        super(context, R.style.login_dialog_style);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notfind_simcard_layout, null);
        knowBtn = (Button) contentView.findViewById(R.id.btn_know);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_simcard_not_find_title);
        tvContent = (TextView) contentView.findViewById(R.id.tv_simcard_not_find_content);
        tvTitle.setText(title);
        tvContent.setText(msg);
        // With both cancel paths off, only the confirm handler or an explicit dismiss call removes
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
    }

    public void setTvTitle(String title){
        tvTitle.setText(title);
    }

    public void setTvContent(String msg){
        tvContent.setText(msg);
    }

    public void setBtnContent(String msg){
        knowBtn.setText(msg);
    }

    /**
     * Each call replaces the button's previous handler. The listener is called without a null
     * check, so it must be non-null.
     */
    public void setConfirmListener(final View.OnClickListener onclickListener){
        knowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onclickListener.onClick(v);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    //通过以下这种方法来设置dialog在window下的宽高
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain, not just the first, so any other size given to the window
        // is reset to wrap content each time.
        if(hasFocus){
            Window win = this.getWindow();
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }
    }
}
