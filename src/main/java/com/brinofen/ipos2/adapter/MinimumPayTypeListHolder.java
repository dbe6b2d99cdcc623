/*
 * Binds one row of the payment-method list in MinimumChangePaymentActivity and handles taps and
 * long presses on that row. setHolderView stores the row's MinimumPayTypeVo and position, then
 * sets the icon, labels, greyed state and check mark by pay type. A tap installs a response
 * handler on the activity. It then either sends an 801212 or 801570 query through the activity's
 * addProcess or returns the choice at once. When the reply arrives, the handler either returns the
 * choice as the activity result or marks the card unusable. A long press on an unselected bank
 * card opens RemoveCardActivity.
 */
package com.brinofen.ipos2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.activity.MinimumChangePaymentActivity;
import com.brinofen.ipos2.activity.RemoveCardActivity;
import com.brinofen.ipos2.adapter.vo.MinimumPayTypeVo;
import com.brinofen.ipos2.beans.req.QueryParameterReqBean;
import com.brinofen.ipos2.beans.req.QuicklyOneCardReqBean;
import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.beans.resp.QueryParameterRespBean;
import com.brinofen.ipos2.beans.resp.QuicklyOneCardRespBean;
import com.brinofen.ipos2.dialog.MessageDialog;
import com.brinofen.ipos2.interf.DataChangeListen;
import com.brinofen.ipos2.interf.OnResponseCallBack;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.util.Bimap;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;
import com.brinofen.ipos2.util.TextUtils;

public class MinimumPayTypeListHolder {

	private TextView noCanuseStr;
	private TextView showbankType;
	private TextView showbankNoLast;
	private TextView textViewPaymentType;
	private ImageView showbankImg;
	private ImageView selectBankImg;
	private RelativeLayout relativieLayoutPaymentItem;
	/**
	 * Set only by setHolderView and read by both listeners when the event fires, so setHolderView
	 * must run before the row can be clicked, and taps act on whichever item was bound last.
	 */
	private MinimumPayTypeVo payTypeVo;
	private MinimumChangePaymentActivity minimumChangePayment;
	/**
	 * Position of the bound item, passed to RemoveCardActivity so the activity's result handling
	 * can tell which row was removed.
	 */
	private int position;//删除银行卡时传给 RemoveCardActivity 的位置

	private DataChangeListen changeListen;
	
