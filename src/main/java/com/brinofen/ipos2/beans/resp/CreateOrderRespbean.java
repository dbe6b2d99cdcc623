/*
 * Carries merName, orderCreatedDate and orderNo for a created order on top of ResponseBean; all
 * three are plain strings with no format checks.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class CreateOrderRespbean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String merName;

	public String getMerName() {
		return merName;
	}

	public void setMerName(String value) {
		this.merName = value;
	}

	/**
	 * No date type or pattern is applied; the text is kept exactly as set.
	 */
	private String orderCreatedDate;

	public String getOrderCreatedDate() {
		return orderCreatedDate;
	}

	public void setOrderCreatedDate(String value) {
		this.orderCreatedDate = value;
	}

	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String value) {
		this.orderNo = value;
	}
}
