/*
 * Shows a dialog that Back cannot close, with a title, a message and a single acknowledge button.
 * The constructor inflates the layout and fills both texts, and the setters can replace them
 * later. A tap on the button runs the optional listener from setConfirmListener, then the dialog
 * dismisses itself.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LoginAccountDialog extends Dialog {
    private Button knowBtn;
    private TextView tvTitle;
    private TextView tvContent;
    private View.OnClickListener mOnclickListener;

    public LoginAccountDialog(Context context, String title, String msg) {
        super(context, R.style.login_dialog_style);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login_number, null);
        knowBtn = (Button) contentView.findViewById(R.id.btn_know);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        tvContent = (TextView) contentView.findViewById(R.id.tv_dialog_content);
        // Because Back cannot close the dialog, the button is the only built-in way out.
        setCancelable(false);
        tvTitle.setText(title);
        tvContent.setText(msg);
        setContentView(contentView);

        knowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The listener is read when the button is tapped and may be null; the dialog is
                // dismissed either way.
                if(mOnclickListener != null) {
                    mOnclickListener.onClick(v);
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }
    /**
     * Resolves the string resource through the dialog's context and passes it to the String
     * overload.
     */
    public void setTvContent(int resId) {
        setTvContent(getContext().getString(resId));
    }
    public void setTvContent(String msg) {
        tvContent.setText(msg);
    }

    public void setConfirmListener(View.OnClickListener onclickListener) {
        this.mOnclickListener = onclickListener;
    }
}
