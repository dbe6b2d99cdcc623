/*
 * Parameters for the recharge level query: the recharge type, plus the fields inherited from
 * BusinessBean.
 */
package com.obvalin.onlinehall.http.request.body;

import com.obvalin.onlinehall.http.request.BusinessBean;

/**
 * 获取充值档次
 * 
 *
 */
public class RechargeGearBodyBean extends BusinessBean {
	public String rechargeType;

}
