/*
 * Parses a payment state response XML string into a QueryPayStateResp with a pull parser in strict
 * ROOT, HEAD, BODY order. RSPCD in HEAD sets the response code, and ERRORINFO and ISPAYED in BODY
 * set the message and pay state as raw text. An ERRORINFO inside HEAD is skipped. Any structural
 * mismatch is caught and yields null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.QueryPayStateResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class QueryPayStateRespParser extends TextMessageParser {
	public ResponseBean parser(String xml) {
		XmlPullParser parser = this.getXmlPullParser(xml);
		if (parser == null)
			return null;

		QueryPayStateResp queryPayStateResp = null;
		try {
			queryPayStateResp = new QueryPayStateResp();

			// parser.START_TAG = 2
			parser.next();
			parser.require(2, null, "ROOT");

			parser.next();
			parser.require(2, null, "HEAD");
			while (parser.next() == 2) {
				String name = parser.getName();
				if (name != null && name.equals("RSPCD")) {
					queryPayStateResp.setResponseCode(parser.nextText());
				} else {
					// Ignore
					parser.nextText();
				}
				// parser.END_TAG = 3
				parser.require(3, null, name);
			}
			parser.require(3, null, "HEAD");

			parser.next();
			parser.require(2, null, "BODY");
			// Loops over BODY's children while the next event is a start tag. The loop ends on
			// BODY's end tag, which is checked just after.
			while (parser.next() == 2) {
				String name = parser.getName();
				if (name != null && name.equals("ERRORINFO"))
					queryPayStateResp.setResponseMsg(parser.nextText());
				else if (name != null && name.equals("ISPAYED"))
					queryPayStateResp.setPayState(parser.nextText());
				else {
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
			return (ResponseBean) queryPayStateResp;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
