/*
 * Request parameters that ask for a merchant's benefit on a payment: merchant id, total amount and
 * discount amount, plus the client version and an osver that defaults to "ANDROID". The amounts
 * are doubles, so toString prints them in Java's double form, for example 12.5 or 0.0 when unset.
 */
package com.obvalin.redpaper.bean.cash;

import com.obvalin.redpaper.bean.BaseReqBusiParams;

public class CashGetMerchantBenefitParams extends BaseReqBusiParams {
	private static final long serialVersionUID = 1L;
	/** 商户号 */
	public String mercid;
	/** 金额 */
	public double totalamt;
	/** 优惠金额 */
	public double disctoffamt;
	/** 客户端程序版本号  */
	public String clientVerCode;
	/** 操作系统 */
	public String osver = "ANDROID";

	@Override
	public String toString() {
		return "CashGetMerchantBenefitParams{" +
				"mercid='" + mercid + '\'' +
				", totalamt=" + totalamt +
				", disctoffamt=" + disctoffamt +
				", clientVerCode='" + clientVerCode + '\'' +
				", osver='" + osver + '\'' +
				'}';
	}
}
