/*
 * Request for generateRechargeOrder that carries a RechargeOrderBodyBean as busiParams; if the
 * bean is null, busiParams is null and Gson leaves it out of the JSON by default.
 */
package com.obvalin.onlinehall.http.request.bean.recharge;

import com.obvalin.onlinehall.http.request.CreateRequestBody;
import com.obvalin.onlinehall.http.request.body.RechargeOrderBodyBean;

/**
 * 充值下单
 * 
 *
 */
public class RechargeOrderBean extends CreateRequestBody<RechargeOrderBodyBean> {
	private RechargeOrderBodyBean bean;
	
	public RechargeOrderBean(RechargeOrderBodyBean bean) {
		this.bean = bean;
	}
	
	@Override
	public String getBusiCode() {
		return "generateRechargeOrder"; //生成充值订单接口
	}

	@Override
	public RechargeOrderBodyBean getBusiParams() {
		return bean;
	}

}
