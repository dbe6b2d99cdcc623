/*
 * Holds six unrelated strings from a token check, added to ResponseBean's own data. Each setter
 * overwrites its field and each getter returns what was last stored, or null; nothing validates,
 * trims or links the values.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class CheckTokenResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String isreg;

	public String getIsreg() {
		return isreg;
	}

	public void setIsreg(String value) {
		this.isreg = value;
	}

	private String MBLTYP;

	public String getMBLTYP() {
		return MBLTYP;
	}

	public void setMBLTYP(String value) {
		this.MBLTYP = value;
	}

	private String paypswdsts;

	public String getPaypswdsts() {
		return paypswdsts;
	}

	public void setPaypswdsts(String value) {
		this.paypswdsts = value;
	}

	private String relflg;

	public String getRelflg() {
		return relflg;
	}

	public void setRelflg(String value) {
		this.relflg = value;
	}

	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

	/**
	 * With its first two letters uppercase, JavaBeans introspection names this property
	 * USRPWDSETNOTICED, exactly as the field; MBLTYP behaves the same way.
	 */
	private String USRPWDSETNOTICED;

	public String getUSRPWDSETNOTICED() {
		return USRPWDSETNOTICED;
	}

	public void setUSRPWDSETNOTICED(String value) {
		this.USRPWDSETNOTICED = value;
	}
}
