/*
 * Builds the "801220" query message with a single BNKNO element taken from the setter, and hands
 * the reply to QueryGWKJBankRespParser. A BNKNO that was never set goes into the message as null.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.parser.QueryGWKJBankRespParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

public class QueryGWKJBankReqBean extends RequestBean {

	private static final long serialVersionUID = 1L;
	private String BNKNO;

	public String getBNKNO() {
		return BNKNO;
	}

	public void setBNKNO(String bNKNO) {
		BNKNO = bNKNO;
	}

	public TextMessageParser getMessageParser() {
		return new QueryGWKJBankRespParser();
	}

	public String getRequestKey() {
		return "801220";
	}

	public String getRequestStr() {
		return XmlBuildHelper.buildMessage(getRequestKey(),
				new String[] { "BNKNO" }, new String[] { BNKNO });
	}

}
