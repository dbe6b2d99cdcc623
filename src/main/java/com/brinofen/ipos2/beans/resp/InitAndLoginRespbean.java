/*
 * Holds the strings of a combined init-and-login reply plus one KJRecItem. Values are stored
 * exactly as set; amounts, dates and flags are not parsed. The mixed case of the names fixes the
 * JavaBeans property names: getOrDamt gives orDamt and getCREDT gives CREDT. InitRespbean and
 * HBInitRespBean hold similar values under other spellings, so code mapping one onto another must
 * pair names explicitly.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class InitAndLoginRespbean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Uppercase like InitRespbean's CREDT, while HBInitRespBean spells it credt; property matching
	 * is case-sensitive.
	 */
	private String CREDT;

	public String getCREDT() {
		return CREDT;
	}

	public void setCREDT(String value) {
		this.CREDT = value;
	}

	private String existNew;

	public String getExistNew() {
		return existNew;
	}

	public void setExistNew(String value) {
		this.existNew = value;
	}

	private String idNo;

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String value) {
		this.idNo = value;
	}

	private String isBind;

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String value) {
		this.isBind = value;
	}

	/**
	 * A single KJRecItem, not a list as in HBQueryKJBankListResp, despite the shared ktRecItems
	 * name; it is null until set and the getter returns the stored object itself.
	 */
	private KJRecItem ktRecItems;

	public KJRecItem getKtRecItems() {
		return ktRecItems;
	}

	public void setKtRecItems(KJRecItem value) {
		this.ktRecItems = value;
	}

	private String mblNo;

	public String getMblNo() {
		return mblNo;
	}

	public void setMblNo(String value) {
		this.mblNo = value;
	}

	private String newVerUrl;

	public String getNewVerUrl() {
		return newVerUrl;
	}

	public void setNewVerUrl(String value) {
		this.newVerUrl = value;
	}

	/**
	 * orDamt and orDdt keep their inner capital D, so a serializer keyed by property name emits
	 * exactly orDamt and orDdt.
	 */
	private String orDamt;

	public String getOrDamt() {
		return orDamt;
	}

	public void setOrDamt(String value) {
		this.orDamt = value;
	}

	private String orDdt;

	public String getOrDdt() {
		return orDdt;
	}

	public void setOrDdt(String value) {
		this.orDdt = value;
	}

	private String ordNo;

	public String getOrdNo() {
		return ordNo;
	}

	public void setOrdNo(String value) {
		this.ordNo = value;
	}

	private String payPswDsts;

	public String getPayPswDsts() {
		return payPswDsts;
	}

	public void setPayPswDsts(String value) {
		this.payPswDsts = value;
	}

	private String payWay;

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String value) {
		this.payWay = value;
	}

	private String prompt;

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String value) {
		this.prompt = value;
	}

	private String relflg;

	public String getRelflg() {
		return relflg;
	}

	public void setRelflg(String value) {
		this.relflg = value;
	}

	/**
	 * CheckTokenResp carries a field of the same name; nothing here copies it between the two.
	 */
	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

	private String sysDate;

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String value) {
		this.sysDate = value;
	}

	private String sysNpflg;

	public String getSysNpflg() {
		return sysNpflg;
	}

	public void setSysNpflg(String value) {
		this.sysNpflg = value;
	}

	private String sysNplmt;

	public String getSysNplmt() {
		return sysNplmt;
	}

	public void setSysNplmt(String value) {
		this.sysNplmt = value;
	}

	/**
	 * userNpbal and userNpflg use user where HBInitRespBean uses usrnpbal and usrnpflg, so the
	 * names do not line up for automatic mapping.
	 */
	private String userNpbal;

	public String getUserNpbal() {
		return userNpbal;
	}

	public void setUserNpbal(String value) {
		this.userNpbal = value;
	}

	private String userNpflg;

	public String getUserNpflg() {
		return userNpflg;
	}

	public void setUserNpflg(String value) {
		this.userNpflg = value;
	}

	private String usrcnm;

	public String getUsrcnm() {
		return usrcnm;
	}

	public void setUsrcnm(String value) {
		this.usrcnm = value;
	}
}
