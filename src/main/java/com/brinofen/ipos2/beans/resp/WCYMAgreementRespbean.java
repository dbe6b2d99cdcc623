/*
 * Response bean on ResponseBean with eight upper-case String values covering bank, card and user
 * fields, each stored as set and null until then.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class WCYMAgreementRespbean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Capitalized names such as BNKIDNO stay unchanged as JavaBeans property names, since their
	 * first two letters are capitals.
	 */
	private String BNKIDNO;

	public String getBNKIDNO() {
		return BNKIDNO;
	}

	public void setBNKIDNO(String value) {
		this.BNKIDNO = value;
	}

	private String BNKMBLNO;

	public String getBNKMBLNO() {
		return BNKMBLNO;
	}

	public void setBNKMBLNO(String value) {
		this.BNKMBLNO = value;
	}

	private String CAPCORG;

	public String getCAPCORG() {
		return CAPCORG;
	}

	public void setCAPCORG(String value) {
		this.CAPCORG = value;
	}

	private String CAPCRDNO;

	public String getCAPCRDNO() {
		return CAPCRDNO;
	}

	public void setCAPCRDNO(String value) {
		this.CAPCRDNO = value;
	}

	private String CORGNM;

	public String getCORGNM() {
		return CORGNM;
	}

	public void setCORGNM(String value) {
		this.CORGNM = value;
	}

	private String CRDTYPE;

	public String getCRDTYPE() {
		return CRDTYPE;
	}

	public void setCRDTYPE(String value) {
		this.CRDTYPE = value;
	}

	/**
	 * Named SINGFLG here, not SIGNFLG as in QueryParameterRespBean, so the two property names do
	 * not match.
	 */
	private String SINGFLG;

	public String getSINGFLG() {
		return SINGFLG;
	}

	public void setSINGFLG(String value) {
		this.SINGFLG = value;
	}

	private String USRNM;

	public String getUSRNM() {
		return USRNM;
	}

	public void setUSRNM(String value) {
		this.USRNM = value;
	}
}
