/*
 * Adds one string, SMS_MBL_NO_LAST, to ResponseBean; its getter keeps the underscores, so the bean
 * property has the same name as the field.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class GetMessageRespbean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String SMS_MBL_NO_LAST;

	public String getSMS_MBL_NO_LAST() {
		return SMS_MBL_NO_LAST;
	}

	public void setSMS_MBL_NO_LAST(String value) {
		this.SMS_MBL_NO_LAST = value;
	}
}
