/*
 * Builds request 701001, which fetches the numbers that take the authentication SMS. The body
 * carries no fields, and the reply is read by GetTelRespParser.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.parser.GetTelRespParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

/**
 * Request 701001: the operators' numbers that take the security-authentication SMS.
 */
public class GetAuthenticaTelReq extends RequestBean {
	private static final long serialVersionUID = 1L;

	@Override
	public String getRequestKey() {
		return "701001";
	}

	@Override
	public String getRequestStr() {
		// Null name and value arrays give a message with only the request key and no fields.
		return XmlBuildHelper.buildMessage(getRequestKey(), null, null);
	}

	@Override
	public TextMessageParser getMessageParser() {
		return new GetTelRespParser();
	}
}
