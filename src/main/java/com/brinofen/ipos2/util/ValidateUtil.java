/*
 * Order checks, a mobile-number test and fen-to-yuan formatting.
 */
package com.brinofen.ipos2.util;

import com.brinofen.ipos2.beans.OrderBean;

import java.math.BigDecimal;

public class ValidateUtil {

	/**
	 * "ok" when the order can be paid, otherwise the reason. An order needs the cashier's order
	 * number, an order session, or (to be created by the server) the merchant order number and an
	 * amount in fen. A null order has nothing to check and is left to the caller.
	 */
	public static String checkOrderBean(OrderBean orderBean) {
		if (orderBean == null) {
			return "ok";
		}
		String amount = orderBean.getTxnAmt();
		// A present amount must be 1 to 12 digits, so "1.00" or "-5" fails before anything else is
		// checked.
		if (amount != null && !amount.matches("\\d{1,12}")) {
			return "订单金额格式错误";
		}
		// Either id is enough; only when both are missing are the merchant order number and the
		// amount required.
		if (orderBean.getCmpayOrderId() == null && orderBean.getOrderSessionId() == null) {
			if (orderBean.getMercOrderNo() == null || orderBean.getMercOrderNo().length() == 0) {
				return "商户订单号不能为空";
			}
			if (amount == null) {
				return "订单金额不能为空";
			}
		}
		return "ok";
	}

	/** An 11-digit mainland mobile number. */
	public static boolean checkMobilePhone(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/** Fen to yuan with two decimals, e.g. 1234 gives "12.34". */
	public static String getMoneyAsYuan(Long fen) {
		if (fen == null) {
			return "0.00";
		}
		// movePointLeft leaves scale 2 on a whole number, so setScale needs no rounding; 5 gives
		// "0.05" and -150 gives "-1.50".
		return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
	}
}
