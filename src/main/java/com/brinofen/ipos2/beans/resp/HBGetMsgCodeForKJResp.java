/*
 * Holds ten uppercase reply strings: BNKAGRCD, BNKMBLNO, CAPTCHAURL, the RRCAUTHFLG pair,
 * SMSJRNNO, SMSNEEDRST, SMSPORT and the two USRAUTHTYP fields. The set mirrors
 * GetSmsCodeForKJRespBean minus ISBIND and RRCAUTHFACE, plus SMSNEEDRST. Nothing is derived or
 * validated; each getter returns the last stored value or null.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class HBGetMsgCodeForKJResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String BNKAGRCD;

	public String getBNKAGRCD() {
		return BNKAGRCD;
	}

	public void setBNKAGRCD(String value) {
		this.BNKAGRCD = value;
	}

	private String BNKMBLNO;

	public String getBNKMBLNO() {
		return BNKMBLNO;
	}

	public void setBNKMBLNO(String value) {
		this.BNKMBLNO = value;
	}

	private String CAPTCHAURL;

	public String getCAPTCHAURL() {
		return CAPTCHAURL;
	}

	public void setCAPTCHAURL(String value) {
		this.CAPTCHAURL = value;
	}

	/**
	 * RRCAUTHFLG and RRCAUTHFLGINF are separate strings; setting one leaves the other untouched.
	 */
	private String RRCAUTHFLG;

	public String getRRCAUTHFLG() {
		return RRCAUTHFLG;
	}

	public void setRRCAUTHFLG(String value) {
		this.RRCAUTHFLG = value;
	}

	private String RRCAUTHFLGINF;

	public String getRRCAUTHFLGINF() {
		return RRCAUTHFLGINF;
	}

	public void setRRCAUTHFLGINF(String value) {
		this.RRCAUTHFLGINF = value;
	}

	private String SMSJRNNO;

	public String getSMSJRNNO() {
		return SMSJRNNO;
	}

	public void setSMSJRNNO(String value) {
		this.SMSJRNNO = value;
	}

	/**
	 * Among these message-code replies only this class carries it, so code handling both reply
	 * types must allow for its absence in GetSmsCodeForKJRespBean.
	 */
	private String SMSNEEDRST;

	public String getSMSNEEDRST() {
		return SMSNEEDRST;
	}

	public void setSMSNEEDRST(String value) {
		this.SMSNEEDRST = value;
	}

	private String SMSPORT;

	public String getSMSPORT() {
		return SMSPORT;
	}

	public void setSMSPORT(String value) {
		this.SMSPORT = value;
	}

	private String USRAUTHTYP;

	public String getUSRAUTHTYP() {
		return USRAUTHTYP;
	}

	public void setUSRAUTHTYP(String value) {
		this.USRAUTHTYP = value;
	}

	private String USRAUTHTYPDESC;

	public String getUSRAUTHTYPDESC() {
		return USRAUTHTYPDESC;
	}

	public void setUSRAUTHTYPDESC(String value) {
		this.USRAUTHTYPDESC = value;
	}
}
