/*
 * Holds the reply strings of a message-code request: bankAgrCd, imgeUrl, isSmsFlag, smsJrnNo,
 * smsPort and two auth-type fields. It can be built empty or with a reply code already set through
 * ResponseBean's setResponseCode. Similar data appears in uppercase form in
 * GetSmsCodeForKJRespBean and HBGetMsgCodeForKJResp, so mapping code keyed by field name needs
 * each class's exact spelling.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class GetMsgCodeForKJResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Declared explicitly because adding the String constructor removes Java's implicit
	 * no-argument one, which reflective or framework instantiation needs.
	 */
	public GetMsgCodeForKJResp() {
	}

	/** Starts with the given reply code (null: not yet known). */
	public GetMsgCodeForKJResp(String responseCode) {
		setResponseCode(responseCode);
	}

	private String bankAgrCd;

	public String getBankAgrCd() {
		return bankAgrCd;
	}

	public void setBankAgrCd(String value) {
		this.bankAgrCd = value;
	}

	private String imgeUrl;

	public String getImgeUrl() {
		return imgeUrl;
	}

	public void setImgeUrl(String value) {
		this.imgeUrl = value;
	}

	private String isSmsFlag;

	public String getIsSmsFlag() {
		return isSmsFlag;
	}

	public void setIsSmsFlag(String value) {
		this.isSmsFlag = value;
	}

	private String smsJrnNo;

	public String getSmsJrnNo() {
		return smsJrnNo;
	}

	public void setSmsJrnNo(String value) {
		this.smsJrnNo = value;
	}

	private String smsPort;

	public String getSmsPort() {
		return smsPort;
	}

	public void setSmsPort(String value) {
		this.smsPort = value;
	}

	/**
	 * The only uppercase field here; its bean property stays USRAUTHTYP while its sibling is
	 * usrauthtypdesc in lowercase.
	 */
	private String USRAUTHTYP;

	public String getUSRAUTHTYP() {
		return USRAUTHTYP;
	}

	public void setUSRAUTHTYP(String value) {
		this.USRAUTHTYP = value;
	}

	private String usrauthtypdesc;

	public String getUsrauthtypdesc() {
		return usrauthtypdesc;
	}

	public void setUsrauthtypdesc(String value) {
		this.usrauthtypdesc = value;
	}
}
