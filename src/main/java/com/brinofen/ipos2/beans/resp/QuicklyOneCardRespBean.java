/*
 * Response bean on ResponseBean holding bank and card text fields, several String flags and a
 * single KJRecItem rather than a list. Everything is stored and returned unchanged, and nothing
 * checks that the flags agree with each other.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class QuicklyOneCardRespBean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String bankNo;

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String value) {
		this.bankNo = value;
	}

	private String CAPCORGNM;

	public String getCAPCORGNM() {
		return CAPCORGNM;
	}

	public void setCAPCORGNM(String value) {
		this.CAPCORGNM = value;
	}

	private String cardType;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String value) {
		this.cardType = value;
	}

	private String ISBNKMBLNO;

	public String getISBNKMBLNO() {
		return ISBNKMBLNO;
	}

	public void setISBNKMBLNO(String value) {
		this.ISBNKMBLNO = value;
	}

	/**
	 * A single object rather than a list as in LoginRespBean and QueryKJBankListResp. It is null
	 * until setKjRecItem runs, and the setter keeps the caller's reference without copying.
	 */
	private KJRecItem kjRecItem;

	public KJRecItem getKjRecItem() {
		return kjRecItem;
	}

	public void setKjRecItem(KJRecItem value) {
		this.kjRecItem = value;
	}

	/**
	 * mayQuick and mayWg are separate Strings. Nothing here makes them exclusive, so both, either
	 * or neither may be set.
	 */
	private String mayQuick;

	public String getMayQuick() {
		return mayQuick;
	}

	public void setMayQuick(String value) {
		this.mayQuick = value;
	}

	private String mayWg;

	public String getMayWg() {
		return mayWg;
	}

	public void setMayWg(String value) {
		this.mayWg = value;
	}

	private String NOMAGONLYSUP;

	public String getNOMAGONLYSUP() {
		return NOMAGONLYSUP;
	}

	public void setNOMAGONLYSUP(String value) {
		this.NOMAGONLYSUP = value;
	}

	private String NOMAGONLYUSRSUP;

	public String getNOMAGONLYUSRSUP() {
		return NOMAGONLYUSRSUP;
	}

	public void setNOMAGONLYUSRSUP(String value) {
		this.NOMAGONLYUSRSUP = value;
	}

	private String USRUPDFLG;

	public String getUSRUPDFLG() {
		return USRUPDFLG;
	}

	public void setUSRUPDFLG(String value) {
		this.USRUPDFLG = value;
	}
}
