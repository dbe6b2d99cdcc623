/*
 * Parses an initialisation response into an InitRespbean. parserHead consumes the header, then
 * each text-only BODY child is sent by exact, case-sensitive name to one bean setter. The ROOT end
 * tag and the document end are checked last. Some tags go to setters with other names: ORDNO goes
 * to setCmpayOrderId, MBLNO to setMobileNo and ORDAMT to setOrderAmt. A failed check or any other
 * exception returns null, as does a null from getXmlPullParser.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.InitRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * 初始化
 */
public class InitRespParser extends TextMessageParser {
	@Override
	public ResponseBean parser(String source) {
		InitRespbean initRespbean = null;
		XmlPullParser parser = getXmlPullParser(source);
		if (parser != null) {
			try {
				// Created before parsing starts so that setters can fill it as tags arrive. It is
				// dropped in the catch, so a partly filled bean is never returned.
				initRespbean = new InitRespbean();
				parser.next();
				parser.require(XmlPullParser.START_TAG, null, "ROOT");
				parser.next();
				// Must leave the cursor on the BODY start tag, or the require below throws.
				parserHead(parser, initRespbean);

				parser.require(XmlPullParser.START_TAG, null, "BODY");

				// A body like <BODY><PKVALUE>ab</PKVALUE></BODY> runs once. next gives the PKVALUE
				// start tag, nextText returns "ab" and stops on its end tag, then next gives the
				// BODY end tag and the loop ends. Elements within BODY may come in any order.
				while (parser.next() == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					String text;
					if (tagName != null && tagName.equals("ERRORINFO")) {
						text = parser.nextText();
						initRespbean.setResponseMsg(text);
					} else if (tagName != null && tagName.equals("PKVALUE")) {
						text = parser.nextText();
						initRespbean.setPkValue(text);
					} else if (tagName != null && tagName.equals("ISBIND")) {
						text = parser.nextText();
						initRespbean.setIsBind(text);
					} else if (tagName != null && tagName.equals("MBLNO")) {
						text = parser.nextText();
						initRespbean.setMobileNo(text);
					} else if (tagName != null && tagName.equals("UA")) {
						text = parser.nextText();
						initRespbean.setUa(text);
					} else if (tagName != null && tagName.equals("SYSDATE")) {
						text = parser.nextText();
						initRespbean.setSysdate(text);
					} else if (tagName != null && tagName.equals("ISREG")) {
						text = parser.nextText();
						initRespbean.setReg(text);
					} else if (tagName != null && tagName.equals("EXISTNEW")) {
						text = parser.nextText();
						initRespbean.setExistnew(text);
					} else if (tagName != null && tagName.equals("PROMPT")) {
						text = parser.nextText();
						initRespbean.setPrompt(text);
					} else if (tagName != null && tagName.equals("NEWVERID")) {
						text = parser.nextText();
						initRespbean.setNewVerId(text);
					} else if (tagName != null && tagName.equals("NEWVERURL")) {
						text = parser.nextText();
						initRespbean.setNewVerUrl(text);
					} else if (tagName != null && tagName.equals("CANREG")) {
						text = parser.nextText();
						initRespbean.setCanReg(text);
					} else if (tagName != null && tagName.equals("REASON")) {
						text = parser.nextText();
						initRespbean.setReason(text);
					} else if (tagName != null && tagName.equals("PAYWAY")) {
						text = parser.nextText();
						initRespbean.setPayWay(text);
					} else if (tagName != null && tagName.equals("PAYWAYGW")) {
						text = parser.nextText();
						initRespbean.setPayWayGW(text);
					} else if (tagName != null && tagName.equals("DEFPAYWAY")) {
						text = parser.nextText();
						initRespbean.setDefPayWay(text);
					} else if (tagName != null && tagName.equals("PAYPSWDSTS")) {
						text = parser.nextText();
						initRespbean.setPayPswdSts(text);
					} else if (tagName != null && tagName.equals("GOODSNM")) {
						text = parser.nextText();
						initRespbean.setGoodsNm(text);
					} else if (tagName != null && tagName.equals("ORDNO")) {
						text = parser.nextText();
						initRespbean.setCmpayOrderId(text);
					} else if (tagName != null && tagName.equals("ORDAMT")) {
						text = parser.nextText();
						initRespbean.setOrderAmt(text);
					} else if (tagName != null && tagName.equals("FREELOGFLG")) {
						text = parser.nextText();
						initRespbean.setFREELOGFLG(text);
					} else if (tagName != null && tagName.equals("ORDDT")) {
						text = parser.nextText();
						initRespbean.setOrderDt(text);
					} else if (tagName != null && tagName.equals("CREDT")) {
						text = parser.nextText();
						initRespbean.setCREDT(text);
					}else{
						// Unknown tags are read and ignored, so added fields need no change here
						// unless they nest elements, which would make nextText throw.
						text = parser.nextText();
					}
					parser.require(XmlPullParser.END_TAG, null, tagName);
				}
				// Holds only when the loop stopped on BODY's end tag. Whitespace or other text
				// between elements stops the loop earlier and fails here.
				parser.require(XmlPullParser.END_TAG, null, "BODY");

				parser.next();
				parser.require(XmlPullParser.END_TAG, null, "ROOT");
				parser.next();
				parser.require(XmlPullParser.END_DOCUMENT, null, null);
			} catch (Exception ex) {
				ex.printStackTrace();
				initRespbean = null;
			}
		}
		return initRespbean;
	}
}
