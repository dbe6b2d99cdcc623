/*
 * Builds a QueryGWKJBankRespbean from a response XML string, reading ROOT, HEAD and BODY in strict
 * order with a pull parser. HEAD supplies the response code and message. Each REC in BODY becomes
 * one GateKJBankInfo, and these are collected in document order into a list that is set on the
 * bean only when at least one REC was read. Any structural mismatch throws and ends in a null
 * result.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.GateKJBankInfo;
import com.brinofen.ipos2.beans.resp.QueryGWKJBankRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Gate_WaY KuaiJie_Bank Resonse Bean Parser
 * 
 */
public class QueryGWKJBankRespParser extends TextMessageParser {

	public ResponseBean parser(String xml) {
		XmlPullParser parser = this.getXmlPullParser(xml);
		if (parser == null)
			return null;

		QueryGWKJBankRespbean queryGateWayKJBankRespbean = null;
		ArrayList<GateKJBankInfo> gateKJBankInfos = null;
		try {
			queryGateWayKJBankRespbean = new QueryGWKJBankRespbean();
			gateKJBankInfos = new ArrayList<GateKJBankInfo>();

			// parser.START_TAG = 2
			parser.next();
			parser.require(2, null, "ROOT");

			parser.next();
			parser.require(2, null, "HEAD");
			// The loop ends on the first event that is not a start tag. The require after it then
			// demands HEAD's end tag, so any other event at that point fails the parse.
			while (parser.next() == 2) {
				String name = parser.getName();
				if (name != null && name.equals("ERRORINFO"))
					queryGateWayKJBankRespbean.setResponseMsg(parser.nextText());
				else if (name != null && name.equals("RSPCD"))
					queryGateWayKJBankRespbean.setResponseCode(parser
							.nextText());
				else {
					// Ignore
					parser.nextText();
				}
				// parser.END_TAG = 3
				parser.require(3, null, name);
			}
			parser.require(3, null, "HEAD");

			parser.next();
			parser.require(2, null, "BODY");
			while (parser.next() == 2) {
				String name = parser.getName();
				if (name != null && name.equals("REC")) {
					// Gate Way KuaiJie BankInfo
					GateKJBankInfo gateKJBankInfo = new GateKJBankInfo();
					// Walks the REC's own children, each of which must hold only text. A name not
					// matched below is still consumed by nextText and dropped. The loop ends on
					// REC's end tag, which the outer require then checks.
					while (parser.next() == 2) {
						String recName = parser.getName();
						String recValue = parser.nextText();
						if (recName != null && recValue != null
								&& recName.equals("BNKNO"))
							gateKJBankInfo.setBankNo(recValue);
						else if (recName != null && recValue != null
								&& recName.equals("BANKNAME"))
							gateKJBankInfo.setBankName(recValue);
						else if (recName != null && recValue != null
								&& recName.equals("SIGNFLG"))
							gateKJBankInfo.setSignFlag(recValue);
						else if (recName != null && recValue != null
								&& recName.equals("CRDTYPE"))
							gateKJBankInfo.setCardType(recValue);
						else if (recName != null && recValue != null
								&& recName.equals("SMSTYP"))
							gateKJBankInfo.setSmsType(recValue);
						else if (recName != null && recValue != null
								&& recName.equals("SIGNCVV"))
							gateKJBankInfo.setSignCVV(recValue);
						else if (recName != null && recValue != null
								&& recName.equals("SIGNEXPDT"))
							gateKJBankInfo.setSignExpdt(recValue);
						else if (recName != null && recValue != null
								&& recName.equals("LMTAMT"))
							gateKJBankInfo.setLmtAmt(recValue);
						// parser.END_TAG = 3
						parser.require(3, null, recName);
					}
					gateKJBankInfos.add(gateKJBankInfo);

				} else {
					// Ignore
					parser.nextText();
				}
				parser.require(3, null, name);
			}
			parser.require(3, null, "BODY");
			parser.next();
			parser.require(3, null, "ROOT");
			parser.next();
			parser.require(1, null, null);
			// With no REC elements the list is never passed to the bean, so the bean keeps
			// whatever value it already holds instead of an empty list.
			if(gateKJBankInfos.size()!=0)
				queryGateWayKJBankRespbean.setGateKJBankInfos(gateKJBankInfos);
			return (ResponseBean) queryGateWayKJBankRespbean;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
