/*
 * Wallet variant of FlashActivity that swaps in its own order text, pay request, change-payment
 * screen and success code. initData exits with NO_FUNCTION_SUPPORT unless STORE_BEAN.functionType
 * is one of five functions, and createPayRequest builds either a recharge request or an order-pay
 * request from STORE_BEAN.
 */
package com.brinofen.ipos2.hb_activity;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.activity.FlashActivity;
import com.brinofen.ipos2.beans.HBOrderBean;
import com.brinofen.ipos2.beans.req.HBPayOrderBeanReq;
import com.brinofen.ipos2.beans.req.HBRechargeReq;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.ResultBean;

/**
 * The wallet cashier's entry for EnterIposs.getPayIntent (red-packet pay, order pay, phone bill and
 * flow, recharge): the same login with the encrypted payment password, authentication and update
 * check as FlashActivity, then the wallet's own transaction for STORE_BEAN.functionType.
 */
public class HBFlashActivity extends FlashActivity {

	@Override
	protected void initData() {
		// Raised before super.initData, so the flag already holds during the shared setup.
		IPOSApplication.IsFromHBFlashPage = true;
		super.initData();
		// Checked only after super.initData returns; a null or unlisted function type fails and is
		// answered with NO_FUNCTION_SUPPORT before Global.exit.
		if (!isSupported(IPOSApplication.STORE_BEAN.functionType)) {
			ResultBean result = new ResultBean(ResultBean.NO_FUNCTION_SUPPORT);
			setPayCallBackResult(result);
			Global.exit();
		}
	}

	/** The functions this cashier screen carries out. */
	static boolean isSupported(Global.FunctionType type) {
		return type == Global.FunctionType.payOrder || type == Global.FunctionType.redPacket
				|| type == Global.FunctionType.phoneBill || type == Global.FunctionType.phoneFlow
				|| type == Global.FunctionType.recharge;
	}

	@Override
	protected String getOrderText() {
		HBOrderBean hb = IPOSApplication.STORE_BEAN.hbOrderBean;
		StringBuilder sb = new StringBuilder();
		sb.append(getFunctionText(IPOSApplication.STORE_BEAN.functionType));
		if (hb != null) {
			if (hb.getAppName() != null) sb.append('\n').append("商户：").append(hb.getAppName());
			// Falls back to the session id when there is no order number, and omits the line when
			// both are null; for example, appName A and session S give the label, then a merchant
			// line A and an order line S.
			String orderNo = hb.getOrderNo() != null ? hb.getOrderNo() : hb.getOrderSessionId();
			if (orderNo != null) sb.append('\n').append("订单号：").append(orderNo);
		}
		return sb.toString();
	}

	static String getFunctionText(Global.FunctionType type) {
		// A null type gives an empty label rather than the default one.
		if (type == null) return "";
		switch (type) {
		case redPacket:
			return "红包支付";
		case phoneBill:
			return "话费充值";
		case phoneFlow:
			return "流量充值";
		case recharge:
			return "账户充值";
		// payOrder and every other type not listed above get this label.
		default:
			return "订单支付";
		}
	}

	@Override
	protected RequestBean createPayRequest() {
		String amount = IPOSApplication.STORE_BEAN.orderBean.getTxnAmt();
		String[] pks = IPOSApplication.encryptPayPwd(IPOSApplication.STORE_BEAN.usePayPsw);
		// A recharge sends only the amount; the password fields are not set on it.
		if (IPOSApplication.STORE_BEAN.functionType == Global.FunctionType.recharge) {
			HBRechargeReq req = new HBRechargeReq();
			req.setTXNAMT(amount);
			return req;
		}
		HBPayOrderBeanReq req = new HBPayOrderBeanReq();
		req.setOrdno(IPOSApplication.STORE_BEAN.orderBean.getCmpayOrderId());
		req.setOrdtype(IPOSApplication.STORE_BEAN.orderBean.getOrderType());
		// suptype starts as "1" and is replaced by "8" on the bound-card path below.
		req.setSuptype("1");
		req.setUsebal(amount);
		req.setOrdamt(amount);
		// encryptPayPwd's result is read as two parts: index 0 for paypsw and index 1 for paykey.
		req.setPaypsw(pks[0]);
		req.setPaykey(pks[1]);
		if (IPOSApplication.STORE_BEAN.isBindCard) {
			req.setBindCard(true);
			req.setSuptype("8");
			req.setBnkno(IPOSApplication.STORE_BEAN.orderBean.getBnkno());
			req.setCrdtype(IPOSApplication.STORE_BEAN.orderBean.getCapcrdtyp());
			req.setDynsms(getTextFromEditText(smsCodeEdit));
		}
		return req;
	}

	@Override
	protected Class<?> getChangePaymentClass() {
		return HBChangePaymentActivity.class;
	}

	@Override
	protected String getPaidResultCode() {
		return IPOSApplication.STORE_BEAN.functionType == Global.FunctionType.recharge
				? ResultBean.RECHARGE_SUCCESS : ResultBean.RESULT_SUCCESS;
	}
}
