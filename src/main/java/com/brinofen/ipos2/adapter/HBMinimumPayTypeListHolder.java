/*
 * Binds one row of a payment-method picker to a MinimumPayTypeVo and turns a tap on that row into
 * the picker's result. The constructor finds the row's views by resource name and attaches the
 * click listener, and setHolderView must run before any tap because the listener reads the
 * payTypeVo it stores. How the row looks and whether it can be tapped depend on shared state in
 * IPOSApplication.STORE_BEAN: the order type, moneyNeedToAdd and the bank card's enabled flag. A
 * tap checks the balance again, then either returns the vo to the hosting activity or reports a
 * name mismatch through changeListen.
 */
package com.brinofen.ipos2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.adapter.vo.MinimumPayTypeVo;
import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.dialog.MessageDialog;
import com.brinofen.ipos2.interf.DataChangeListen;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;
import com.brinofen.ipos2.util.StringUtil;
import com.brinofen.ipos2.util.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class HBMinimumPayTypeListHolder {
	
	private RelativeLayout relativieLayoutPaymentItem;
	private TextView textViewPaymentType;
	private TextView canuseStr;
	private TextView showbankNoLast;	
	private TextView showbankType;
	private ImageView img_showbank;
	/**
	 * Hosting activity, used for resource lookups, dialogs, toasts, setResult and finish.
	 */
	private BaseActivity minimumChangePayment;
	/**
	 * Set by setHolderView and read by the click listener; it is null until the first bind.
	 */
	private MinimumPayTypeVo payTypeVo;
	/**
	 * Optional; it is called only when the chosen card's holder name differs from the real-name
	 * record, so the owner can refresh the list.
	 */
	private DataChangeListen changeListen;
	private ImageView showbankImg;
	
	public DataChangeListen getChangeListen() {
		return changeListen;
	}
	public void setChangeListen(DataChangeListen changeListen) {
		this.changeListen = changeListen;
	}
	public HBMinimumPayTypeListHolder(BaseActivity minimumChangePayment,
			View convertView) {
		this.minimumChangePayment = minimumChangePayment;
		// Ids are resolved by name at runtime through Resource.getIdByName; note that the view
		// named "noCanuseStr" is the one held as canuseStr.
		relativieLayoutPaymentItem = (RelativeLayout) convertView.findViewById(Resource.getIdByName(minimumChangePayment.getApplicationContext(), "relativieLayoutPaymentItem"));
		textViewPaymentType = (TextView) convertView.findViewById(Resource.getIdByName(minimumChangePayment.getApplicationContext(), "textViewPaymentType"));
		canuseStr = (TextView) convertView.findViewById(Resource.getIdByName(minimumChangePayment.getApplicationContext(), "noCanuseStr"));	
		showbankType = (TextView) convertView.findViewById(Resource.getIdByName(minimumChangePayment.getApplicationContext(), "showbankType"));	
		showbankNoLast = (TextView) convertView.findViewById(Resource.getIdByName(minimumChangePayment.getApplicationContext(), "showbankNoLast"));	
		showbankImg = (ImageView) convertView.findViewById(Resource.getIdByName(minimumChangePayment.getApplicationContext(), "img_select_bank"));	
		img_showbank=(ImageView) convertView.findViewById(Resource.getIdByName(minimumChangePayment.getApplicationContext(), "img_showbank"));
		// The listener is attached once per row view, and because a recycled row keeps this
		// holder, a tap always acts on the most recently bound payTypeVo.
		relativieLayoutPaymentItem.setOnClickListener(layoutClickListener);
	}
	
	public void setHolderView(Context context,MinimumPayTypeVo payTypeVo){
		this.payTypeVo = payTypeVo;
		textViewPaymentType.setText(payTypeVo.getPayTypeText());
		showbankType.setText(payTypeVo.getPayBankType());
		showbankNoLast.setText(payTypeVo.getPayBankNoLast());
		
		// The remaining-quota line appears only when the vo has a non-empty quota and the current
		// order is one of the two pay order types; otherwise it is hidden so a recycled row drops
		// old text.
		if(payTypeVo.getPayCanUseStr()!=null && !"".equals(payTypeVo.getPayCanUseStr())
				&&(Global.CONSTANTS_ORDERTYPE_PAY.equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType())
				||Global.CONSTANTS_ORDERTYPE_PAYBANK.equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType()))){
			canuseStr.setVisibility(View.VISIBLE);
			canuseStr.setText("剩余可用额度："+TextUtils.getMoneyAsStr(payTypeVo.getPayCanUseStr())+"元");
			
		}else{
			canuseStr.setVisibility(View.GONE);
		}		
		// Ticket, account, HEJUBAO and add-card rows let the label wrap its content; every other
		// type gets a fixed label width of 140dp.
		if(Global.CONSTANTS_MINIMUM_PAYTYPE_TICKET.equals(payTypeVo.getPayType())
			||Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT.equals(payTypeVo.getPayType())
			||Global.CONSTANTS_MINIMUM_PAYTYPE_HEJUBAO.equals(payTypeVo.getPayType())
			||Global.CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD.equals(payTypeVo.getPayType())){
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textViewPaymentType.setLayoutParams(lp);
		}else{
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(StringUtil.dip2px(minimumChangePayment, 140.0F),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textViewPaymentType.setLayoutParams(lp);
		}
		long orderMoney = IPOSApplication.STORE_BEAN.moneyNeedToAdd;
		
		// Ticket, account and HEJUBAO rows whose amount is strictly below moneyNeedToAdd are
		// greyed and disabled; for example, with 1000 needed, an amount of 999 disables the row
		// and an amount of 1000 leaves it enabled.
		if(payTypeVo.getAmount() < orderMoney && (Global.CONSTANTS_MINIMUM_PAYTYPE_TICKET.equals(payTypeVo.getPayType())||Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT.equals(payTypeVo.getPayType())||Global.CONSTANTS_MINIMUM_PAYTYPE_HEJUBAO.equals(payTypeVo.getPayType()))){
			textViewPaymentType.setTextColor(context.getResources().getColor(Resource.getColorByName(minimumChangePayment.getApplicationContext(), "lighter_grey")));
			canuseStr.setTextColor(context.getResources().getColor(Resource.getColorByName(minimumChangePayment.getApplicationContext(), "lighter_grey")));		
			relativieLayoutPaymentItem.setClickable(false);
			relativieLayoutPaymentItem.setEnabled(false);
		}else{
			// This branch restores normal colours and clickability, which a recycled row may have
			// lost when it was last bound to a short balance.
			textViewPaymentType.setTextColor(context.getResources().getColor(Resource.getColorByName(minimumChangePayment.getApplicationContext(), "mid_grey")));
			canuseStr.setTextColor(context.getResources().getColor(Resource.getColorByName(minimumChangePayment.getApplicationContext(), "content_grey")));
			relativieLayoutPaymentItem.setClickable(true);
			relativieLayoutPaymentItem.setEnabled(true);
		}
		
		// The add-card row always shows an arrow; other rows show a check mark only when
		// isCanPayFlag is set, and otherwise hide the icon.
		if(Global.CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD.equals(payTypeVo.getPayType())){
			showbankImg.setVisibility(View.VISIBLE);
			showbankImg.setImageResource(Resource.getDrawableByName(minimumChangePayment.getApplicationContext(), "pop_right_arrow"));
		}else if(payTypeVo.isCanPayFlag()){
			showbankImg.setVisibility(View.VISIBLE);
			showbankImg.setImageResource(Resource.getDrawableByName(minimumChangePayment.getApplicationContext(), "gou_ico"));
		}else {
			showbankImg.setVisibility(View.GONE);
		}
		
		if (payTypeVo.getPayBank()!=null) {
			// The bank icon is the drawable named after the lower-cased BNKNO; when no such
			// drawable exists (lookup returns -1), the image is left unchanged.
			if (Resource.getDrawableByName(minimumChangePayment.getApplicationContext(), payTypeVo.getPayBank().BNKNO.toLowerCase())!=-1) {
				img_showbank.setImageResource(Resource.getDrawableByName(minimumChangePayment.getApplicationContext(), payTypeVo.getPayBank().BNKNO.toLowerCase()));		
			}
			
		}else if (payTypeVo.getPayType().equals(Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT)) {
			// When there is no bank card, an account row shows the balance icon and an add-card
			// row hides the bank image.
			img_showbank.setImageResource(Resource.getDrawableByName(minimumChangePayment.getApplicationContext(), "account_balance"));
		}else if (payTypeVo.getPayType().equals(Global.CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD)) {
			img_showbank.setVisibility(View.INVISIBLE);
		}
		
		// Runs last so that a disabled card overrides the colours and clickability set by the
		// amount check above, and it also greys the card number and card type.
		if (payTypeVo.getPayBank()!=null && !payTypeVo.getPayBank().isEnable()) { //银行卡不可用时,支付方式灰色显示
			Global.debug("支付方式信息"+payTypeVo.toString());
			relativieLayoutPaymentItem.setClickable(false);
			relativieLayoutPaymentItem.setEnabled(false);	
			textViewPaymentType.setTextColor(context.getResources().getColor(Resource.getColorByName(minimumChangePayment.getApplicationContext(), "lighter_grey")));
			canuseStr.setTextColor(context.getResources().getColor(Resource.getColorByName(minimumChangePayment.getApplicationContext(), "lighter_grey")));
			showbankNoLast.setTextColor(context.getResources().getColor(Resource.getColorByName(minimumChangePayment.getApplicationContext(), "lighter_grey")));
			showbankType.setTextColor(context.getResources().getColor(Resource.getColorByName(minimumChangePayment.getApplicationContext(), "lighter_grey")));
		
		}
	
	}
	
	private View.OnClickListener layoutClickListener = new View.OnClickListener() {	
		
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// The amount a tap is checked against depends on the current function type.
			long orderMoney= 0;
			switch (IPOSApplication.STORE_BEAN.functionType) {
			// The redPacket and payOrder cases both compare against RPAMT from hbInitRespBean,
			// parsed with Long.parseLong, which throws NumberFormatException on non-numeric text.
			case redPacket:
				orderMoney = Long.parseLong(IPOSApplication.STORE_BEAN.hbInitRespBean
						.getRPAMT());
				// Only account and ticket are checked at tap time; a HEJUBAO row can only be
				// blocked by the disabling done in setHolderView.
				if (Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT
						.equals(payTypeVo.getPayType())
						|| Global.CONSTANTS_MINIMUM_PAYTYPE_TICKET
								.equals(payTypeVo.getPayType())) {
					Global.debug(IPOSApplication.STORE_BEAN.moneyNeedToAdd
							+ "==moneyNeedToAdd==" + payTypeVo.getAmount());
					if (payTypeVo.getAmount() < orderMoney) {
						// An insufficient balance shows a dialog and returns early;
						// onClickEventExit is called before each return so every trace enter has a
						// matching exit.
						MessageDialog message = new MessageDialog(
								minimumChangePayment, null, "您选择的付款方式资金不足，请选择其他付款方式");
						message.show();
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
				}
				break;
			case payOrder:
				orderMoney =  Long.parseLong(IPOSApplication.STORE_BEAN.hbInitRespBean
						.getRPAMT());
				if (Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT
						.equals(payTypeVo.getPayType())
						|| Global.CONSTANTS_MINIMUM_PAYTYPE_TICKET
								.equals(payTypeVo.getPayType())) {
					Global.debug(IPOSApplication.STORE_BEAN.moneyNeedToAdd
							+ "==moneyNeedToAdd==" + payTypeVo.getAmount());
					if (payTypeVo.getAmount() < orderMoney) {
						MessageDialog message = new MessageDialog(
								minimumChangePayment, null, "您选择的付款方式资金不足，请选择其他付款方式");
						message.show();
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
				}
				break;

			default:
				// The default case uses moneyNeedToAdd, the same amount setHolderView greys rows
				// against.
				orderMoney = IPOSApplication.STORE_BEAN.moneyNeedToAdd;
				if (Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT
						.equals(payTypeVo.getPayType())
						|| Global.CONSTANTS_MINIMUM_PAYTYPE_TICKET
								.equals(payTypeVo.getPayType())) {
					Global.debug(IPOSApplication.STORE_BEAN.moneyNeedToAdd
							+ "==moneyNeedToAdd==" + payTypeVo.getAmount());
					if (payTypeVo.getAmount() < orderMoney) {
						MessageDialog message = new MessageDialog(
								minimumChangePayment, null, "您选择的付款方式资金不足，请选择其他付款方式");
						message.show();
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
				}
				break;
			}
			gobackToMiniPaymentActivity(payTypeVo);
			NBSEventTraceEngine.onClickEventExit();
		}
	};
	/**
	 * Either rejects a card whose holder name conflicts with the real-name record, or hands the vo
	 * back to the activity that started the picker.
	 */
	private void gobackToMiniPaymentActivity(MinimumPayTypeVo payTypeVo){		
		KJRecItem kjRecItem = payTypeVo.getPayBank();
		// The mismatch case needs all of these: a card is present, its bankPayType is "1", the
		// login realFlag is "1", and the login usrCnm differs from the card's USRNM.
		if (kjRecItem!=null&&kjRecItem.getBankPayType()!=null&&kjRecItem.getBankPayType().equals("1")&&"1".equals(IPOSApplication.STORE_BEAN.loginRespBean.getRealFlag())&&!IPOSApplication.STORE_BEAN.loginRespBean.getUsrCnm().equals(kjRecItem.getUSRNM())) {
			//绑定银行卡姓名与实名认证姓名不一致									
			List<KJRecItem> items = IPOSApplication.STORE_BEAN.loginRespBean.getKtRecItems();
			// Each card in the login's card list whose BNKNOLAST equals the last four characters
			// of the chosen card's CAPCRDNO is marked disabled; for example, a CAPCRDNO ending
			// "5678" disables entries with BNKNOLAST "5678".
			for (KJRecItem item : items) {					
				String cardNo = kjRecItem.getCAPCRDNO();
				if (item.getBNKNOLAST()!= null && item.getBNKNOLAST().equals(cardNo.substring(cardNo.length()-4, cardNo.length()))) {
					item.setEnable(false);
				}
			}
			
			minimumChangePayment.showToastText("支付信息与实名认证信息不符，请选择其他支付方式!");	
			if (changeListen!=null) {
				changeListen.noticeDatachange(true);
			}
			
		}else {
			payTypeVo.getPayType();
			// The chosen vo is put in the result under INTENT_GOTOBACKMINIPAYMENT_PAYVO with the
			// success code, and the picker closes.
			Intent intent = new Intent();
			intent.putExtra(Global.INTENT_GOTOBACKMINIPAYMENT_PAYVO, payTypeVo);		
			minimumChangePayment.setResult(BaseActivity.ACTIVITYFORRESULT_RESULT_SUCCESS, intent);
			minimumChangePayment.finish();			
		}
	}
}
