/*
 * Parses a user status response XML string into a QueryUsrStsRespBean. After ROOT, the inherited
 * parserHead handles HEAD and must leave the parser on BODY's start tag. In BODY, ERRORINFO sets
 * the message and REG_FLG sets the registration value through setISREG. Unknown text-only children
 * are dropped, and any mismatch is caught and returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.QueryUsrStsRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class QueryUsrStsRespParser extends TextMessageParser {

	@Override
	public ResponseBean parser(String xml) {
		XmlPullParser parser = this.getXmlPullParser(xml);
		if (parser == null)
			return null;

		QueryUsrStsRespBean queryUsrStsResp = null;
		try {
			queryUsrStsResp = new QueryUsrStsRespBean();

			// parser.START_TAG = 2
			parser.next();
			parser.require(2, null, "ROOT");

			parser.next();
			parserHead(parser, queryUsrStsResp);
			parser.require(2, null, "BODY");
			while (parser.next() == 2) {
				String name = parser.getName();
				if (name != null && name.equals("ERRORINFO"))
					queryUsrStsResp.setResponseMsg(parser.nextText());
				else if (name != null && name.equals("REG_FLG"))
					queryUsrStsResp.setISREG(parser.nextText());
				else {
					// Ignore
					parser.nextText();
				}
				// parser.END_TAG = 3
				parser.require(3, null, name);
			}
			parser.require(3, null, "BODY");
			parser.next();
			parser.require(3, null, "ROOT");
			parser.next();
			// Requires the end of the document right after ROOT closes.
			parser.require(1, null, null);
			return (ResponseBean) queryUsrStsResp;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
