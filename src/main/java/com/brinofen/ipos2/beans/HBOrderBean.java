/*
 * Serializable holder for the details of one payment order as it passes between screens. These
 * include the order number, front signature, request time, callback URL, signing key, phone, the
 * Global.FunctionType of the calling feature, order session ID, app name, order type, merchant ID
 * and token. It has accessors only.
 */
package com.brinofen.ipos2.beans;

import com.brinofen.ipos2.util.Global;

import java.io.Serializable;

public class HBOrderBean implements Serializable {

	/**
	 * A fixed value, so serialized instances stay readable across compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String frontSign;
	private String reqTime;
	private String backUrl;
	private String SIGKEY;
	private String mobilePhone;
	private Global.FunctionType functionType;  // 传过来的是什么功能
	private String orderSessionId;
	private String AppName;
	
	
	
	/**
	 * mobilePhone, orderType, mercid and Token start as "", so their getters return an empty
	 * string rather than null until they are set. All other fields, including functionType, stay
	 * null.
	 */
	public HBOrderBean() {
		mobilePhone = "";
		orderType = "";
		mercid = "";
		Token="";
	}

	public String getOrderSessionId() {
		return orderSessionId;
	}

	public void setOrderSessionId(String orderSessionId) {
		this.orderSessionId = orderSessionId;
	}
	
	
	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public Global.FunctionType getFunctionType() {
		return functionType;
	}

	public void setFunctionType(Global.FunctionType functionType) {
		this.functionType = functionType;
	}

	/**
	 * Declared after the constructor but still set by it. Field initializers run before the
	 * constructor body, so an initializer added here would be overwritten by the constructor's "".
	 */
	private String orderType;
	
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	private String mercid;

	public String getMercid() {
		return mercid;
	}

	public void setMercid(String mercid) {
		this.mercid = mercid;
	}
	
	private String Token;

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getFrontSign() {
		return frontSign;
	}

	public void setFrontSign(String frontSign) {
		this.frontSign = frontSign;
	}

	public String getReqTime() {
		return reqTime;
	}

	public void setReqTime(String reqTime) {
		this.reqTime = reqTime;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public String getSIGKEY() {
		return SIGKEY;
	}

	public void setSIGKEY(String sIGKEY) {
		SIGKEY = sIGKEY;
	}

}
