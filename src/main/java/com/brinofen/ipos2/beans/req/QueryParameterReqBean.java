/*
 * Holds the bank card, agreement and order details for the bank parameter query, turns them into a
 * message through XmlBuildHelper, and lets QueryParameterRespParser read the reply. Every value
 * comes from its own setter and nothing is read from shared application state, so fields that were
 * never set go in as null.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.parser.QueryParameterRespParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

// 银行参数查询请求报文 (801570)
public class QueryParameterReqBean extends RequestBean {

	private String BNKCRDNO;
	private String BNKAGRCD;
	private String ORDNO;
	private String ORDTYP;
	private String CAPCORG;
	private String OPRMARK;
	private String SPLAMT;
	private String CRDTYPE; // 卡类型 2 -- 储蓄卡 1 - 信用卡
	/**
	 * Passed through unchanged; no Y/N check is made here.
	 */
	private String ISREDPACK; // 是否是红包交易 Y N

	public String getRequestKey() {
		return "801570";
	}

	public String getRequestStr() {
		// Elements are sent in this order, with ORDTYP after SPLAMT rather than in field order.
		// The value array must follow the name array slot for slot.
		return XmlBuildHelper.buildMessage(getRequestKey(), new String[] {
				"BNKCRDNO", "BNKAGRCD", "ORDNO", "CAPCORG", "OPRMARK", "SPLAMT","ORDTYP", "CRDTYPE", "ISREDPACK" },
				new String[] { BNKCRDNO, BNKAGRCD, ORDNO, CAPCORG, OPRMARK, SPLAMT, ORDTYP, CRDTYPE, ISREDPACK });
	}

	public TextMessageParser getMessageParser() {
		return new QueryParameterRespParser();
	}

	public String getBNKCRDNO() {
		return BNKCRDNO;
	}

	public void setBNKCRDNO(String bNKCRDNO) {
		BNKCRDNO = bNKCRDNO;
	}

	public String getBNKAGRCD() {
		return BNKAGRCD;
	}

	public void setBNKAGRCD(String bNKAGRCD) {
		BNKAGRCD = bNKAGRCD;
	}

	public String getORDNO() {
		return ORDNO;
	}

	public void setORDNO(String oRDNO) {
		ORDNO = oRDNO;
	}

	public String getCAPCORG() {
		return CAPCORG;
	}

	public void setCAPCORG(String cAPCORG) {
		CAPCORG = cAPCORG;
	}

	public String getOPRMARK() {
		return OPRMARK;
	}

	public void setOPRMARK(String oPRMARK) {
		OPRMARK = oPRMARK;
	}

	public String getSPLAMT() {
		return SPLAMT;
	}

	public void setSPLAMT(String sPLAMT) {
		SPLAMT = sPLAMT;
	}

	public String getORDTYP() {
		return ORDTYP;
	}

	public void setORDTYP(String oRDTYP) {
		ORDTYP = oRDTYP;
	}

	public String getCRDTYPE() {
		return CRDTYPE;
	}

	public void setCRDTYPE(String cRDTYPE) {
		CRDTYPE = cRDTYPE;
	}

	public String getISREDPACK() {
		return ISREDPACK;
	}

	public void setISREDPACK(String iSREDPACK) {
		ISREDPACK = iSREDPACK;
	}

}
