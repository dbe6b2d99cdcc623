/*
 * Holds three strings, ACTAMT, dRWTOTBAl and STBAL, on top of ResponseBean; amounts stay text and
 * nothing relates them.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class HBRechargeRespBean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String ACTAMT;

	public String getACTAMT() {
		return ACTAMT;
	}

	public void setACTAMT(String value) {
		this.ACTAMT = value;
	}

	/**
	 * As in HBCashRespBean, the getter makes the JavaBeans property DRWTOTBAl, not the field's
	 * dRWTOTBAl.
	 */
	private String dRWTOTBAl;

	public String getDRWTOTBAl() {
		return dRWTOTBAl;
	}

	public void setDRWTOTBAl(String value) {
		this.dRWTOTBAl = value;
	}

	private String STBAL;

	public String getSTBAL() {
		return STBAL;
	}

	public void setSTBAL(String value) {
		this.STBAL = value;
	}
}