	public MinimumPayTypeListHolder(
			MinimumChangePaymentActivity minimumChangePayment, View convertView) {
		super();
		this.minimumChangePayment = minimumChangePayment;

		// 支付方式名称
		relativieLayoutPaymentItem = (RelativeLayout) convertView
				.findViewById(Resource.getResourceByName(
						BaseActivity.mIdClass, "relativieLayoutPaymentItem"));
		textViewPaymentType = (TextView) convertView
				.findViewById(Resource.getResourceByName(
						BaseActivity.mIdClass, "textViewPaymentType"));
		noCanuseStr = (TextView) convertView
				.findViewById(Resource.getResourceByName(
						BaseActivity.mIdClass, "noCanuseStr"));

		// 签约银行卡的上账户类型信息：银行卡显示卡类型，和后5位。
		showbankType = (TextView) convertView
				.findViewById(Resource.getResourceByName(
						BaseActivity.mIdClass, "showbankType"));
		showbankNoLast = (TextView) convertView
				.findViewById(Resource.getResourceByName(
						BaseActivity.mIdClass, "showbankNoLast"));
		showbankImg = (ImageView) convertView
				.findViewById(Resource.getResourceByName(
						BaseActivity.mIdClass, "img_showbank"));
		selectBankImg = (ImageView) convertView
				.findViewById(Resource.getResourceByName(
						BaseActivity.mIdClass, "img_select_bank"));
		
		// Instance field initializers run before the constructor body, so layoutClickListener is
		// already built here even though it is declared further down.
		relativieLayoutPaymentItem.setOnClickListener(layoutClickListener);
		
		//增加“长按事件”来实现删除事件
		relativieLayoutPaymentItem.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//只有银行卡可以删除
				if(Global.CONSTANTS_MINIMUM_PAYTYPE_BANKCARD.equals(payTypeVo.getPayType())){
					//如果现在这个卡选中的话，不允许删除。
					if(payTypeVo.isCanPayFlag()){
						minimumChangePayment.showMessageDialog("不能删除选中的卡");
					}else{
						Intent intent = new Intent(minimumChangePayment,RemoveCardActivity.class);
						intent.putExtra("payTypeVo", payTypeVo);
						intent.putExtra("position", position);
						// The outcome comes back to the activity's onActivityResult under
						// REQUEST_FOR_REMOVEBANKCARD, carrying this row's item and position.
						minimumChangePayment.startActivityForResult(intent, minimumChangePayment.REQUEST_FOR_REMOVEBANKCARD);
					}
				}
				return true;
			}
		});
	}
	/**
	 * Item点击事件
	 */
	private View.OnClickListener layoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Disabled rows ignore taps entirely, so greyed items can never be selected or
			// queried.
			if(payTypeVo.isEnable()){
				//如果支付方式是余额或票券的话，支付的时候判断一下金额，不足的话，需要提示信息。
				long moneyToAdd = IPOSApplication.STORE_BEAN.moneyNeedToAdd;
				if(Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT.equals(payTypeVo.getPayType())
						|| Global.CONSTANTS_MINIMUM_PAYTYPE_TICKET.equals(payTypeVo.getPayType())){
					// Balance check only for account and ticket rows, e.g. amount 500 with
					// moneyNeedToAdd 800 shows the dialog and returns before any handler is
					// installed or request sent.
					if(payTypeVo.getAmount() < moneyToAdd){
						MessageDialog message = new MessageDialog(minimumChangePayment,
								null, "您选择的付款方式资金不足，请选择其他付款方式");
						message.show();
						return;
					}
				}
				// The handler is put on the activity before either request below is sent, so the
				// reply for this row is judged against this row's item.
				onCallback(payTypeVo);
				
				KJRecItem kjRecItem = payTypeVo.getPayBank();
				// Branch order matters: bankPayType "1" triggers the 801212 card check; otherwise
				// a card with BNKAGRCD triggers the 801570 parameter query; every other row,
				// including non-card types, returns the selection directly.
				if(kjRecItem != null && kjRecItem.getBankPayType() != null && kjRecItem.getBankPayType().equals("1")){
					sendIsQuickRequest(payTypeVo);
				}else if(kjRecItem != null && kjRecItem.BNKAGRCD != null){
					sendIsQuickParmRequest(kjRecItem);
				}else{
					gobackToMiniPaymentActivity(payTypeVo);
				}
			}
		}

	};
	/**
	 * 当用户选中的卡不支持快捷支付时
	 * 要求用户重新选择。
	 * @param payTypeVo 重新选择时，需要的对象
	 */
	private void onCallback(final MinimumPayTypeVo payTypeVo) {
		// Replaces any earlier handler on the activity, so only the row tapped last owns the next
		// reply.
		minimumChangePayment.responseCallBack = new OnResponseCallBack() {
			
			@Override
			public void onCallBack(ResponseBean res) {
				// Constant-first equals keeps a null request key from throwing on this first test.
				if("801212".equals(res.getRequestKey())){
					QuicklyOneCardRespBean beans = (QuicklyOneCardRespBean)res;
					// With NOMAGONLYUSRSUP "1" the card is accepted only when its USRNM equals the
					// login's getUsrCnm value; the reply's card type is then saved on the order
					// before returning.
					if(beans.getNOMAGONLYUSRSUP() != null && beans.getNOMAGONLYUSRSUP().equals("1")){
						if(payTypeVo.getPayBank()!= null && 
								payTypeVo.getPayBank().getUSRNM() != null && 
								IPOSApplication.STORE_BEAN.loginRespBean.getUsrCnm()!=null && 
								IPOSApplication.STORE_BEAN.loginRespBean.getUsrCnm().equals(payTypeVo.getPayBank().getUSRNM())){
							IPOSApplication.STORE_BEAN.orderBean.setCapcrdtyp(beans.getCardType());
							gobackToMiniPaymentActivity(payTypeVo);
						}else{
							minimumChangePayment.showToastText("该银行卡暂不支持当前交易，请换卡支付!");
							reflashBankList(payTypeVo);
							if(changeListen != null)
								changeListen.noticeDatachange(true);
						}
					}else {
						// Any other flag value rejects the card: it is disabled, a toast asks for
						// another card, and the optional listener is told the data changed.
						reflashBankList(payTypeVo);
						minimumChangePayment.showToastText("该银行卡暂不支持当前交易，请换卡支付!");
						if(changeListen != null)
							changeListen.noticeDatachange(true);
					}
				}else if(res.getRequestKey().equals("801570")){
					QueryParameterRespBean beans = (QueryParameterRespBean)res;
					// For 801570, NCUFLG "1" accepts; otherwise QUICKOPENFLG "1" rejects and
					// disables the card, and any other value accepts. This reject path does not
					// notify changeListen.
					if("1".equals(beans.getNCUFLG())){
						gobackToMiniPaymentActivity(payTypeVo);
					}else{
						if("1".equals(beans.getQUICKOPENFLG())){
							reflashBankList(payTypeVo);
							minimumChangePayment.showToastText("该银行卡暂不支持当前交易，请换卡支付!");
						}else{
							gobackToMiniPaymentActivity(payTypeVo);
						}
					}
				}
				// Runs after every reply, accepted or not, so rows disabled above are redrawn
				// greyed by the activity.
				minimumChangePayment.runCallFunctionInHandler(minimumChangePayment.REFRESH_PAYMNET_LIST,null);
			}
		};
	}
	
	/**
	 * 发送 801570 接口，查询该银行卡的交易参数。
	 */
	private void sendIsQuickParmRequest(KJRecItem kjRecItem) {
		// Shows a progress dialog; nothing in this class dismisses it.
		minimumChangePayment.showProgressDialog("查询银行卡信息中...");
		Global.debug("FDFD"+kjRecItem);
		QueryParameterReqBean bean = new QueryParameterReqBean();
		bean.setBNKAGRCD(kjRecItem.getBNKAGRCD());
		bean.setCAPCORG(kjRecItem.BNKNO);
		bean.setCRDTYPE(kjRecItem.getCRDTYPE());
		// Besides the card's agreement code, bank number and card type, the query carries the
		// order number and type and the amount still needed, formatted by TextUtils.getMoneyAsStr.
		bean.setOPRMARK("2");
		
		bean.setSPLAMT(TextUtils.getMoneyAsStr(IPOSApplication.STORE_BEAN.moneyNeedToAdd));
		bean.setORDNO(IPOSApplication.STORE_BEAN.orderBean.getCmpayOrderId());
		bean.setORDTYP(IPOSApplication.STORE_BEAN.orderBean.getOrderType());
		minimumChangePayment.addProcess(bean);
	}
	/**
	 * 发送 801212 接口，表示查询某个卡是不是支持 快捷支付。
	 */
	private void sendIsQuickRequest(MinimumPayTypeVo payTypeVo) {
		minimumChangePayment.showProgressDialog("正在查询银行卡信息，请稍候...");
		QuicklyOneCardReqBean bean = new QuicklyOneCardReqBean();
		// Only reached from the click branch that already checked getPayBank() is non-null, so
		// this dereference has that precondition.
		bean.setBankCardNo(payTypeVo.getPayBank().getCAPCRDNO());
		bean.setQuickCheckWg("3");
		bean.setQueryQuickPra("1");
		minimumChangePayment.addProcess(bean);
	}
	/**
	 * 该卡暂不支持当前交易， 将该银行卡置为不可用
	 */
	private void reflashBankList(MinimumPayTypeVo payTypeVo) {
		// Disabling the item alone would only affect this list; the loop also disables the
		// matching entry in the login data, matched by KJRecItem.equals.
		payTypeVo.setIsEnable(false);
		//将登录信息中对应的银行卡也置为不可用
		for (KJRecItem v : IPOSApplication.STORE_BEAN.loginRespBean.getKtRecItems()) {
			if(v.equals(payTypeVo.getPayBank()))
				v.setEnable(false);
		}
	}
	public void setHolderView(Context context, MinimumPayTypeVo payTypeData, int position) {
		this.payTypeVo = payTypeData;
		// Kept for the long-press removal request.
		this.position = position;

		// 账户余额
		if (Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT.equals(payTypeVo.getPayType())
				|| Global.CONSTANTS_MINIMUM_PAYTYPE_TICKET.equals(payTypeVo.getPayType())) {

			showbankImg.setVisibility(View.VISIBLE);
			showbankNoLast.setVisibility(View.GONE);
			showbankType.setVisibility(View.GONE);

			showbankImg.setImageResource(Resource.getDrawableByName(context,
					"img_account_balance"));
			selectBankImg.setImageResource(Resource.getDrawableByName(context,
					"img_select_bank"));
			textViewPaymentType.setText("账户余额");
			if(IPOSApplication.STORE_BEAN.canUseAccountPayFlag)
				noCanuseStr.setText("余额不足");
			else
				noCanuseStr.setText("不支持当前交易");
		} else if (Global.CONSTANTS_MINIMUM_PAYTYPE_HEJUBAO.equals(payTypeVo.getPayType())) {

			showbankImg.setVisibility(View.VISIBLE);
			showbankImg.setImageResource(Resource.getDrawableByName(context,
					"img_logo_hejubao"));

			showbankNoLast.setVisibility(View.GONE);
			showbankType.setVisibility(View.GONE);

			textViewPaymentType.setText("和聚宝");
			if(IPOSApplication.STORE_BEAN.canUseHejubaoPayFlag)
				noCanuseStr.setText("余额不足");
			else
				noCanuseStr.setText("不支持当前交易");
			

		} else if (Global.CONSTANTS_MINIMUM_PAYTYPE_BANKCARD.equals(payTypeVo.getPayType())) {
			showbankImg.setVisibility(View.VISIBLE);

			showbankNoLast.setVisibility(View.VISIBLE);
			showbankType.setVisibility(View.VISIBLE);

			textViewPaymentType.setText(payTypeVo.getPayTypeText());
			showbankType.setText(payTypeVo.getPayBankType());

			String bankNum = payTypeVo.getPayBankNoLast();
			if (bankNum != null && bankNum.length() > 0) {
				// Shows "(" followed by the last five characters, e.g. "6222021234" gives
				// "(21234"; an empty or null number hides the view instead.
				showbankNoLast.setText( "("
						+ bankNum.subSequence(bankNum.length() - 5,	bankNum.length()));
			}else{
				showbankNoLast.setVisibility(View.GONE);
			}
			// Logo bytes from the item are decoded with Bimap.byte2Bitmap; without them the
			// default card drawable is used.
			if(payTypeVo.getBankLogo() != null){
				Bimap bitMap = new Bimap();
				
				showbankImg.setImageBitmap(bitMap.byte2Bitmap(payTypeVo.getBankLogo()));
			}else{
				showbankImg.setImageResource(Resource.getDrawableByName(context, "carddefault"));
			}
			noCanuseStr.setText("不支持当前交易");
		} else if(Global.CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD.equals(payTypeVo.getPayType())) {
			// The add-card row hides the card details and uses the selection image slot for an
			// arrow instead of a check.
			showbankImg.setVisibility(View.GONE);
			showbankNoLast.setVisibility(View.GONE);
			showbankType.setVisibility(View.GONE);

			selectBankImg.setVisibility(View.VISIBLE);
			selectBankImg.setImageResource(Resource.getDrawableByName(context,
					"right_arrow"));
			textViewPaymentType.setText("使用新卡支付");
		}

		
		
		
		// 如果不可用,置灰
		if (!payTypeVo.isEnable()) {
			noCanuseStr.setVisibility(View.VISIBLE);
			
			showbankType.setVisibility(View.GONE);
			showbankImg.setAlpha(0.6F);
			
			//如果不是禾聚宝或者账户余额的话 银行卡号后几位需要置灰。
			if(!Global.CONSTANTS_MINIMUM_PAYTYPE_HEJUBAO.equals(payTypeVo.getPayType())
					&& !Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT.equals(payTypeVo.getPayType())){
				showbankNoLast.setVisibility(View.VISIBLE);
				showbankNoLast.setTextColor(context.getResources().getColor(Resource.getColorByName(context, "color_888888")));
			}

			// 标题置灰
			textViewPaymentType.setTextColor(context.getResources()
					.getColor(
							Resource.getColorByName(context, "color_888888")));

			// 不支持当前交易置灰
			noCanuseStr.setTextColor(context.getResources().getColor(
					Resource.getColorByName(context, "color_888888")));
		} else {
			// The enabled branch resets the reason visibility and the title colour, but not the
			// icon alpha or the tail colour.
			noCanuseStr.setVisibility(View.GONE);
			
			textViewPaymentType.setTextColor(context.getResources()
					.getColor(Resource.getColorByName(context, "color_13252e")));
			
			relativieLayoutPaymentItem.setClickable(true);
			relativieLayoutPaymentItem.setEnabled(true);
		}

		// 选中框目前展示和隐藏
		if (!payTypeVo.isCanPayFlag()
				&& !Global.CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD.equals(payTypeVo.getPayType())) {
			// 没有勾选，隐藏对勾
			selectBankImg.setVisibility(View.INVISIBLE);
		}
		// 已勾选，显示对勾
		else if (payTypeVo.isCanPayFlag()) {
			selectBankImg.setVisibility(View.VISIBLE);
			selectBankImg.setImageResource(Resource.getDrawableByName(
					context, "img_select_bank"));
		}

	}
	
	//将选中的支付方式作为结果返回，并关闭当前界面
	private void gobackToMiniPaymentActivity(MinimumPayTypeVo payTypeVo) {
		// Maps the pay type to the order's code: account "0", bank card "1", Hejubao "3"; ticket
		// and add-card leave it null.
		String payTypes = null;
		//返回用户选择的支付方式 0-账户余额 1-银行卡 3-和聚宝
		String type = payTypeVo.getPayType();
		if(type.equals(Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT)){
			payTypes = "0" ;
		}else if(type.equals(Global.CONSTANTS_MINIMUM_PAYTYPE_HEJUBAO)){
			payTypes = "3"; 
		}
		else if(type.equals(Global.CONSTANTS_MINIMUM_PAYTYPE_BANKCARD)){
			payTypes = "1";
		}
		IPOSApplication.STORE_BEAN.orderBean.setPayType(payTypes);
		
		if(Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT.equals(payTypeVo.getPayType())
				|| Global.CONSTANTS_MINIMUM_PAYTYPE_BANKCARD.equals(payTypeVo.getPayType())
				|| Global.CONSTANTS_MINIMUM_PAYTYPE_HEJUBAO.equals(payTypeVo.getPayType())){
		}else if(Global.CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD.equals(payTypeVo.getPayType())){
		}
		
		// Returns the chosen item to the caller with the success result code, then closes the
		// activity.
		Intent intent = new Intent();   
		intent.putExtra(Global.INTENT_GOTOBACKMINIPAYMENT_PAYVO, payTypeVo);   
		minimumChangePayment.setResult(BaseActivity.ACTIVITYFORRESULT_RESULT_SUCCESS,intent); 
		minimumChangePayment.finishForAnimation();
	}
	
}
