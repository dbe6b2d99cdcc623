/*
 * Describes one outgoing request, keyed "2100020", whose message is built through XmlBuildHelper
 * from the three order and network fields, in the order ORD_NO, NET_OPR, NET_TYP. Its parser
 * ignores the response text and returns a fresh JFCLLTJRespbean, so no reply data reaches the
 * caller.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.beans.resp.JFCLLTJRespbean;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

public class JFCLLTjReq extends RequestBean {

	private static final long serialVersionUID = 1L;

	private String ORD_NO;
	private String NET_OPR;
	private String NET_TYP;

	public String getRequestKey() {
		return "2100020";
	}

	@Override
	public String getRequestStr() {
		// Fields that were never set go in as null. The name and value arrays must keep the same
		// length and order.
		return XmlBuildHelper.buildMessage(getRequestKey(), new String[] {
				"ORD_NO", "NET_OPR", "NET_TYP" }, new String[] { ORD_NO,
				NET_OPR, NET_TYP });
	}

	@Override
	public TextMessageParser getMessageParser() {
		return new TextMessageParser() {
			@Override
			public ResponseBean parser(String resp) {
				return new JFCLLTJRespbean();
			}
		};
	}

	/**
	 * @return the oRD_NO
	 */
	public String getORD_NO() {
		return ORD_NO;
	}

	/**
	 * @param oRDNO
	 *            the oRDNO to set
	 */
	public void setORD_NO(String oRDNO) {
		ORD_NO = oRDNO;
	}

	/**
	 * @return the nET_OPR
	 */
	public String getNET_OPR() {
		return NET_OPR;
	}

	/**
	 * @param nETOPR
	 *            the nETOPR to set
	 */
	public void setNET_OPR(String nETOPR) {
		NET_OPR = nETOPR;
	}

	/**
	 * @return the nET_TYP
	 */
	public String getNET_TYP() {
		return NET_TYP;
	}

	/**
	 * @param nETTYP
	 *            the nETTYP to set
	 */
	public void setNET_TYP(String nETTYP) {
		NET_TYP = nETTYP;
	}

}
