/*
 * Request for getRechargeOrderDetail with a RechargeOrderDetailBodyBean as busiParams; it supplies
 * only the code and the parameters, while signing and envelope building stay in CreateRequestBody.
 */
package com.obvalin.onlinehall.http.request.bean.recharge;

import com.obvalin.onlinehall.http.request.CreateRequestBody;
import com.obvalin.onlinehall.http.request.body.RechargeOrderDetailBodyBean;

/**
 * 订单详情
 * 
 *
 */
public class RechargeOrderDetailBean extends CreateRequestBody<RechargeOrderDetailBodyBean> {
	private RechargeOrderDetailBodyBean bean;
	
	public RechargeOrderDetailBean(RechargeOrderDetailBodyBean bean) {
		this.bean = bean;
	}
	
	@Override
	public String getBusiCode() {
		return "getRechargeOrderDetail";
	}

	@Override
	public RechargeOrderDetailBodyBean getBusiParams() {
		return bean;
	}

}
