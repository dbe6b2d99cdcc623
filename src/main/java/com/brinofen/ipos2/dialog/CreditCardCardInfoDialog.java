/*
 * A one-button info dialog that shows a text and an image. The constructor stores the content and
 * an image resource id. onCreate drops the title, inflates the layout found by name and calls
 * findViews, which fills the text and image and binds the OK button to dismiss. OK does nothing
 * beyond dismissal, so a caller that needs to react must use the dialog's own dismiss listener.
 */
package com.brinofen.ipos2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**信用卡信息提示对话框 */
public class CreditCardCardInfoDialog extends Dialog{
	private String title;
	private String content;
	/**
	 * Passed straight to ImageView.setImageResource, so it must name a drawable resource available
	 * to this app.
	 */
	private int imageId;
	
	private Button okButton;
	private TextView contentTextView;
	private ImageView iconImageView;
	/**信用卡信息提示对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param content 内容 
	 * @param imgResId 图片ID*/
	public CreditCardCardInfoDialog(Context context, String title,
			String content,int imgResId) {
		super(context, Resource.getStyleByName(context, "dialog"));
		this.title = title;
		this.content = content;
		this.imageId =  imgResId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or the platform rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Resource.getLayoutByName(this.getContext(),
				"dialog_credit_card_info"));
		findViews();
	}
	 /**
     * 找到Views，进行布局
     */
    public void findViews() {
    	okButton = (Button) findViewById(Resource.getIdByName(this.getContext(),
				"dialog_message_ok_button"));
        contentTextView = (TextView) findViewById(Resource.getIdByName(this.getContext(),
                "dialog_message_content"));
        iconImageView = (ImageView) findViewById(Resource.getIdByName(this.getContext(),
				"dialog_content_img"));
        // 设定按钮事件
        okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Uses the outer instance, because a plain `this` here refers to the anonymous
				// listener.
				CreditCardCardInfoDialog.this.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        // 设定提示内容
        contentTextView.setText(content);
        // The image is set on every onCreate from the id given at construction, so it cannot be
        // changed afterwards through this class.
        iconImageView.setImageResource(imageId);
    }
}
