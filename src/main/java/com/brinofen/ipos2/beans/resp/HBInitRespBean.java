/*
 * Holds a flat set of lowercase and uppercase strings for an init reply, plus a list of Tickets.
 * Values are kept as given with no parsing, so amounts such as ordamt, REDAMT and RPAMT stay text.
 * InitAndLoginRespbean and InitRespbean carry several similar values under differently cased
 * names, such as idno against idNo, isbind against isBind and defpayway against defPayWay.
 * Property-based mappers match case exactly, so these spellings are not interchangeable.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.beans.Tickets;
import java.util.ArrayList;

import com.brinofen.ipos2.sys.ResponseBean;

public class HBInitRespBean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String acsts;

	public String getAcsts() {
		return acsts;
	}

	public void setAcsts(String value) {
		this.acsts = value;
	}

	private String COUPONSFLAG;

	public String getCOUPONSFLAG() {
		return COUPONSFLAG;
	}

	public void setCOUPONSFLAG(String value) {
		this.COUPONSFLAG = value;
	}

	private String credt;

	public String getCredt() {
		return credt;
	}

	public void setCredt(String value) {
		this.credt = value;
	}

	private String defpayway;

	public String getDefpayway() {
		return defpayway;
	}

	public void setDefpayway(String value) {
		this.defpayway = value;
	}

	private String goodsnm;

	public String getGoodsnm() {
		return goodsnm;
	}

	public void setGoodsnm(String value) {
		this.goodsnm = value;
	}

	private String idno;

	public String getIdno() {
		return idno;
	}

	public void setIdno(String value) {
		this.idno = value;
	}

	private String isbind;

	public String getIsbind() {
		return isbind;
	}

	public void setIsbind(String value) {
		this.isbind = value;
	}

	private String mblno;

	public String getMblno() {
		return mblno;
	}

	public void setMblno(String value) {
		this.mblno = value;
	}

	private String ordamt;

	public String getOrdamt() {
		return ordamt;
	}

	public void setOrdamt(String value) {
		this.ordamt = value;
	}

	private String ordno;

	public String getOrdno() {
		return ordno;
	}

	public void setOrdno(String value) {
		this.ordno = value;
	}

	private String payway;

	public String getPayway() {
		return payway;
	}

	public void setPayway(String value) {
		this.payway = value;
	}

	/**
	 * REDAMT and RPAMT are the only uppercase amount names here; both remain strings and nothing
	 * relates them to ordamt.
	 */
	private String REDAMT;

	public String getREDAMT() {
		return REDAMT;
	}

	public void setREDAMT(String value) {
		this.REDAMT = value;
	}

	private String RPAMT;

	public String getRPAMT() {
		return RPAMT;
	}

	public void setRPAMT(String value) {
		this.RPAMT = value;
	}

	/**
	 * sysnpflg, sysnplmt, usrnpbal and usrnpflg each stand alone; no comparison is made between
	 * them in this class.
	 */
	private String sysnpflg;

	public String getSysnpflg() {
		return sysnpflg;
	}

	public void setSysnpflg(String value) {
		this.sysnpflg = value;
	}

	private String sysnplmt;

	public String getSysnplmt() {
		return sysnplmt;
	}

	public void setSysnplmt(String value) {
		this.sysnplmt = value;
	}

	/**
	 * Starts as an empty list, so getTicketList never returns null unless setTicketList is given
	 * null; the getter returns this live list, so additions through it change the bean.
	 */
	private ArrayList<Tickets> ticketList = new ArrayList<>();

	public ArrayList<Tickets> getTicketList() {
		return ticketList;
	}

	public void setTicketList(ArrayList<Tickets> value) {
		this.ticketList = value;
	}

	private String usrcnm;

	public String getUsrcnm() {
		return usrcnm;
	}

	public void setUsrcnm(String value) {
		this.usrcnm = value;
	}

	private String usrnpbal;

	public String getUsrnpbal() {
		return usrnpbal;
	}

	public void setUsrnpbal(String value) {
		this.usrnpbal = value;
	}

	private String usrnpflg;

	public String getUsrnpflg() {
		return usrnpflg;
	}

	public void setUsrnpflg(String value) {
		this.usrnpflg = value;
	}
}
