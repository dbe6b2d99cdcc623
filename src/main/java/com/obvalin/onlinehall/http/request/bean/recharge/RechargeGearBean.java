/*
 * Request for getRechargeType that hands back the wrapped RechargeGearBodyBean as busiParams; the
 * bean is held by reference, so edits made to it before getRequestBody appear in the signed JSON.
 */
package com.obvalin.onlinehall.http.request.bean.recharge;

import com.obvalin.onlinehall.http.request.CreateRequestBody;
import com.obvalin.onlinehall.http.request.body.RechargeGearBodyBean;

/**
 * 获取充值档次
 * 
 *
 */
public class RechargeGearBean extends CreateRequestBody<RechargeGearBodyBean> {
	private RechargeGearBodyBean bean;
	
	public RechargeGearBean(RechargeGearBodyBean bean) {
		this.bean = bean;
	}
	
	@Override
	public String getBusiCode() {
		return "getRechargeType"; //获取充值类型
	}

	@Override
	public RechargeGearBodyBean getBusiParams() {
		return bean;
	}

}
