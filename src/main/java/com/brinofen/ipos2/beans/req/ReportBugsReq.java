/*
 * Builds request 801571, which sends a problem report: an order number and a description, read
 * back by ReportBugsRespParser. ReportBugActivity fills both fields from the current order and the
 * user's text.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.parser.ReportBugsRespParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

/**
 * Request 801571: a problem report (crash log or user feedback) for an order.
 */
public class ReportBugsReq extends RequestBean {
	private static final long serialVersionUID = 1L;

	private String ORDNO;
	private String QSTDESC;

	public void setORDNO(String ordno) {
		ORDNO = ordno;
	}

	public void setQSTDESC(String qstdesc) {
		QSTDESC = qstdesc;
	}

	@Override
	public String getRequestKey() {
		return "801571";
	}

	@Override
	public String getRequestStr() {
		// ORDNO stays null when setORDNO was never called, as happens in ReportBugActivity when
		// there is no current order.
		return XmlBuildHelper.buildMessage(getRequestKey(), new String[] { "ORDNO", "QSTDESC" },
				new String[] { ORDNO, QSTDESC });
	}

	@Override
	public TextMessageParser getMessageParser() {
		return new ReportBugsRespParser();
	}
}
