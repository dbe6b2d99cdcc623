/*
 * Parses a token check reply into a CheckTokenResp, with RSPCD from HEAD and session and account
 * fields from BODY. Any exception discards the bean, so callers get null both when no parser is
 * available and when the reply is malformed.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.CheckTokenResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class CheckTokenParser extends TextMessageParser {

	@Override
	public ResponseBean parser(final String resp) {
		XmlPullParser parser = getXmlPullParser(resp);
		CheckTokenResp checkTokenResp = null;

		if (parser == null) {
			return null;
		}

		try {
			checkTokenResp = new CheckTokenResp();

			parser.next();
			parser.require(XmlPullParser.START_TAG, null, "ROOT");

			// ============================ 解析HEAD部分
			// =========================================

			parser.next();
			parser.require(XmlPullParser.START_TAG, null, "HEAD");
			while (parser.next() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("RSPCD")) {
					checkTokenResp.setResponseCode(parser.nextText());
				} else {
					parser.nextText();
				}
				parser.require(XmlPullParser.END_TAG, null, name);
			}
			parser.require(XmlPullParser.END_TAG, null, "HEAD");

			// ============================ 解析BODY部分
			// =========================================
			parser.next();
			parser.require(XmlPullParser.START_TAG, null, "BODY");

			// Unlike the other loops, this one advances first and stops when the current event is
			// named BODY, normally the BODY end tag. A child tag named BODY would also stop it.
			while (true) {
				parser.next();
				String name2 = parser.getName();
				if ("BODY".equals(name2)) {
					break;
				}

				String name = parser.getName();
				// Reads ERRORINFO, ISREG, PAYPSWDSTS, SESSIONID, RELFLG, MBLTYP and
				// USRPWDSETNOTICED; unmatched children are read and dropped.
				if (name != null && name.equals("ERRORINFO")) {
					checkTokenResp.setResponseMsg(parser.nextText());
				} else if (name != null && name.equals("ISREG")) {
					checkTokenResp.setIsreg(parser.nextText());

				} else if (name != null && name.equals("PAYPSWDSTS")) {
					checkTokenResp.setPaypswdsts(parser.nextText());

				} else if (name != null && name.equals("SESSIONID")) {
					checkTokenResp.setSessionId(parser.nextText());

				} else if (name != null && name.equals("RELFLG")) {
					checkTokenResp.setRelflg(parser.nextText());
				}

				else if (name != null && name.equals("MBLTYP")) {
					// 手机号类别
					checkTokenResp.setMBLTYP(parser.nextText());
				}

				else if (name != null && name.equals("USRPWDSETNOTICED")) {
					checkTokenResp.setUSRPWDSETNOTICED(parser.nextText());
				}

				else {
					parser.nextText();
				}

				// nextText leaves the parser on the child's end tag, and this checks it before the
				// next advance.
				parser.require(XmlPullParser.END_TAG, null, name);
			}

			// Throws if the loop stopped on a BODY start tag instead of the end tag.
			parser.require(XmlPullParser.END_TAG, null, "BODY");

			// ============================ 解析根元素
			// =========================================
			parser.next();
			parser.require(XmlPullParser.END_TAG, null, "ROOT");

			parser.next();

			parser.require(XmlPullParser.END_DOCUMENT, null, null);

		} catch (Exception e) {
			e.printStackTrace();
			// Unlike some sibling parsers, no isOk check keeps partial results here.
			checkTokenResp = null;
		}

		return checkTokenResp;
	}

}
