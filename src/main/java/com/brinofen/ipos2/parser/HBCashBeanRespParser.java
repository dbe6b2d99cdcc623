/*
 * Turns a response XML string into an HBCashRespBean in one forward pull-parser pass: ROOT, then
 * HEAD, then BODY, each checked with require. HEAD keeps only RSPCD as the response code. BODY
 * keeps ERRORINFO as the message, fills four more fields through setters named after their tags,
 * and reads and drops the text of any other leaf element. Any structure mismatch or parser
 * exception is printed and gives a null result, as does a null parser from getXmlPullParser.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.HBCashRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class HBCashBeanRespParser extends TextMessageParser{
	
	@Override
	public ResponseBean parser(String xml) {
		XmlPullParser pullParser = getXmlPullParser(xml);
		if(pullParser == null){
			return null;
		}
		try {
			HBCashRespBean item = new HBCashRespBean();
			
			pullParser.next();
			pullParser.require(XmlPullParser.START_TAG, null, "ROOT");
			
			pullParser.next();
			pullParser.require(XmlPullParser.START_TAG, null, "HEAD");
			
			// Each pass must land on a child start tag. The first END_TAG, expected to be HEAD's,
			// or any text event ends the loop. Whitespace between tags is reported as text, so it
			// would stop the loop early and the require after it would throw.
			while (pullParser.next() == XmlPullParser.START_TAG) {
				String name = pullParser.getName();
				if(name != null && name.equals("RSPCD")){
					item.setResponseCode(pullParser.nextText());
				} else {
					pullParser.nextText();
				}
				// nextText leaves the parser on the child's END_TAG, and this check confirms it
				// closes the same element. A child holding nested tags makes nextText throw
				// instead.
				pullParser.require(XmlPullParser.END_TAG, null, name);
			}
			pullParser.require(XmlPullParser.END_TAG, null, "HEAD");

			pullParser.next();
			pullParser.require(XmlPullParser.START_TAG, null, "BODY");
			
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
				} else if(name != null && name.equals("DRWTOTBAl")){
					item.setDRWTOTBAl(pullParser.nextText());
				} else if(name != null && name.equals("STBAL")){
					item.setSTBAL(pullParser.nextText());
				} else if(name != null && name.equals("USRAUTHTYP")){
					item.setUSRAUTHTYP(pullParser.nextText());
				} else if(name != null && name.equals("RSTAUTHID")){
					item.setRSTAUTHID(pullParser.nextText());
				} else {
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
