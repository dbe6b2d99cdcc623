/*
 * Reads a bank card removal response into a RemoveBankCardResp. RSPCD from HEAD becomes the
 * response code, ERRORINFO from BODY becomes the message, and all other text-only elements are
 * skipped. Any structural mismatch or parse error returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.RemoveBankCardResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class RemoveBankCardParser extends TextMessageParser{

	@Override
	public ResponseBean parser(String source) {
		
		RemoveBankCardResp respbean = null;
		XmlPullParser pullParser = getXmlPullParser(source);
		if(pullParser==null){
			return null;
		}else{
			
			String name;
			try {
				respbean = new RemoveBankCardResp();
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"ROOT");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"HEAD");
				// Reads HEAD children until a non-start event appears; each must be text-only and
				// closed where nextText leaves the parser.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("RSPCD")){
						respbean.setResponseCode(pullParser.nextText());
					}else{
						pullParser.nextText();
					}
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				
				// The head loop exits only on a non-start event, and this check insists that event
				// is HEAD's end tag.
				pullParser.require(XmlPullParser.END_TAG,null,"HEAD");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"BODY");
				
				
				// BODY holds only ERRORINFO of interest; other children are consumed by nextText
				// so the walk can continue.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("ERRORINFO")){
						respbean.setResponseMsg(pullParser.nextText());
					}
					else{
						pullParser.nextText();
					}
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				pullParser.require(XmlPullParser.END_TAG,null,"BODY");
				pullParser.next();
				pullParser.require(XmlPullParser.END_TAG,null,"ROOT");
				pullParser.next();
				// Ends by insisting the document finishes right after ROOT's end tag.
				pullParser.require(XmlPullParser.END_DOCUMENT,null,null);
			}catch (Exception e) {
				
				// On any failure the partly filled bean is dropped and null is returned.
				e.printStackTrace();
				return null;
			}
			
			return respbean;
		}
	
	}

}
