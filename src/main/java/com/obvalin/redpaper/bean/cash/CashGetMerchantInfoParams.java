/*
 * Request parameters for looking up merchant information by merchant id, with the operator's
 * msisdn as oprno, the client version and an osver that defaults to "ANDROID". toString lists all
 * four fields and quotes each one.
 */
package com.obvalin.redpaper.bean.cash;

import com.obvalin.redpaper.bean.BaseReqBusiParams;

public class CashGetMerchantInfoParams extends BaseReqBusiParams {
	private static final long serialVersionUID = 1L;
	/** 商户号 */
	public String mercid;
	/** 操作员 客户的Msisdn */
	public String oprno;
	/** 客户端程序版本号 */
	public String clientVerCode;
	/** 操作系统 */
	public String osver = "ANDROID";
	@Override
	public String toString() {
		return "CashGetMerchantInfoParams{" +
				"mercid='" + mercid + '\'' +
				", oprno='" + oprno + '\'' +
				", clientVerCode='" + clientVerCode + '\'' +
				", osver='" + osver + '\'' +
				'}';
	}
}
