/*
 * Shows the current order's merchant, product, amount and order id, with one OK button that
 * dismisses. All values come from the shared IPOSApplication.STORE_BEAN.orderBean and are read
 * once in onCreate. The order must therefore be stored there before the dialog is first shown, and
 * later changes show only if the dialog is created again. findViews must run before initDatas,
 * because initDatas writes into the views that findViews finds.
 */
package com.brinofen.ipos2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;
import com.brinofen.ipos2.util.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**订单详情显示窗*/
public class OrderInfoDialog extends Dialog {

    private Button okButton;
	private TextView orderMerNameText;
	private TextView orderProNameText;
	private TextView orderProAmtText;
	private TextView orderMerOrderIdText;

    public OrderInfoDialog(Context context) {
        // Takes no order data; everything shown is read from the shared order bean.
        super(context, Resource.getStyleByName(context, "dialog"));
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Resource.getResourceByName(BaseActivity.mLayoutClass, "dialog_order_info_1"));
		findViews();
		// Runs after findViews; reversing the two calls would leave the text fields null when
		// initDatas uses them.
		initDatas();
	}

	/**找视图*/
	private void findViews(){
		orderMerNameText = (TextView) findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "dialog_order_mer_name"));
		orderProNameText = (TextView) findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "dialog_order_pro_name"));
		orderProAmtText = (TextView) findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "dialog_order_pro_amt"));
		orderMerOrderIdText = (TextView) findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "dialog_order_mer_orderId"));
		okButton = (Button) findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "dialog_order_ok_button"));
	}

	/**初始化数据*/
	private void initDatas() {
		/**显示属性*/
		orderMerNameText.setText(IPOSApplication.STORE_BEAN.orderBean.getMerName());
		// Each value is read from orderBean at this moment, so a null STORE_BEAN or orderBean
		// throws NullPointerException during creation.
		orderProNameText.setText(IPOSApplication.STORE_BEAN.orderBean.getProName());
		// The amount goes through TextUtils.getMoneyAsStr, and the 元 unit is appended after it.
		orderProAmtText.setText(TextUtils.getMoneyAsStr(IPOSApplication.STORE_BEAN.orderBean.getTxnAmt()) + "元");
		orderMerOrderIdText.setText(IPOSApplication.STORE_BEAN.orderBean.getCmpayOrderId());
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Uses the outer instance, because a plain `this` here is the anonymous listener.
				OrderInfoDialog.this.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
}
