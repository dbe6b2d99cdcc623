/*
 * Parses a response XML string into an HBPayOrderResp. It keeps only the response code from HEAD's
 * RSPCD and the message from BODY's ERRORINFO, and reads and discards every other leaf element.
 * The ROOT, HEAD, BODY structure and the end of the document are enforced with require calls, and
 * any mismatch or exception yields null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.HBPayOrderResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class HBPayOrderRespBeanParser extends TextMessageParser{

	@Override
	public ResponseBean parser(String xml) {
		XmlPullParser pullParser = getXmlPullParser(xml);
		if(pullParser == null){
			return null;
		}
		try {
			HBPayOrderResp item = new HBPayOrderResp();
			
			pullParser.next();
			pullParser.require(XmlPullParser.START_TAG, null, "ROOT");
			
			pullParser.next();
			pullParser.require(XmlPullParser.START_TAG, null, "HEAD");
			
			while (pullParser.next() == XmlPullParser.START_TAG) {
				String name = pullParser.getName();
				if(name != null && name.equals("RSPCD")){
					item.setResponseCode(pullParser.nextText());
				} else {
					pullParser.nextText();
				}
				pullParser.require(XmlPullParser.END_TAG, null, name);
			}
			pullParser.require(XmlPullParser.END_TAG, null, "HEAD");

			pullParser.next();
			pullParser.require(XmlPullParser.START_TAG, null, "BODY");
			
			// Runs until the BODY end tag, which is the only way to return the bean. Example:
			// <BODY><ERRORINFO>ok</ERRORINFO><X>1</X></BODY> sets the message to ok, skips X, then
			// reaches </BODY> and returns.
			while (true) {
				pullParser.next();
				// the body ends at the closing BODY tag
				if ("BODY".equals(pullParser.getName())) {
					pullParser.require(XmlPullParser.END_TAG, null, "BODY");
					pullParser.next();
					pullParser.require(XmlPullParser.END_TAG, null, "ROOT");
					
					pullParser.next();
					pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
					return item;
				}
				String name = pullParser.getName();
				if(name != null && name.equals("ERRORINFO")){
					item.setResponseMsg(pullParser.nextText());
				} else{
					pullParser.nextText();
				}
				pullParser.require(XmlPullParser.END_TAG, null, name);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
