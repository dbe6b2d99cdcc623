/*
 * Response bean on ResponseBean with one ISREG String, null until set and never parsed here.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class QueryUsrStsRespBean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String ISREG;

	public String getISREG() {
		return ISREG;
	}

	public void setISREG(String value) {
		this.ISREG = value;
	}
}
