/*
 * Turns a recharge response XML string into an HBRechargeRespBean by walking ROOT, HEAD and BODY
 * in strict order. From HEAD it keeps only the response code, and from BODY it keeps four fields.
 * A parse or structure error makes it return null, and so does a null parser from
 * getXmlPullParser.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.HBRechargeRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class HBRechargeBeanRespParser extends TextMessageParser {
	@Override
	public ResponseBean parser(String source) {
		HBRechargeRespBean hbRechargeResp = null;
		XmlPullParser parser = getXmlPullParser(source);
		if (parser != null) {
			try {
				hbRechargeResp = new HBRechargeRespBean();
				parser.next();
				parser.require(XmlPullParser.START_TAG, null, "ROOT");
				parser.next();
				parser.require(XmlPullParser.START_TAG, null, "HEAD");

				// Stops at the first event that is not a start tag. For well-formed input that is
				// the HEAD end tag, which is checked right after. Whitespace text between elements
				// would also stop the loop and fail that check.
				while (parser.next() == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					String text;
					if (tagName != null && tagName.equals("RSPCD")) {
						text = parser.nextText();
						hbRechargeResp.setResponseCode(text);
					} else {
						text = parser.nextText();
					}
					parser.require(XmlPullParser.END_TAG, null, tagName);
				}
				parser.require(XmlPullParser.END_TAG, null, "HEAD");

				parser.next();
				parser.require(XmlPullParser.START_TAG, null, "BODY");

				// Unlike the HEAD loop, this one ends by name. An empty BODY gives its end tag at
				// once and breaks. A text event has no name and makes nextText throw.
				while (true) {
					parser.next();
					String s = parser.getName();

					if ("BODY".equals(s)) {
						parser.require(XmlPullParser.END_TAG, null, "BODY");
						break;
					}
					String tagName = parser.getName();
					String text;
					if (tagName != null && tagName.equals("ERRORINFO")) {
						text = parser.nextText();
						hbRechargeResp.setResponseMsg(text);
					} else if (tagName != null && tagName.equals("ACTAMT")) {
						text = parser.nextText();
						hbRechargeResp.setACTAMT(text);
					} else if (tagName != null && tagName.equals("DRWTOTBAl")) {
						text = parser.nextText();
						hbRechargeResp.setDRWTOTBAl(text);
					} else if (tagName != null && tagName.equals("STBAL")) {
						text = parser.nextText();
						hbRechargeResp.setSTBAL(text);
					} else {
						text = parser.nextText();
					}
					parser.require(XmlPullParser.END_TAG, null, tagName);
				}

				parser.next();
				parser.require(XmlPullParser.END_TAG, null, "ROOT");
				parser.next();
				parser.require(XmlPullParser.END_DOCUMENT, null, null);
			} catch (Exception ex) {
				ex.printStackTrace();
				hbRechargeResp = null;
			}
		}
		return hbRechargeResp;
	}

}
