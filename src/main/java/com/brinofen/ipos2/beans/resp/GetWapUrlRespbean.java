/*
 * Adds one string, pwUrl, to ResponseBean; it is kept as given and not checked as a URL.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class GetWapUrlRespbean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String pwUrl;

	public String getPwUrl() {
		return pwUrl;
	}

	public void setPwUrl(String value) {
		this.pwUrl = value;
	}
}
