/*
 * Response bean on ResponseBean with one payState String, returned exactly as set and null before
 * that.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class QueryPayStateResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String payState;

	public String getPayState() {
		return payState;
	}

	public void setPayState(String value) {
		this.payState = value;
	}
}
