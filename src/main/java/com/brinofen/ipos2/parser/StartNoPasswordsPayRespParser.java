/*
 * Parses the response to enabling password-free payment into a StartNoPasswordsPayResp, reading
 * RSPCD from HEAD and ERRORINFO from BODY. The bean exists before parsing starts, so the catch
 * handler can judge partial results. On an error, the trace is printed, and the partial bean is
 * still returned when isOk() accepts it; otherwise the result is null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.StartNoPasswordsPayResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class StartNoPasswordsPayRespParser extends TextMessageParser{

	@Override
	public ResponseBean parser(String source) {
		
		XmlPullParser pullParser = getXmlPullParser(source);
		if(pullParser==null){
			return null;
		}else{
			StartNoPasswordsPayResp getAuthRespbean = null;
			String name;
			getAuthRespbean = new StartNoPasswordsPayResp();
			try {
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"ROOT");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"HEAD");
				// Only RSPCD is kept from HEAD; each child must be text-only and close where
				// nextText stops.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("RSPCD")){
						getAuthRespbean.setResponseCode(pullParser.nextText());
					}else{
						pullParser.nextText();
					}
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				
				pullParser.require(XmlPullParser.END_TAG,null,"HEAD");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"BODY");
	
				// BODY is walked until a non-start event appears, keeping ERRORINFO and consuming
				// the rest.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("ERRORINFO")){
						getAuthRespbean.setResponseMsg(pullParser.nextText());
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
				// Requires the document to end straight after ROOT's end tag.
				pullParser.require(XmlPullParser.END_DOCUMENT,null,null);
			}catch (Exception e) {
				e.printStackTrace();
				// A failure after a response code has been read can still produce a result: if
				// isOk() is true for the partial bean, it is returned below rather than null.
				if(getAuthRespbean==null||(!getAuthRespbean.isOk())){
					return null;
				}
		
				
			}	
			return getAuthRespbean;
		}
	}

}
