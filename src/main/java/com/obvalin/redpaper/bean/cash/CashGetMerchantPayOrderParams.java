/*
 * Request parameters for creating a merchant pay order: the amount as a double, a goods
 * description, the operator msisdn, the client version and osver, which defaults to "ANDROID".
 * Fields are public and filled in directly before the request is sent.
 */
package com.obvalin.redpaper.bean.cash;

import com.obvalin.redpaper.bean.BaseReqBusiParams;

public class CashGetMerchantPayOrderParams extends BaseReqBusiParams {
	private static final long serialVersionUID = 1L;
	/** 支付金额  */
	public double ordamt;
	/** 商品描述  */
	public String remark;
	/** 操作员  Msisdn */
	public String oprno;
	/** 客户端程序版本号  */
	public String clientVerCode;
	/** 操作系统 */
	public String osver = "ANDROID";

	@Override
	public String toString() {
		return "CashGetMerchantPayOrderParams{" +
				"ordamt=" + ordamt +
				", remark='" + remark + '\'' +
				", oprno='" + oprno + '\'' +
				", clientVerCode='" + clientVerCode + '\'' +
				", osver='" + osver + '\'' +
				'}';
	}
}
