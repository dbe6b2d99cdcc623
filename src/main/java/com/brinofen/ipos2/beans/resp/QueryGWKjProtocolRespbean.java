/*
 * Response bean on ResponseBean with eight String values: bank fields, card type, identity fields
 * and a name. Each is stored as given and is null until set.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class QueryGWKjProtocolRespbean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String bankName;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String value) {
		this.bankName = value;
	}

	private String bindFlag;

	public String getBindFlag() {
		return bindFlag;
	}

	public void setBindFlag(String value) {
		this.bindFlag = value;
	}

	/**
	 * Spelled bnkAgrcd here while QueryAgreementRespBean uses bankAgrCd, and the same goes for
	 * bnkNo against bankNo and idTyp against idType. The JavaBeans property names of the two beans
	 * therefore differ even where the values look alike.
	 */
	private String bnkAgrcd;

	public String getBnkAgrcd() {
		return bnkAgrcd;
	}

	public void setBnkAgrcd(String value) {
		this.bnkAgrcd = value;
	}

	private String bnkNo;

	public String getBnkNo() {
		return bnkNo;
	}

	public void setBnkNo(String value) {
		this.bnkNo = value;
	}

	private String crdType;

	public String getCrdType() {
		return crdType;
	}

	public void setCrdType(String value) {
		this.crdType = value;
	}

	private String idNo;

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String value) {
		this.idNo = value;
	}

	private String idTyp;

	public String getIdTyp() {
		return idTyp;
	}

	public void setIdTyp(String value) {
		this.idTyp = value;
	}

	private String usrCnm;

	public String getUsrCnm() {
		return usrCnm;
	}

	public void setUsrCnm(String value) {
		this.usrCnm = value;
	}
}
