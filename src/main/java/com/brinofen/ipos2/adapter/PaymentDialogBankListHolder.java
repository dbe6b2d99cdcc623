/*
 * Fills one row of a payment dialog's list from a MinimumPayTypeVo, setting the labels, an
 * optional usable-amount text, the label width and a trailing arrow or check icon; it sets views
 * only and registers no listeners.
 */
package com.brinofen.ipos2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.adapter.vo.MinimumPayTypeVo;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;
import com.brinofen.ipos2.util.StringUtil;

public class PaymentDialogBankListHolder {
	private TextView canuseStr;
	private MinimumPayTypeVo  payTypeVo;
	private TextView showbankType;
	private TextView showbankNoLast;
	private TextView textViewPaymentType;
	private ImageView showbankImg;
	
	public PaymentDialogBankListHolder(Context cont,View convertView){
		//支付方式名称
		textViewPaymentType = (TextView) convertView.findViewById(Resource.getIdByName(cont, "textViewPaymentType"));
		canuseStr = (TextView)convertView.findViewById(Resource.getIdByName(cont, "noCanuseStr"));
		
		//签约银行卡的上账户类型信息：银行卡显示卡类型，和后5位。
		showbankType = (TextView)convertView.findViewById(Resource.getIdByName(cont, "showbankType"));
		showbankNoLast = (TextView)convertView.findViewById(Resource.getIdByName(cont, "showbankNoLast"));
		showbankImg = (ImageView)convertView.findViewById(Resource.getIdByName(cont, "showbankImg"));
	}
	public void setHolderView(Context context, MinimumPayTypeVo payTypeVo){
		this.payTypeVo = payTypeVo;

		textViewPaymentType.setText(payTypeVo.getPayTypeText());
		showbankType.setText(payTypeVo.getPayBankType());
		// The card tail is shown exactly as stored, with no trimming.
		showbankNoLast.setText(payTypeVo.getPayBankNoLast());
		
		//某些支付方式 需要标识出余额，
		if(payTypeVo.getPayCanUseStr() != null && !"".equals(payTypeVo.getPayCanUseStr())
				&& !"0".equals(payTypeVo.getPayCanUseStr()) && 
				(Global.CONSTANTS_ORDERTYPE_PAY.equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType())
						|| Global.CONSTANTS_ORDERTYPE_HEJUBAO.equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType())
						|| Global.CONSTANTS_ORDERTYPE_PAYBANK.equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType()))){
					canuseStr.setVisibility(View.VISIBLE);
					canuseStr.setText(payTypeVo.getPayCanUseStr());
		}else{
			canuseStr.setVisibility(View.GONE);
		}
		
		
		//添加新卡选项的宽度与其他项不同
		if(Global.CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD.equals(payTypeVo.getPayType())){
			// The add-card label wraps its content; every other row gets a fixed 110dp label,
			// converted to pixels by StringUtil.dip2px.
			android.widget.LinearLayout.LayoutParams params = new
					android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			textViewPaymentType.setLayoutParams(params);
		}else{
			android.widget.LinearLayout.LayoutParams params = new
			android.widget.LinearLayout.LayoutParams(StringUtil.dip2px(context, 110.0f),LinearLayout.LayoutParams.WRAP_CONTENT);
			textViewPaymentType.setLayoutParams(params);
		}
		
		//添加新卡选项显示箭头，已选中的项显示对勾
		if(Global.CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD.equals(payTypeVo.getPayType())){
			showbankImg.setVisibility(View.VISIBLE);
			showbankImg.setImageResource(Resource.getDrawableByName(context,"right_arrow"));
		}else{
			if(payTypeVo.isCanPayFlag()){
				showbankImg.setVisibility(View.VISIBLE);
				showbankImg.setImageResource(Resource.getDrawableByName(context,"gou_ico"));
			}else{
				showbankImg.setVisibility(View.GONE);
			}
		}
	}
}
