/*
 * Builds request 801212, which checks whether a bank card can pay. The caller sets whichever
 * fields apply through the setters, and any field left unset goes into the message as null.
 * QuicklyOneCardReqParser reads the reply.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.parser.QuicklyOneCardReqParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

/**
 * Request 801212: whether a bank card can pay by quick pay or gateway.
 */
public class QuicklyOneCardReqBean extends RequestBean {
	private static final long serialVersionUID = 1L;

	private String bankCardNo;
	private String BNKAGRCD;
	private String CAPCORG;
	private String CRDTYPE;
	private String OPRMARK;
	private String ORDNO;
	private String ORDTYP;
	private String SPLAMT;
	private String queryQuickPra;
	private String quickCheckWg;

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public void setBNKAGRCD(String bNKAGRCD) {
		BNKAGRCD = bNKAGRCD;
	}

	public void setCAPCORG(String cAPCORG) {
		CAPCORG = cAPCORG;
	}

	public void setCRDTYPE(String cRDTYPE) {
		CRDTYPE = cRDTYPE;
	}

	public void setOPRMARK(String oPRMARK) {
		OPRMARK = oPRMARK;
	}

	public void setORDNO(String oRDNO) {
		ORDNO = oRDNO;
	}

	public void setORDTYP(String oRDTYP) {
		ORDTYP = oRDTYP;
	}

	public void setSPLAMT(String sPLAMT) {
		SPLAMT = sPLAMT;
	}

	public void setQueryQuickPra(String queryQuickPra) {
		this.queryQuickPra = queryQuickPra;
	}

	public void setQuickCheckWg(String quickCheckWg) {
		this.quickCheckWg = quickCheckWg;
	}

	@Override
	public String getRequestKey() {
		return "801212";
	}

	@Override
	public String getRequestStr() {
		// Names and values are paired by index. Some message tags differ from the field names:
		// bankCardNo goes out as BNKCRDNO, queryQuickPra as QRYQUICKPRA and quickCheckWg as
		// QUICKCHKWG. A new field needs an entry in both arrays at the same position.
		return XmlBuildHelper.buildMessage(getRequestKey(), new String[] { "BNKCRDNO", "BNKAGRCD", "CAPCORG",
				"CRDTYPE", "OPRMARK", "ORDNO", "ORDTYP", "SPLAMT", "QRYQUICKPRA", "QUICKCHKWG" }, new String[] {
				bankCardNo, BNKAGRCD, CAPCORG, CRDTYPE, OPRMARK, ORDNO, ORDTYP, SPLAMT, queryQuickPra, quickCheckWg });
	}

	@Override
	public TextMessageParser getMessageParser() {
		return new QuicklyOneCardReqParser();
	}
}
