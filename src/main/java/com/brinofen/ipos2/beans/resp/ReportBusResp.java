/*
 * Response bean on ResponseBean with one SUCC_TIP String, exposed through getSUCC_TIP and
 * setSUCC_TIP and null until set.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class ReportBusResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String SUCC_TIP;

	public String getSUCC_TIP() {
		return SUCC_TIP;
	}

	public void setSUCC_TIP(String value) {
		this.SUCC_TIP = value;
	}
}
