/*
 * Adds one string, capcorgDetail, to ResponseBean; the value is stored and returned unchanged, and
 * is null until set.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class GetMobileMessageResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String capcorgDetail;

	public String getCapcorgDetail() {
		return capcorgDetail;
	}

	public void setCapcorgDetail(String value) {
		this.capcorgDetail = value;
	}
}
