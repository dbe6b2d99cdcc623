/*
 * Holds the strings of an init reply: order amount and date, payment-way choices, version and
 * registration fields, a key value, a prompt and others. Every field is independent, null until
 * its setter runs, and kept verbatim. Several values also exist in InitAndLoginRespbean and
 * HBInitRespBean in different case, such as existnew against existNew, sysdate against sysDate and
 * payPswdSts against payPswDsts. Property names are matched case-sensitively, so those are
 * distinct properties.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class InitRespbean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * A free-text string; no code list is applied to it here.
	 */
	private String reason;

	public String getReason() {
		return reason;
	}

	public void setReason(String value) {
		this.reason = value;
	}

	private String CREDT;

	public String getCREDT() {
		return CREDT;
	}

	public void setCREDT(String value) {
		this.CREDT = value;
	}

	private String canReg;

	public String getCanReg() {
		return canReg;
	}

	public void setCanReg(String value) {
		this.canReg = value;
	}

	private String cmpayOrderId;

	public String getCmpayOrderId() {
		return cmpayOrderId;
	}

	public void setCmpayOrderId(String value) {
		this.cmpayOrderId = value;
	}

	private String defPayWay;

	public String getDefPayWay() {
		return defPayWay;
	}

	public void setDefPayWay(String value) {
		this.defPayWay = value;
	}

	/**
	 * Lowercase n here, capital N in InitAndLoginRespbean; the two yield distinct bean properties.
	 */
	private String existnew;

	public String getExistnew() {
		return existnew;
	}

	public void setExistnew(String value) {
		this.existnew = value;
	}

	private String FREELOGFLG;

	public String getFREELOGFLG() {
		return FREELOGFLG;
	}

	public void setFREELOGFLG(String value) {
		this.FREELOGFLG = value;
	}

	private String goodsNm;

	public String getGoodsNm() {
		return goodsNm;
	}

	public void setGoodsNm(String value) {
		this.goodsNm = value;
	}

	private String isBind;

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String value) {
		this.isBind = value;
	}

	private String mobileNo;

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String value) {
		this.mobileNo = value;
	}

	private String newVerId;

	public String getNewVerId() {
		return newVerId;
	}

	public void setNewVerId(String value) {
		this.newVerId = value;
	}

	private String newVerUrl;

	public String getNewVerUrl() {
		return newVerUrl;
	}

	public void setNewVerUrl(String value) {
		this.newVerUrl = value;
	}

	private String orderAmt;

	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String value) {
		this.orderAmt = value;
	}

	private String orderDt;

	public String getOrderDt() {
		return orderDt;
	}

	public void setOrderDt(String value) {
		this.orderDt = value;
	}

	private String payPswdSts;

	public String getPayPswdSts() {
		return payPswdSts;
	}

	public void setPayPswdSts(String value) {
		this.payPswdSts = value;
	}

	/**
	 * payWay and payWayGW are stored separately; setting one leaves the other unchanged, and
	 * nothing chooses between them here.
	 */
	private String payWay;

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String value) {
		this.payWay = value;
	}

	private String payWayGW;

	public String getPayWayGW() {
		return payWayGW;
	}

	public void setPayWayGW(String value) {
		this.payWayGW = value;
	}

	/**
	 * Kept as an opaque string; this class does not decode or parse it.
	 */
	private String pkValue;

	public String getPkValue() {
		return pkValue;
	}

	public void setPkValue(String value) {
		this.pkValue = value;
	}

	private String prompt;

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String value) {
		this.prompt = value;
	}

	/**
	 * reg and canReg are independent strings; a value in one implies nothing about the other in
	 * this class.
	 */
	private String reg;

	public String getReg() {
		return reg;
	}

	public void setReg(String value) {
		this.reg = value;
	}

	private String sysdate;

	public String getSysdate() {
		return sysdate;
	}

	public void setSysdate(String value) {
		this.sysdate = value;
	}

	private String ua;

	public String getUa() {
		return ua;
	}

	public void setUa(String value) {
		this.ua = value;
	}
}
