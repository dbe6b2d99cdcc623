/*
 * Holds the fields of a pay-order response as a mutable bean on top of ResponseBean, with one
 * private String per value plus a list of Tickets. Values go in through the setters and come back
 * unchanged through the getters. There is no parsing, defaulting or check that fields agree with
 * each other, such as AMOUNT against ordAmt. Every field, the ticket list included, is null until
 * its setter is called.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.beans.Tickets;
import java.util.List;

import com.brinofen.ipos2.sys.ResponseBean;

public class PayOrderRespbean extends ResponseBean {
	/**
	 * Fixed at 1L, so Java serialization of this class, if used, still accepts streams written
	 * before fields were added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Upper-case names keep their case as JavaBeans property names because the first two letters
	 * are capitals, so getAMOUNT maps to the property AMOUNT.
	 */
	private String AMOUNT;

	public String getAMOUNT() {
		return AMOUNT;
	}

	public void setAMOUNT(String value) {
		this.AMOUNT = value;
	}

	private String callbackData;

	public String getCallbackData() {
		return callbackData;
	}

	public void setCallbackData(String value) {
		this.callbackData = value;
	}

	private String callbackUrl;

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String value) {
		this.callbackUrl = value;
	}

	private String drwFrzBal;

	public String getDrwFrzBal() {
		return drwFrzBal;
	}

	public void setDrwFrzBal(String value) {
		this.drwFrzBal = value;
	}

	private String drwTolBal;

	public String getDrwTolBal() {
		return drwTolBal;
	}

	public void setDrwTolBal(String value) {
		this.drwTolBal = value;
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

	private String NCUFLG;

	public String getNCUFLG() {
		return NCUFLG;
	}

	public void setNCUFLG(String value) {
		this.NCUFLG = value;
	}

	private String ORDERID;

	public String getORDERID() {
		return ORDERID;
	}

	public void setORDERID(String value) {
		this.ORDERID = value;
	}

	private String ordAmt;

	public String getOrdAmt() {
		return ordAmt;
	}

	public void setOrdAmt(String value) {
		this.ordAmt = value;
	}

	private String pwid;

	public String getPwid() {
		return pwid;
	}

	public void setPwid(String value) {
		this.pwid = value;
	}

	private String RPMORDERNO;

	public String getRPMORDERNO() {
		return RPMORDERNO;
	}

	public void setRPMORDERNO(String value) {
		this.RPMORDERNO = value;
	}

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

	private String RSTOPRTYP;

	public String getRSTOPRTYP() {
		return RSTOPRTYP;
	}

	public void setRSTOPRTYP(String value) {
		this.RSTOPRTYP = value;
	}

	/**
	 * Held as plain text. Nothing here computes or verifies it against the other fields, so any
	 * such check happens wherever this bean is read.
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

	/**
	 * Unlike the list in LoginRespBean, this one is not pre-filled, so getTicketList returns null
	 * until setTicketList runs. Callers must check for null before iterating.
	 */
	private List<Tickets> ticketList;

	public List<Tickets> getTicketList() {
		return ticketList;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through the getter.
	 */
	public void setTicketList(List<Tickets> value) {
		this.ticketList = value;
	}

	/**
	 * usrPayDt and usrPayTm are separate Strings; no combined date-time is formed or validated
	 * here.
	 */
	private String usrPayDt;

	public String getUsrPayDt() {
		return usrPayDt;
	}

	public void setUsrPayDt(String value) {
		this.usrPayDt = value;
	}

	private String usrPayTm;

	public String getUsrPayTm() {
		return usrPayTm;
	}

	public void setUsrPayTm(String value) {
		this.usrPayTm = value;
	}

	private String VERSION;

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String value) {
		this.VERSION = value;
	}
}
