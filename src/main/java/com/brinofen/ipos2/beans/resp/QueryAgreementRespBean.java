/*
 * Response bean on ResponseBean that carries eight String values, with bank and identity fields
 * among them. Each is stored and returned unchanged and stays null until its setter runs.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class QueryAgreementRespBean extends ResponseBean {
	/**
	 * Fixed at 1L like the other response beans in this package, so Java serialization compares
	 * this value if used.
	 */
	private static final long serialVersionUID = 1L;

	private String bankAgrCd;

	public String getBankAgrCd() {
		return bankAgrCd;
	}

	public void setBankAgrCd(String value) {
		this.bankAgrCd = value;
	}

	private String bankName;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String value) {
		this.bankName = value;
	}

	private String bankNo;

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String value) {
		this.bankNo = value;
	}

	/**
	 * Kept as text rather than a boolean, so the caller decides which strings count as bound; no
	 * value is checked here.
	 */
	private String bindFlag;

	public String getBindFlag() {
		return bindFlag;
	}

	public void setBindFlag(String value) {
		this.bindFlag = value;
	}

	private String cardType;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String value) {
		this.cardType = value;
	}

	private String idNo;

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String value) {
		this.idNo = value;
	}

	private String idType;

	public String getIdType() {
		return idType;
	}

	public void setIdType(String value) {
		this.idType = value;
	}

	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String value) {
		this.userName = value;
	}
}
