/*
 * Carries the outcome of one transaction: requestKey names the request it answers, responseCode
 * and responseMsg hold the reply, and the is-checks compare the code with the constants.
 * Subclasses add their own reply fields.
 */
package com.brinofen.ipos2.sys;

import java.io.Serializable;

/**
 * Reply of a cashier transaction: HEAD/RSPCD and RSPMSG (or ERRORINFO), and the request key it
 * answers. The client's own failures use the codes _NET_ERROR and _PARSER_ERROR.
 */
public class ResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** RSPCD of a successful transaction */
	public static final String CODE_OK = "000000";
	/** RSPCD when the server no longer knows the SESSIONID */
	public static final String CODE_TIME_OUT = "MCA00999";
	public static final String CODE_NET_ERROR = "_NET_ERROR";
	public static final String CODE_PARSER_ERROR = "_PARSER_ERROR";

	private String requestKey;
	private String responseCode;
	private String responseMsg;

	public ResponseBean() {
	}

	public String getRequestKey() {
		return requestKey;
	}

	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMsg() {
		return responseMsg;
	}

	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}

	/**
	 * Each check calls equals on the constant, so a null code gives false everywhere; a new bean
	 * is neither ok nor an error nor a time-out.
	 */
	public boolean isOk() {
		return CODE_OK.equals(responseCode);
	}

	public boolean isNetError() {
		return CODE_NET_ERROR.equals(responseCode);
	}

	public boolean isParserError() {
		return CODE_PARSER_ERROR.equals(responseCode);
	}

	public boolean isTimeOut() {
		return CODE_TIME_OUT.equals(responseCode);
	}

	@Override
	public String toString() {
		// Uses the runtime class name, so subclasses show their own name in logs without
		// overriding this.
		return getClass().getSimpleName() + " [requestKey=" + requestKey + ", responseCode=" + responseCode
				+ ", responseMsg=" + responseMsg + "]";
	}
}
