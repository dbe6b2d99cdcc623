/*
 * Builds request 801243, which asks whether this device has been authenticated. Its body is built
 * by XmlBuildHelper.buildMessage and carries one field: VERSION from STORE_BEAN.
 * AuthenticationRespParser reads the reply.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.parser.AuthenticationRespParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

/**
 * Request 801243: whether the security-authentication SMS of this device (MAC, IMEI, IMSI in the
 * HEAD) has reached the server and bound it to the account.
 */
public class AuthenticationReq extends RequestBean {
	private static final long serialVersionUID = 1L;

	@Override
	public String getRequestKey() {
		return "801243";
	}

	@Override
	public String getRequestStr() {
		// VERSION is read each time the message is built, not when the request is created.
		return XmlBuildHelper.buildMessage(getRequestKey(), new String[] { "VERSION" },
				new String[] { IPOSApplication.STORE_BEAN.VERSION });
	}

	@Override
	public TextMessageParser getMessageParser() {
		return new AuthenticationRespParser();
	}
}
