/*
 * Parses a protocol query response XML string into a QueryGWKjProtocolRespbean, walking ROOT, HEAD
 * and BODY in strict order with a pull parser. HEAD fills the response code and message. BODY
 * fills the bind flag, bank, card type and user identity fields by element name. Unknown text-only
 * children are skipped, and any structural mismatch is caught and returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.QueryGWKjProtocolRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class QueryGWKjProtocolRespParser extends TextMessageParser {

	public ResponseBean parser(String xml) {
		XmlPullParser parser = this.getXmlPullParser(xml);
		if (parser == null)
			return null;

		QueryGWKjProtocolRespbean queryGWKjProtocolRespbean = null;
		try {
			queryGWKjProtocolRespbean = new QueryGWKjProtocolRespbean();
			// parser.START_TAG = 2
			parser.next();
			parser.require(2, null, "ROOT");

			parser.next();
			parser.require(2, null, "HEAD");
			while (parser.next() == 2) {
				String name = parser.getName();
				if (name != null && name.equals("ERRORINFO")) {
					queryGWKjProtocolRespbean.setResponseMsg(parser
							.nextText());
				}

				else if (name != null && name.equals("RSPCD")) {
					queryGWKjProtocolRespbean.setResponseCode(parser
							.nextText());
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
			while (parser.next() == 2) {
				String name = parser.getName();
				// ERRORINFO is also read in HEAD. BODY is parsed later, so when both appear the
				// BODY text overwrites the HEAD value.
				if (name != null && name.equals("ERRORINFO")) {
					queryGWKjProtocolRespbean.setResponseMsg(parser
							.nextText());
				} else if (name != null && name.equals("BINDFLAG")) {
					queryGWKjProtocolRespbean.setBindFlag(parser.nextText());
				} else if (name != null && name.equals("BNKNO")) {
					queryGWKjProtocolRespbean.setBnkNo(parser.nextText());
				} else if (name != null && name.equals("BANKNAME")) {
					queryGWKjProtocolRespbean.setBankName(parser.nextText());
				} else if (name != null && name.equals("BNKAGRCD")) {
					queryGWKjProtocolRespbean.setBnkAgrcd(parser.nextText());
				} else if (name != null && name.equals("CRDTYPE")) {
					queryGWKjProtocolRespbean.setCrdType(parser.nextText());
				} else if (name != null && name.equals("USRCNM")) {
					queryGWKjProtocolRespbean.setUsrCnm(parser.nextText());
				} else if (name != null && name.equals("IDTYP")) {
					queryGWKjProtocolRespbean.setIdTyp(parser.nextText());
				} else if (name != null && name.equals("IDNO")) {
					queryGWKjProtocolRespbean.setIdNo(parser.nextText());
				} else {
					// Ignore
					parser.nextText();
				}
				// Confirms that nextText left the parser on this child's end tag before the loop
				// moves to the next sibling.
				parser.require(3, null, name);
			}
			parser.require(3, null, "BODY");
			parser.next();
			parser.require(3, null, "ROOT");
			parser.next();
			// Event type 1 is END_DOCUMENT, so anything after ROOT's end tag other than the end of
			// the document makes the whole response fail.
			parser.require(1, null, null);
			return (ResponseBean) queryGWKjProtocolRespbean;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
