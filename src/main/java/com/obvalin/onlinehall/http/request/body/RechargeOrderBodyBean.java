/*
 * Parameters for placing a recharge order, with every value sent as a string, amounts and counts
 * included, so no numeric range is checked here.
 */
package com.obvalin.onlinehall.http.request.body;

import com.obvalin.onlinehall.http.request.BusinessBean;

/**
 * 充值下单
 * 
 *
 */
public class RechargeOrderBodyBean extends BusinessBean {
	public String rechargeType; // 充值类型
	public String mobileNo; // 号码
	public String resourceId; // 资源Id
	public String resourceType; // 资源类型
	public String resourceData; // 资源数量或GB数
	public String resourceMultiAmount;  // 档次价格
	public String resourceAmount; // 档次价格
	public String resourceCountNo; // 第N月充值
	public String bankAbbr; // 充值银行或充值所需参数
	

	/**
	 * Lists each field declared in this class but none inherited from BusinessBean, so phone_id
	 * and token are left out of any text built from it.
	 */
	@Override
	public String toString() {
		return "RechargeOrderBodyBean [rechargeType=" + rechargeType + ", mobileNo=" + mobileNo + ", resourceId="
				+ resourceId + ", resourceType=" + resourceType + ", resourceData=" + resourceData
				+ ", resourceMultiAmount=" + resourceMultiAmount + ", resourceAmount=" + resourceAmount
				+ ", resourceCountNo=" + resourceCountNo + ", bankAbbr=" + bankAbbr + "]";
	}

}
