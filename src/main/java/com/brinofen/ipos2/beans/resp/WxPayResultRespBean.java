/*
 * Reply bean that adds a single string, ISPAYED, to the common reply code, message and request
 * key.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class WxPayResultRespBean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String ISPAYED;

	public String getISPAYED() {
		return ISPAYED;
	}

	public void setISPAYED(String value) {
		this.ISPAYED = value;
	}
}
