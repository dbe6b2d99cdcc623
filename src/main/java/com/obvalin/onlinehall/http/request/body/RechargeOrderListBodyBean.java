/*
 * Paged query parameters for the recharge order list, filtered by type, status and a start and end
 * time. Page size and page number are strings, so their format and range are left to the caller
 * and the server.
 */
package com.obvalin.onlinehall.http.request.body;

import com.obvalin.onlinehall.http.request.BusinessBean;

/**
 * 获取充值订单查询列表
 * 
 *
 */
public class RechargeOrderListBodyBean extends BusinessBean {
	public String rechargeType; //充值类型
	public String orderStartTime; //充值时间(起始时间)
	public String orderEndTime; //充值时间(结束时间)
    public String pageSize; //每页记录条数
    public String pageNum; //第N页
    public String rechargeStatus; //充值状态
	
	@Override
	public String toString() {
		return "RechargeOrderListBodyBean [rechargeType=" + rechargeType + ", orderStartTime=" + orderStartTime
				+ ", orderEndTime=" + orderEndTime + ", pageSize=" + pageSize + ", pageNum=" + pageNum
				+ ", rechargeStatus=" + rechargeStatus + "]";
	}


}
