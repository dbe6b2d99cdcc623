/*
 * Shows a version-update prompt with a title, a message box and OK/Cancel buttons, all set up in
 * the constructor. A global-layout listener reads the message's line count on the first layout
 * pass that has text and caps the box height, so long notes stay inside a bounded area. Each
 * button dismisses the dialog first and then calls its optional callback, which callers register
 * with the setters. The other public methods rename buttons, hide Cancel or the title, or replace
 * the text with HTML after construction.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 自定义样式的Dialog
 */
public class VersionUpdateDialog extends Dialog {

	/**
	 * Becomes true once a layout pass has seen at least one line, so the height cap is worked out
	 * only until then and not on every later layout.
	 */
	boolean hasInit = false;
	private CommomDialog.OnClickListener mOnPositiveClickListener;
	private CommomDialog.OnClickListener mOnNegativeClickListener;
	private EditText tvMessage;
    private Button mBtnOk;
    private Button mBtnCancel;
    private LinearLayout btnContainer;

	/**
	 * Usable only after construction, since tvMessage is assigned in the constructor; the parsed
	 * HTML replaces the plain message given there.
	 */
	public void setContentUseHtml(String message){
		tvMessage.setText(Html.fromHtml(message));
	}
	
    public VersionUpdateDialog(Context context, CharSequence title,
                        CharSequence message) {
        super(context, R.style.dialog_style);
        // The content view is set in the constructor rather than in onCreate, so the lookups below
        // and all setter methods work as soon as the object exists.
        setContentView(R.layout.dialog_version_update);

        TextView tvVersion = (TextView) findViewById(R.id.dialog_version);
        tvVersion.setText(title);

        tvMessage = (EditText) findViewById(R.id.dialog_message);


		final ViewTreeObserver treeObserver = tvMessage.getViewTreeObserver();
		// Called on every layout pass of the view tree, but the hasInit guard limits the work to
		// passes before text has been measured.
		treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!hasInit) {
					int mDisplayRows = tvMessage.getLineCount();
					ViewGroup.LayoutParams params = tvMessage.getLayoutParams();
					// Worked number: with more than 10 lines, the height is 9.5 lines of 20.9dp
					// plus 20dp above and below; if dip2px returned 41.8 and 40, the cap is
					// (int)(41 * 9.5) + 40 * 2 = 389 + 80 = 469 px.
					if(mDisplayRows>10){
						//9.5 表示最大展示显示9.5行高度
						int lineHeight = (int) AndroidUtil.dip2px(context, 20.9f);
						int vertivalPadding = (int) AndroidUtil.dip2px(context, 20f);
						int maxHeigh = (int) (lineHeight * 9.5f)+vertivalPadding*2;
						params.height = maxHeigh;
						tvMessage.setLayoutParams(params);
						tvMessage.setMaxHeight(maxHeigh);
					}else{
						// With 10 lines or fewer only a maximum of 245dp is set, and the laid-out
						// height is kept up to that limit.
						tvMessage.setMaxHeight((int) AndroidUtil.dip2px(context,245));
					}
					// A pass that sees zero lines leaves hasInit false, so the check runs again on
					// the next layout.
					if (mDisplayRows > 0) {
						hasInit = true;
					}
				}

			}
		});

        tvMessage.setText(message);

        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        this.btnContainer = (LinearLayout) findViewById(R.id.btn_container);

        // An outside tap closes the dialog without calling either callback; the callbacks run only
        // from the buttons.
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        // lp is changed in place, and the new alpha and dim values take effect when it is written
        // back through setAttributes below.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f; // 透明度
         lp.dimAmount = 0.5f; // 黑暗度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow
                .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The dialog is dismissed before the callback runs; if no callback was set, the
                // tap only closes the dialog.
                dismiss();
                if (mOnPositiveClickListener != null) {
                    mOnPositiveClickListener.onClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                if (mOnNegativeClickListener != null) {
                    mOnNegativeClickListener.onClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    public void setOnPositiveClickListener(CommomDialog.OnClickListener onPositiveClickListener) {
        this.mOnPositiveClickListener = onPositiveClickListener;
    }

    public void setOnNegativeClickListener(CommomDialog.OnClickListener onNegativeClickListener) {
        this.mOnNegativeClickListener = onNegativeClickListener;
    }

    /**
     * GONE frees Cancel's space, and centering the container then leaves OK alone in the middle.
     */
    public void setPositiveBtnCenter() {
        this.btnContainer.setGravity(Gravity.CENTER);
        this.mBtnCancel.setVisibility(View.GONE);
    }

    public void setPositiveName(String msg) {
        this.mBtnOk.setText(msg);
    }

    public void setNegativeName(String msg) {
        this.mBtnCancel.setText(msg);
    }

    /**
     * Hides the same dialog_version view that shows the title passed to the constructor.
     */
    public void hideTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.dialog_version);
        tvTitle.setVisibility(View.GONE);
    }

    public interface OnClickListener {
        void onClick();
    }


}
