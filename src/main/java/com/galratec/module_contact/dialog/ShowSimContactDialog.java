/*
 * Builds a centred, content-sized modal dialog with an optional title, an optional message and an
 * OK/Cancel button pair. The constructor inflates the layout, hides the title or message when it
 * is empty, and wires each button to dismiss the dialog and then run its callback if one is set.
 * The callbacks are read only when a button is clicked, so the setters may be called at any time
 * before that. The other public methods adjust the already-built views: HTML message, button
 * labels, hiding Cancel or the title.
 */
package com.galratec.module_contact.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galratec.module_contact.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ShowSimContactDialog extends Dialog {

    private Button mBtnCancel, mBtnOk;
    /**
     * Both callbacks may stay null, in which case the matching button only dismisses the dialog.
     */
    private OnClickListener mOnPositiveClickListener, mOnNegativeClickListener;
    private TextView tvMessage;
    private LinearLayout btnContainer;

    public ShowSimContactDialog(Context context, CharSequence title, CharSequence message) {
        // The layout must be set before the findViewById calls below; until then they return null.
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_show_sim_contact);
        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the view instead of
        // leaving a blank row.
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        else
            tvTitle.setVisibility(View.GONE);
        tvMessage = (TextView) findViewById(R.id.dialog_message);
        if (!TextUtils.isEmpty(message))
            tvMessage.setText(message);
        else
            tvMessage.setVisibility(View.GONE);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        btnContainer = (LinearLayout) findViewById(R.id.btn_container);
        // Tapping outside cancels the dialog without going through the Cancel button handler, so
        // the negative callback is not run in that case.
        this.setCanceledOnTouchOutside(true);
        Window addQrRobotWindow = this.getWindow();
        WindowManager.LayoutParams lp = addQrRobotWindow.getAttributes();
        lp.alpha = 1.0f; // 透明度
        lp.dimAmount = 0.5f; // 黑暗度
        addQrRobotWindow.setGravity(Gravity.CENTER);
        // Centred and sized to the layout's own content instead of the window's default width.
        addQrRobotWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // lp was changed in place, so it must be written back for alpha and dimAmount to apply;
        // dimAmount only takes effect with FLAG_DIM_BEHIND set.
        addQrRobotWindow.setAttributes(lp);
        addQrRobotWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Dismissing first means a callback that opens another dialog or leaves the screen
                // runs after this dialog is already gone.
                ShowSimContactDialog.this.dismiss();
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
                ShowSimContactDialog.this.dismiss();
                if (mOnNegativeClickListener != null) {
                    mOnNegativeClickListener.onClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }

        });
    }

    /**
     * Only replaces the text and leaves visibility alone, so a message view hidden by an empty
     * constructor message stays hidden.
     */
    public void setContentUseHtml(String content){
        tvMessage.setText(Html.fromHtml(content));
    }

    public void setOnPositiveClickListener(OnClickListener mOnPositiveClickListener) {
        this.mOnPositiveClickListener = mOnPositiveClickListener;
    }

    public void setOnNegativeClickListener(OnClickListener mOnNegativeClickListener) {
        this.mOnNegativeClickListener = mOnNegativeClickListener;
    }


    /**
     * Hides Cancel and centres the lone OK button in the container; setPositiveBtnOnly hides
     * Cancel but keeps the container's gravity.
     */
    public void setPositiveBtnCenter(){
        btnContainer.setGravity(Gravity.CENTER);
        mBtnCancel.setVisibility(View.GONE);
    }

    public void setPositiveBtnOnly(){
        mBtnCancel.setVisibility(View.GONE);
    }


    public void setPositiveName(String btnName){
        mBtnOk.setText(btnName);
    }

    public void setNegativeName(String btnName){
        mBtnCancel.setText(btnName);
    }

    /**
     * The title view is not kept as a field, so it is looked up again; the result matches passing
     * an empty title.
     */
    public void hideTitle() {
        TextView textView = (TextView) findViewById(R.id.dialog_title);
        textView.setVisibility(View.GONE);
    }

    /**
     * A no-argument callback declared here shadows the DialogInterface.OnClickListener inherited
     * through Dialog, so the fields and setters above use this type.
     */
    public interface OnClickListener {
        void onClick();
    }
}
