/*
 * Parameters for an order detail query: only the order id, and toString reports just that id and
 * none of the inherited fields.
 */
package com.obvalin.onlinehall.http.request.body;

import com.obvalin.onlinehall.http.request.BusinessBean;

/**
 * 订单详情
 * 
 *
 */
public class RechargeOrderDetailBodyBean extends BusinessBean {
	public String rechargeOrderId;

	@Override
	public String toString() {
		return "RechargeOrderDetailBodyBean [rechargeOrderId=" + rechargeOrderId + "]";
	}
	

}
