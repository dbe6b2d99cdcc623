/*
 * Reads a registration response into a RegisterRespBean. It copies RSPCD from HEAD, then ERRORINFO
 * and SESSIONID from BODY, and skips every other text-only element. Structure is enforced with
 * require calls, and any failure returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.RegisterRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class RegisterRespParser extends TextMessageParser{

	@Override
	public ResponseBean parser(String source) {
		
		RegisterRespBean respbean = null;
		XmlPullParser pullParser = getXmlPullParser(source);
		if(pullParser==null){
			return null;
		}else{
			
			String name;
			try {
				respbean = new RegisterRespBean();
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"ROOT");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"HEAD");
				// Walks HEAD's children until the next event is not a start tag. Only RSPCD is
				// kept, and each child must close right where nextText stops.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("RSPCD")){
						respbean.setResponseCode(pullParser.nextText());
					}else{
						pullParser.nextText();
					}
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				
				// Reaching here means the loop stopped on a non-start event, which must be HEAD's
				// end tag.
				pullParser.require(XmlPullParser.END_TAG,null,"HEAD");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"BODY");
				
				
				// BODY is walked the same way as HEAD, so a child element with nested elements
				// makes nextText throw and the result becomes null.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("ERRORINFO")){
						respbean.setResponseMsg(pullParser.nextText());
					}
					else if(name!=null&&name.equals("SESSIONID")){
						respbean.setSessionId(pullParser.nextText());
					}else{
						pullParser.nextText();
					}
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				pullParser.require(XmlPullParser.END_TAG,null,"BODY");
				pullParser.next();
				pullParser.require(XmlPullParser.END_TAG,null,"ROOT");
				pullParser.next();
				// Requires END_DOCUMENT directly after ROOT closes, so nothing may follow the root
				// element.
				pullParser.require(XmlPullParser.END_DOCUMENT,null,null);
			}catch (Exception e) {
				// Any parse or structure error discards the bean, including a session id already
				// read.
				e.printStackTrace();
				return null;
			}
			
			return respbean;
		}
	
	}

}
