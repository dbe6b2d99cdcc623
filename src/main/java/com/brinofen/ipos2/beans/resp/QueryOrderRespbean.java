/*
 * Response bean on ResponseBean describing one order through seven String values: creation date
 * and time, two merchant fields, two order numbers and an amount. Each is stored and returned
 * unchanged, and each is null until set.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class QueryOrderRespbean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Date and time are kept in separate Strings with no format check, so joining or parsing them
	 * is left to the caller.
	 */
	private String createDate;

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String value) {
		this.createDate = value;
	}

	private String createTime;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String value) {
		this.createTime = value;
	}

	private String merId;

	public String getMerId() {
		return merId;
	}

	public void setMerId(String value) {
		this.merId = value;
	}

	private String merName;

	public String getMerName() {
		return merName;
	}

	public void setMerName(String value) {
		this.merName = value;
	}

	private String merOrderNo;

	public String getMerOrderNo() {
		return merOrderNo;
	}

	public void setMerOrderNo(String value) {
		this.merOrderNo = value;
	}

	private String orderAmt;

	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String value) {
		this.orderAmt = value;
	}

	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String value) {
		this.orderNo = value;
	}
}
