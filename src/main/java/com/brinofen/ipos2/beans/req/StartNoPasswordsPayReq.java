/*
 * Builds request 801582, which switches password-free payment on or off. The caller sets OPRFLG
 * and NPLMT. The stored payment password is encrypted when the message is built, and its two parts
 * go out with those fields. StartNoPasswordsPayRespParser reads the reply.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.parser.StartNoPasswordsPayRespParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

/**
 * Request 801582: turn password-free small payments on or off, confirmed with the encrypted payment
 * password.
 */
public class StartNoPasswordsPayReq extends RequestBean {
	private static final long serialVersionUID = 1L;

	private String OPRFLG;
	private String NPLMT;

	public void setOPRFLG(String oprflg) {
		OPRFLG = oprflg;
	}

	public void setNPLMT(String nplmt) {
		NPLMT = nplmt;
	}

	@Override
	public String getRequestKey() {
		return "801582";
	}

	@Override
	public String getRequestStr() {
		// Encrypted from STORE_BEAN.usePayPsw at build time, so the password must be stored before
		// the request is sent. The first element is sent as PAYPSW and the second as PAYKEY.
		String[] pks = IPOSApplication.encryptPayPwd(IPOSApplication.STORE_BEAN.usePayPsw);
		return XmlBuildHelper.buildMessage(getRequestKey(), new String[] { "OPRFLG", "NPLMT", "PAYPSW", "PAYKEY" },
				new String[] { OPRFLG, NPLMT, pks[0], pks[1] });
	}

	@Override
	public TextMessageParser getMessageParser() {
		return new StartNoPasswordsPayRespParser();
	}
}
