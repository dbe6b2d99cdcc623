/*
 * Turns a response XML string into a QueryCVV2KeyResp in one strict pass with a pull parser: ROOT,
 * then HEAD, then BODY, then end of document. RSPCD in HEAD gives the response code, and ERRORINFO
 * and QUICKPK in BODY give the message and public key; other children are read and dropped. Any
 * element out of order throws, and the catch returns null, as a null parser does.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.QueryCVV2KeyResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class QueryCVV2KeyRespParser extends TextMessageParser {

	public ResponseBean parser(String xml) {
		XmlPullParser parser = this.getXmlPullParser(xml);
		if (parser == null)
			return null;
		
		QueryCVV2KeyResp queryCVV2KeyResp = null;
		try {
			queryCVV2KeyResp = new QueryCVV2KeyResp();

			// parser.START_TAG = 2
			parser.next();
			parser.require(2, null, "ROOT");
			
			parser.next();
			parser.require(2, null, "HEAD");
			// Each child must hold only text: nextText throws on a nested start tag, and otherwise
			// it leaves the parser on the child's end tag.
			while (parser.next() == 2) {
				String name = parser.getName();
				if (name != null && name.equals("RSPCD")) {
					queryCVV2KeyResp.setResponseCode(parser.nextText());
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
				if (name != null && name.equals("ERRORINFO")){
					queryCVV2KeyResp.setResponseMsg(parser.nextText());
				} else if (name != null && name.equals("QUICKPK")) {
					queryCVV2KeyResp.setQuickPubKey(parser.nextText());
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
			return (ResponseBean)queryCVV2KeyResp;
		} catch (Exception ex){
			ex.printStackTrace();	
		}
		return null;
	}
}
