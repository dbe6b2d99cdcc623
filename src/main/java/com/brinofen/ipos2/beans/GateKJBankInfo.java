/*
 * Serializable record of one bank's quick-payment signing details. It holds the bank number and
 * name, sign flag, card type, SMS type, CVV and expiry values, a one-time payment limit, the
 * service agreement number, and the cardholder's name, ID type, ID number, bound card number and
 * bank phone. It has accessors only. The class checks no values, and every field starts as null.
 */
package com.brinofen.ipos2.beans;

import java.io.Serializable;

public class GateKJBankInfo 
		implements Serializable{
	
	/**
	 * A fixed value, so serialized instances stay readable across compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 5850257006690055687L;
	
	private String bankNo;
	private String bankName;
	private String signFlag;
	private String cardType;
	private String smsType;

	private String signCVV;
	private String signExpdt;
	/**
	 * The limit is kept as a String, so callers must parse it before comparing amounts. Note that
	 * a null value is possible.
	 */
	private String lmtAmt;//快捷一次性支付限额
	
	public String getBankNo() {
		return bankNo;
	}
	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getSignFlag() {
		return signFlag;
	}
	public void setSignFlag(String signFlag) {
		this.signFlag = signFlag;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getSmsType() {
		return smsType;
	}
	public void setSmsType(String smsType) {
		this.smsType = smsType;
	}
	public String getSignCVV() {
		return signCVV;
	}
	public void setSignCVV(String signCVV) {
		this.signCVV = signCVV;
	}
	public String getSignExpdt() {
		return signExpdt;
	}
	public void setSignExpdt(String signExpdt) {
		this.signExpdt = signExpdt;
	}

	public String getLmtAmt() {
		return lmtAmt;
	}
	public void setLmtAmt(String lmtAmt) {
		this.lmtAmt = lmtAmt;
	}
	
	@Override
	public String toString() {
		// Includes all fourteen fields. From BNKAGRCD onward, each label is joined straight to its
		// value with no "=". IDNO and BNKMBLNO also follow the previous value with no comma, so
		// IDTYP "01" and IDNO "9" print as ",IDTYP01IDNO9".
		return "GateKJBankInfo [bankNo=" + bankNo + ", bankName=" + bankName
				+ ", signFlag=" + signFlag + ", cardType=" + cardType
				+ ", smsType=" + smsType + ", signCVV=" + signCVV
				+ ", signExpdt=" + signExpdt + ", lmtAmt=" + lmtAmt
				+ ",BNKAGRCD"+BNKAGRCD+",USRCNM"+USRCNM+",IDTYP"+IDTYP
				+"IDNO"+IDNO+",CAPCRDNO"+CAPCRDNO+"BNKMBLNO"+BNKMBLNO+"]";
	}

	/**
	 * 银行服务协议号
	 */
	private String BNKAGRCD;
	/**
	 * The fields behind this and the following accessors are declared at the end of the class.
	 * Their position does not matter, because Java fields are visible to every method.
	 */
	public String getBNKAGRCD() {
		return BNKAGRCD;
	}
	public void setBNKAGRCD(String bNKAGRCD) {
		BNKAGRCD = bNKAGRCD;
	}
	public String getUSRCNM() {
		return USRCNM;
	}
	public void setUSRCNM(String uSRCNM) {
		USRCNM = uSRCNM;
	}
	public String getIDTYP() {
		return IDTYP;
	}
	public void setIDTYP(String iDTYP) {
		IDTYP = iDTYP;
	}
	public String getIDNO() {
		return IDNO;
	}
	public void setIDNO(String iDNO) {
		IDNO = iDNO;
	}
	public String getCAPCRDNO() {
		return CAPCRDNO;
	}
	public void setCAPCRDNO(String cAPCRDNO) {
		CAPCRDNO = cAPCRDNO;
	}
	public String getBNKMBLNO() {
		return BNKMBLNO;
	}
	public void setBNKMBLNO(String bNKMBLNO) {
		BNKMBLNO = bNKMBLNO;
	}
	/** 用户名 */
	private String USRCNM;
	/** 证件类型 */
	private String IDTYP;
	/** 证件号码 */
	private String IDNO;
	/** 绑定的卡号 */
	private String CAPCRDNO;
	/** 绑定的银行手机号 */
	private String BNKMBLNO;

}
