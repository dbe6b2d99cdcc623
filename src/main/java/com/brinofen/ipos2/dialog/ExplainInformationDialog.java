/*
 * A one-button explanation dialog with a title and a body. The two-argument constructor stores
 * both strings. onCreate drops the window title, inflates the layout and calls findViews, which
 * fills the two text views and wires the dismiss button. The one-argument constructor leaves both
 * strings null, so both views get no text.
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
 * 说明信息提示框
 */
public class ExplainInformationDialog extends Dialog {
	View.OnClickListener onOkBtnClickListener;
	private TextView titleTview;//标题内容
	private String titleText;//标题
	private TextView contentTview;
	private String contentText;
	private Button dismissBtn;

	public ExplainInformationDialog(Context context) {
		// Both constructors apply the "dialog" style looked up by name through Resource.
		super(context, Resource.getStyleByName(context, "dialog"));
	}

	public ExplainInformationDialog(Context context, String title, String content) {
		super(context, Resource.getStyleByName(context, "dialog"));
		titleText = title;
		contentText = content;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must precede setContentView, or the platform refuses the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Resource.getResourceByName(BaseActivity.mLayoutClass,
				"dialog_explain"));
		findViews();
	}

	/**
	 * 找到Views，进行布局
	 */
	public void findViews() {
		// This must run after setContentView, because the ids are looked up in the dialog's
		// content.
		dismissBtn = (Button) findViewById(Resource.getIdByName(
				this.getContext(), "dialog_explain_dismissBtn"));
		contentTview = (TextView) findViewById(Resource.getIdByName(
				this.getContext(), "dialog_explain_content"));
		titleTview = (TextView) findViewById(Resource.getIdByName(getContext(), "dialog_explain_titleText"));
		// The button is wired before the texts are set, but the texts come only from the
		// constructor fields, so the order does not change what is shown.
		dismissBtn.setOnClickListener(onClickListener);
		titleTview.setText(titleText);
		contentTview.setText(contentText);
	}

	/**
	 * 定义Button事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// OK按钮
			if (v == dismissBtn) {
				dismiss();
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};
}
