/*
 * Holds three question strings, QUS1 to QUS3, as separate fields rather than a list, so supporting
 * a fourth means adding a field and its accessors.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class HBGetSetPwdQusResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String QUS1;

	public String getQUS1() {
		return QUS1;
	}

	public void setQUS1(String value) {
		this.QUS1 = value;
	}

	private String QUS2;

	public String getQUS2() {
		return QUS2;
	}

	public void setQUS2(String value) {
		this.QUS2 = value;
	}

	private String QUS3;

	public String getQUS3() {
		return QUS3;
	}

	public void setQUS3(String value) {
		this.QUS3 = value;
	}
}
