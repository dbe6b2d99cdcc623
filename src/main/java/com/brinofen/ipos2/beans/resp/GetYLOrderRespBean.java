/*
 * Holds the uppercase strings of an order reply: amount, merchant and order identifiers, status,
 * trade code and time, version, MBLNO and a signature. It shares AMOUNT, MERCHANTID, MERCHORDERID,
 * ORDERID, RPMORDERNO, SIGN, STATUS, TRADETIME and VERSION with GWPayResp, adds MBLNO and
 * TRADECODE, and lacks the callback and USRPAY fields. There is no shared parent, so a field edit
 * must be made in both classes where it applies.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class GetYLOrderRespBean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a string; no numeric parsing or rounding takes place.
	 */
	private String AMOUNT;

	public String getAMOUNT() {
		return AMOUNT;
	}

	public void setAMOUNT(String value) {
		this.AMOUNT = value;
	}

	private String MBLNO;

	public String getMBLNO() {
		return MBLNO;
	}

	public void setMBLNO(String value) {
		this.MBLNO = value;
	}

	private String MERCHANTID;

	public String getMERCHANTID() {
		return MERCHANTID;
	}

	public void setMERCHANTID(String value) {
		this.MERCHANTID = value;
	}

	private String MERCHORDERID;

	public String getMERCHORDERID() {
		return MERCHORDERID;
	}

	public void setMERCHORDERID(String value) {
		this.MERCHORDERID = value;
	}

	private String ORDERID;

	public String getORDERID() {
		return ORDERID;
	}

	public void setORDERID(String value) {
		this.ORDERID = value;
	}

	private String RPMORDERNO;

	public String getRPMORDERNO() {
		return RPMORDERNO;
	}

	public void setRPMORDERNO(String value) {
		this.RPMORDERNO = value;
	}

	/**
	 * Stored verbatim; nothing in this class recomputes it from the other fields.
	 */
	private String SIGN;

	public String getSIGN() {
		return SIGN;
	}

	public void setSIGN(String value) {
		this.SIGN = value;
	}

	private String STATUS;

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String value) {
		this.STATUS = value;
	}

	private String TRADECODE;

	public String getTRADECODE() {
		return TRADECODE;
	}

	public void setTRADECODE(String value) {
		this.TRADECODE = value;
	}

	private String TRADETIME;

	public String getTRADETIME() {
		return TRADETIME;
	}

	public void setTRADETIME(String value) {
		this.TRADETIME = value;
	}

	private String VERSION;

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String value) {
		this.VERSION = value;
	}
}
