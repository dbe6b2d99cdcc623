/*
 * Response bean on ResponseBean carrying a single drwTolBal value as an unparsed String, null
 * until set.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class QueryAccBalResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String drwTolBal;

	public String getDrwTolBal() {
		return drwTolBal;
	}

	public void setDrwTolBal(String value) {
		this.drwTolBal = value;
	}
}
