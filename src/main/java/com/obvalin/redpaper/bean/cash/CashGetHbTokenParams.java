/*
 * Request parameters for fetching an hb token tied to an NC order, a merchant and a session.
 * restype is an int, 0 for stock and 1 for increment. Fields are public and set directly by
 * callers, osver starts as "ANDROID", and toString quotes the String fields for logs.
 */
package com.obvalin.redpaper.bean.cash;

import com.obvalin.redpaper.bean.BaseReqBusiParams;

public class CashGetHbTokenParams extends BaseReqBusiParams {
	private static final long serialVersionUID = 1L;
	/** 存量0/增量1 */
	public int restype;
	/** NC订单号 */
	public String ncOrderid;
	/** 商户号 */
	public String mercid;
	/** 会话标识  */
	public String sessionid;
	/** 客户端程序版本号 */
	public String clientVerCode;
	/** 操作系统 */
	public String osver = "ANDROID";
	@Override
	public String toString() {
		return "CashGetHbTokenParams{" +
				"restype=" + restype +
				", ncOrderid='" + ncOrderid + '\'' +
				", mercid='" + mercid + '\'' +
				", sessionid='" + sessionid + '\'' +
				", clientVerCode='" + clientVerCode + '\'' +
				", osver='" + osver + '\'' +
				'}';
	}
}
