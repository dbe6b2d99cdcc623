/*
 * Request parameters for obtaining an order token: order type, amount, calltype (0 cash, 1 flow),
 * the ci object, the client version and an osver defaulting to "ANDROID". Unlike the cash beans,
 * amount and calltype are ints, and toString embeds ci through its own toString.
 */
package com.obvalin.redpaper.bean.flow;

import com.obvalin.redpaper.bean.BaseReqBusiParams;
import com.obvalin.redpaper.bean.CI;

public class FlowGetOrderTokenParams extends BaseReqBusiParams {
	private static final long serialVersionUID = 1L;
	/** 订单类型 */
	public int ordtyp;
	/** 订单金额 */
	public int amount;
	/** 订单类型,0:分钱，1:分流量 */
	public int calltype;
	/** 客户端信息 */
	public CI ci;
	/** 客户端程序版本号 */
	public String clientVerCode;
	/** 操作系统 */
	public String osver = "ANDROID";

	@Override
	public String toString() {
		return "FlowGetOrderTokenParams{" +
				"ordtyp=" + ordtyp +
				", amount=" + amount +
				", calltype=" + calltype +
				", ci=" + ci +
				", clientVerCode='" + clientVerCode + '\'' +
				", osver='" + osver + '\'' +
				'}';
	}
}
