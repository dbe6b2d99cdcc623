/*
 * Adds a single string, ISBIND, to whatever ResponseBean already carries; the setter stores the
 * value as given and the getter returns it, or null until set.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class AuthenticationResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String ISBIND;

	public String getISBIND() {
		return ISBIND;
	}

	public void setISBIND(String value) {
		this.ISBIND = value;
	}
}
