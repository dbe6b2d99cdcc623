/*
 * Request parameters for sending a red paper into a group: sender nickname, personal or merchant
 * type, stock or increment, amount, blessing, group id, count, resource kind, the cash-or-flow
 * calltype and the merchant epid. Apart from money, coded values such as rbtype, quantity and
 * calltype are Strings, so callers pass "0" or "1" as text, not as ints.
 */
package com.obvalin.redpaper.bean.cash;

import com.obvalin.redpaper.bean.BaseReqBusiParams;

public class CashSendGroupRedBagParams extends BaseReqBusiParams {
	private static final long serialVersionUID = 1L;
	/** 姓名  */
	public String nickname;
	/** 类型  0:个人，1:商户  */
	public String rbtype;
	/** 存量0/增量1  */
	public String restype;
	/** 红包金额  */
	public double money;
	/** 祝福语  */
	public String words;
	/** 群标识  */
	public String groupid;
	/** 数量  */
	public String quantity;
	/** 红包资源标识 0-普通，1-活动，2-积分  */
	public String resid;
	/** 类型 分钱0、分流量1 */
	public String calltype;
	/** 商户号 */
	public String epid;
	/** 客户端程序版本号 */
	public String clientVerCode;
	/** 操作系统 */
	public String osver = "ANDROID";
	/**
	 * Prints every field and quotes the String ones, so an empty quantity shows as '' and an unset
	 * one as 'null'.
	 */
	@Override
	public String toString() {
		return "CashSendGroupRedBagParams{" +
				"nickname='" + nickname + '\'' +
				", rbtype='" + rbtype + '\'' +
				", restype='" + restype + '\'' +
				", money=" + money +
				", words='" + words + '\'' +
				", groupid='" + groupid + '\'' +
				", quantity='" + quantity + '\'' +
				", resid='" + resid + '\'' +
				", calltype='" + calltype + '\'' +
				", epid='" + epid + '\'' +
				", clientVerCode='" + clientVerCode + '\'' +
				", osver='" + osver + '\'' +
				'}';
	}
}
