/*
 * Request for getRechargeOrderList that passes a RechargeOrderListBodyBean as busiParams; the code
 * string is a constant, so every instance targets this one interface.
 */
package com.obvalin.onlinehall.http.request.bean.recharge;

import com.obvalin.onlinehall.http.request.CreateRequestBody;
import com.obvalin.onlinehall.http.request.body.RechargeOrderListBodyBean;

/**
 * 获取充值订单列表
 * 
 *
 */
public class RechargeOrderListBean extends CreateRequestBody<RechargeOrderListBodyBean> {
	private RechargeOrderListBodyBean bean;
	
	public RechargeOrderListBean(RechargeOrderListBodyBean bean) {
		this.bean = bean;
	}
	
	@Override
	public String getBusiCode() {
		return "getRechargeOrderList";
	}

	@Override
	public RechargeOrderListBodyBean getBusiParams() {
		return bean;
	}

}
