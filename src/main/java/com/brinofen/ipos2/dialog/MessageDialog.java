/*
 * A one-button message dialog whose body is either a plain string or a SpannableString, with an
 * optional visible title, adjustable text gravity and optional back-key blocking. The title and
 * gravity setters take effect only if called before the dialog is first created, because findViews
 * reads those fields once in onCreate. An OK click dismisses the dialog, then calls the caller's
 * listener if there is one. Key presses are swallowed unless setCanDismiss(true) was called.
 */
package com.brinofen.ipos2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 在Activity中提示消息
 * 
 */
public class MessageDialog extends Dialog {
	public static final int RESULT_OK = 100; // OK按钮
	public static final int RESULT_CANCEL = 101; // Cancel按钮
	public static final int RESULT_BACK = 102; // Back按钮

	public static final int REQUEST_DIALOG_EXIT = 201;
	public static final String MSG_DIALOG_CAN_CANCEL_FLAG = "CanCancel";
	public static final String MSG_DIALOG_CONTEXT_KEY = "MSG_CONTEXT";
	public static final String MSG_DIALOG_TITLE_KEY = "MSG_TITLE";

	private int iconResourceId = -1;
	/**
	 * False by default, so onKeyDown swallows every key, including back, until setCanDismiss(true)
	 * is called.
	 */
	private boolean canDismiss;
	private String title;
	/**
	 * Only this field, set by setTitleText, reaches the title view. A null or empty value leaves
	 * the title view as the layout defines it.
	 */
	private String titleText = null;
	private String content;
	private SpannableString contentSpannableString;
	/**
	 * The field shares the platform class's name, so the default is written with the full
	 * android.view.Gravity name to reach the class and not the field.
	 */
	private int Gravity = android.view.Gravity.CENTER;
	private Button okButton;
	private String okString;

	private TextView contentTextView;

	private TextView titleTextView;

	View.OnClickListener onOkBtnClickListener;

	public MessageDialog(Context context, String title,
			SpannableString content) {
		super(context, Resource.getStyleByName(context, "dialog"));
		this.title = title;
		// Leaves content null; findViews gives the spannable priority whenever it is set.
		this.contentSpannableString = content;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题内容
	 * @param content
	 *            提示内容
	 */
	public MessageDialog(Context context, String title, String content) {
		super(context, Resource.getStyleByName(context, "dialog"));
		this.title = title;
		this.content = content;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题内容
	 * @param content
	 *            提示内容
	 * @param onOkBtnClickListener
	 *            ok按钮事件
	 * @param okString
	 *            ok字符串
	 */
	public MessageDialog(Context context, String title, String content,
			View.OnClickListener onOkBtnClickListener, String okString) {
		super(context, Resource.getStyleByName(context, "dialog"));
		this.title = title;
		this.content = content;
		// A null okString keeps the layout's button text; a null listener makes OK only dismiss.
		this.onOkBtnClickListener = onOkBtnClickListener;
		this.okString = okString;
	}

	public void setCanDismiss(boolean canDismiss) {
		this.canDismiss = canDismiss;
	}

	/**
	 * 构建和展现对话框
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Resource.getResourceByName(BaseActivity.mLayoutClass,
				"dialog_message"));
		findViews();
	}

	/**
	 * This is read once in findViews, so calling it after the dialog is created has no effect on
	 * the content view.
	 */
	public void setGravity(int gravity) {
		this.Gravity = gravity;
	}

	public void setTitleText(String msg) {
		this.titleText = msg;
	}

	/**
	 * 找到Views，进行布局
	 */
	public void findViews() {
		okButton = (Button) findViewById(Resource.getIdByName(getContext(),
				"dialog_order_ok_button"));
		contentTextView = (TextView) findViewById(Resource.getIdByName(
				getContext(), "dialog_message_content"));
		titleTextView = (TextView) findViewById(Resource.getIdByName(getContext(), "dialog_message_title"));
		// 设定按钮事件
		okButton.setOnClickListener(onClickListener);
		// 设定确定按钮文本
		if (okString != null) {
			okButton.setText(okString);
		}

		// The title is made visible only when there is text, so a dialog without setTitleText
		// keeps the layout's title state.
		if (titleText != null && !"".equals(titleText)) {
			titleTextView.setText(titleText);
			titleTextView.setVisibility(View.VISIBLE);
		}

		//设定内容位置
		contentTextView.setGravity(Gravity);
		// 设定提示内容
		if (contentSpannableString != null) {
			// Styled text takes priority over the plain string when both are present.
			contentTextView.setText(contentSpannableString);
		} else {
			contentTextView.setText(content);
		}
	}

	/**
	 * 定义Button事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// OK按钮
			if (v == okButton) {
				// Dismisses before the callback runs, so a callback that shows another dialog does
				// not stack it over this one.
				dismiss();
				if (onOkBtnClickListener != null) {
					onOkBtnClickListener.onClick(v);
				}
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the key as handled, so the base Dialog never sees back and cannot
		// cancel. For example, with canDismiss false, pressing back leaves the dialog open.
		if (canDismiss)
			// 允许取消时交给默认处理
			return super.onKeyDown(keyCode, event);
		else {
			// 不允许取消时拦截按键
			return true;
		}
	}

	private boolean canCancel = true;

}
