/*
 * Holds four strings from a cash reply, dRWTOTBAl, RSTAUTHID, STBAL and USRAUTHTYP; each is
 * independent and null until set.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class HBCashRespBean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * The getter is getDRWTOTBAl, so JavaBeans introspection names the property DRWTOTBAl while
	 * the field is dRWTOTBAl; a mapper that reads fields and one that reads properties see
	 * different keys. HBRechargeRespBean has the same pair.
	 */
	private String dRWTOTBAl;

	public String getDRWTOTBAl() {
		return dRWTOTBAl;
	}

	public void setDRWTOTBAl(String value) {
		this.dRWTOTBAl = value;
	}

	private String RSTAUTHID;

	public String getRSTAUTHID() {
		return RSTAUTHID;
	}

	public void setRSTAUTHID(String value) {
		this.RSTAUTHID = value;
	}

	private String STBAL;

	public String getSTBAL() {
		return STBAL;
	}

	public void setSTBAL(String value) {
		this.STBAL = value;
	}

	private String USRAUTHTYP;

	public String getUSRAUTHTYP() {
		return USRAUTHTYP;
	}

	public void setUSRAUTHTYP(String value) {
		this.USRAUTHTYP = value;
	}
}
