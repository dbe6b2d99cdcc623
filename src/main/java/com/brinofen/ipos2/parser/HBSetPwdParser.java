/*
 * Parses a password-setting response into an InitRespbean. The header goes to the inherited
 * parserHead, which must leave the cursor on the BODY start tag, and only ERRORINFO is kept from
 * BODY. Any exception, including a structural mismatch, makes the method return null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.InitRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class HBSetPwdParser extends TextMessageParser {

	@Override
	public ResponseBean parser(String source) {
		InitRespbean initRespbean = null;
		XmlPullParser parser = getXmlPullParser(source);
		if (parser != null) {
			try {
				initRespbean = new InitRespbean();
				parser.next();
				parser.require(XmlPullParser.START_TAG, null, "ROOT");
				parser.next();
				parserHead(parser, initRespbean);

				parser.require(XmlPullParser.START_TAG, null, "BODY");

				while (parser.next() == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					String text = null;
					if (tagName != null && tagName.equals("ERRORINFO")) {
						text = parser.nextText();
						initRespbean.setResponseMsg(text);
					}else{
						// Other body elements have their text read and dropped. An element that
						// holds child elements makes nextText throw, which fails the whole parse.
						text = parser.nextText();
					}
					parser.require(XmlPullParser.END_TAG, null, tagName);
				}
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
