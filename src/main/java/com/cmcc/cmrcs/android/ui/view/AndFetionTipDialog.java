/*
 * Builds a centered, dimmed tip dialog with an image, a partly bolded tip text and one button. The
 * constructor does all the setup. A button press runs the optional OnIkowClick callback and then
 * closes the dialog. The callback can be given at construction or replaced later through
 * setOnIkowClick.
 */
package com.cmcc.cmrcs.android.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fendarel.constvalue.LocalManageUtil;

public class AndFetionTipDialog extends Dialog {

	private OnIkowClick mOnIkowClick;

	public AndFetionTipDialog(Context context,OnIkowClick mOnIkowClick) {
		super(context);
		this.mOnIkowClick=mOnIkowClick;
		this.setContentView(R.layout.dialog_andfetion_tip);
		this.andFetionTipBt = findViewById(R.id.andfetion_tip_bt);
		this.andFetionTipText=findViewById(R.id.andfetion_tip_text);
		this.andFetionTipImage=findViewById(R.id.andfetion_tip_image);

		// Status 2 swaps in a different image and bolds characters 4 to 15 of the tip string. Any
		// other status keeps the layout's image and bolds characters 4 to 11. Text after the end
		// index is left out, and the string must have at least 16 or 12 characters or subSequence
		// throws.
		if(LocalManageUtil.getSelectStatus(context)==2){
			this.andFetionTipImage.setImageResource(R.drawable.cc_call_dialog_hefeixin_hongkong);
			// The first four characters stay plain; the rest are wrapped in strong black font tags
			// and parsed by Html.fromHtml into styled text.
			Spanned strC= Html.fromHtml(context.getResources().getText(R.string.accept_andfetion_tip).subSequence(0,4)+"<strong><font color=#000000>"
					+context.getResources().getText(R.string.accept_andfetion_tip).subSequence(4,16)+"</font></strong>");
			this.andFetionTipText.setText(strC);
		}else {
			Spanned strC= Html.fromHtml(context.getResources().getText(R.string.accept_andfetion_tip).subSequence(0,4)+"<strong><font color=#000000>"
					+context.getResources().getText(R.string.accept_andfetion_tip).subSequence(4,12)+"</font></strong>");
			this.andFetionTipText.setText(strC);
		}

		this.setCanceledOnTouchOutside(true);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 1f;
		lp.dimAmount = 0.5f;
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setAttributes(lp);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The callback runs before dismiss, so it runs while the dialog is still showing.
		andFetionTipBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				if(AndFetionTipDialog.this.mOnIkowClick!=null){
					AndFetionTipDialog.this.mOnIkowClick.onClick();
				}
				AndFetionTipDialog.this.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * These are declared after the constructor but assigned inside it, so they are set before any
	 * click can arrive.
	 */
	private Button andFetionTipBt;
	private TextView andFetionTipText;
	private ImageView andFetionTipImage;

	public interface OnIkowClick{
		void onClick();
	}

	public void setOnIkowClick(OnIkowClick mOnIkowClick){
		this.mOnIkowClick=mOnIkowClick;
	}
}
