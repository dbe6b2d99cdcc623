/*
 * Parses a response XML string into an HBGetMsgCodeForKJResp in one forward pull-parser pass over
 * ROOT, HEAD and BODY, with each boundary verified by require. HEAD yields only the response code
 * from RSPCD. BODY yields ERRORINFO as the message and ten further leaf fields, each copied as a
 * string through the setter of the same name. Unknown leaf elements are read and dropped. Any
 * require failure or parser exception is printed and the method returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.HBGetMsgCodeForKJResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class HBGetMsgCodeForKJRespParser extends TextMessageParser{
	
	@Override
	public ResponseBean parser(String xml) {
		XmlPullParser pullParser = getXmlPullParser(xml);
		if(pullParser == null){
			return null;
		}
		try {
			HBGetMsgCodeForKJResp item = new HBGetMsgCodeForKJResp();
			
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
			
			// This loop stops at the first event that is not a start tag, which for a well-formed
			// body is BODY's END_TAG; the require after the loop checks that. Example:
			// <BODY><SMSPORT>x</SMSPORT></BODY> sets SMSPORT to x, then next() returns the END_TAG
			// and the loop ends.
			while (pullParser.next() == XmlPullParser.START_TAG) {
				String name = pullParser.getName();
				if(name != null && name.equals("ERRORINFO")){
					item.setResponseMsg(pullParser.nextText());
				} else if(name != null && name.equals("SMSJRNNO")){
					item.setSMSJRNNO(pullParser.nextText());
				} else if(name != null && name.equals("USRAUTHTYP")){
					item.setUSRAUTHTYP(pullParser.nextText());
				} else if(name != null && name.equals("USRAUTHTYPDESC")){
					item.setUSRAUTHTYPDESC(pullParser.nextText());
				} else if(name != null && name.equals("SMSPORT")){
					item.setSMSPORT(pullParser.nextText());
				} else if(name != null && name.equals("CAPTCHAURL")){
					item.setCAPTCHAURL(pullParser.nextText());
				} else if(name != null && name.equals("RRCAUTHFLG")){
					item.setRRCAUTHFLG(pullParser.nextText());
				} else if(name != null && name.equals("RRCAUTHFLGINF")){
					item.setRRCAUTHFLGINF(pullParser.nextText());
				} else if(name != null && name.equals("SMSNEEDRST")){
					item.setSMSNEEDRST(pullParser.nextText());
				} else if(name != null && name.equals("BNKAGRCD")){
					item.setBNKAGRCD(pullParser.nextText());
				} else if(name != null && name.equals("BNKMBLNO")){
					item.setBNKMBLNO(pullParser.nextText());
				} else {
					// Reading the text moves the parser past the unknown element, so the END_TAG
					// check below still lines up.
					pullParser.nextText();
				}
				pullParser.require(XmlPullParser.END_TAG, null, name);
			}
			// The tail must be exactly </BODY></ROOT> followed by the end of the document, with no
			// trailing text, or the result is null.
			pullParser.require(XmlPullParser.END_TAG, null, "BODY");
			pullParser.next();
			pullParser.require(XmlPullParser.END_TAG, null, "ROOT");
			
			pullParser.next();
			pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
			return item;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


}
