/*
 * Response bean on ResponseBean that adds one sessionId String, stored as given and null until
 * set.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class RegisterRespBean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}
}
