/*
 * Parses an authentication reply in the fixed ROOT, HEAD, BODY XML layout into an
 * AuthenticationResp. HEAD supplies the response code from RSPCD; BODY supplies ERRORINFO and
 * ISBIND, and any other child is read and dropped. Each require throws on a layout mismatch, and
 * the catch then decides whether the partly filled bean is still returned.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.AuthenticationResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class AuthenticationRespParser extends TextMessageParser {

	@Override
	public ResponseBean parser(final String resp) {
		XmlPullParser parser = getXmlPullParser(resp);
		AuthenticationResp getAuthRespbean = null;

		if (parser == null) {
			return null;
		}

		try {
			getAuthRespbean = new AuthenticationResp();

			// The first next moves from the document start to ROOT; each require fails the parse
			// unless the current event matches.
			parser.next();
			parser.require(XmlPullParser.START_TAG, null, "ROOT");

			parser.next();

			// ============================ 解析HEAD部分
			// =========================================
			parser.require(XmlPullParser.START_TAG, null, "HEAD");
			while (parser.next() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("RSPCD")) {
					getAuthRespbean.setResponseCode(parser.nextText());
				} else {
					// Unknown children are still consumed so the require that follows sees their
					// end tag.
					parser.nextText();
				}
				parser.require(XmlPullParser.END_TAG, null, name);
			}
			parser.require(XmlPullParser.END_TAG, null, "HEAD");

			parser.next();

			// ============================ 解析BODY部分
			// =========================================
			parser.require(XmlPullParser.START_TAG, null, "BODY");

			while (parser.next() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("ERRORINFO")) {
					getAuthRespbean.setResponseMsg(parser.nextText());
				}

				else if (name != null && name.equals("ISBIND")) {
					getAuthRespbean.setISBIND(parser.nextText());
				}

				else {
					parser.nextText();
				}

				parser.require(XmlPullParser.END_TAG, null, name);
			}

			parser.require(XmlPullParser.END_TAG, null, "BODY");

			// ============================ 解析根元素
			// =========================================
			parser.next();
			parser.require(XmlPullParser.END_TAG, null, "ROOT");

			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
		} catch (Exception e) {
			// A bean whose isOk already reports success is kept despite the exception; otherwise
			// the result becomes null.
			if (getAuthRespbean == null || !getAuthRespbean.isOk()) {
				getAuthRespbean = null;
			}
		}

		return getAuthRespbean;
	}

}
