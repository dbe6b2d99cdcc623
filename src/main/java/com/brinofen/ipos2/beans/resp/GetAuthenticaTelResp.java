/*
 * Three independent strings, CMCC, TELECOM and UNICOM, added to ResponseBean; each is null until
 * its setter runs and none depends on another.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class GetAuthenticaTelResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String CMCC;

	public String getCMCC() {
		return CMCC;
	}

	public void setCMCC(String value) {
		this.CMCC = value;
	}

	private String TELECOM;

	public String getTELECOM() {
		return TELECOM;
	}

	public void setTELECOM(String value) {
		this.TELECOM = value;
	}

	private String UNICOM;

	public String getUNICOM() {
		return UNICOM;
	}

	public void setUNICOM(String value) {
		this.UNICOM = value;
	}
}
