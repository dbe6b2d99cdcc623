/*
 * Parses a bug report response into a ReportBusResp, taking RSPCD from HEAD and ERRORINFO and
 * SUCCTIP from BODY. The bean is created before the try block, so the catch handler can inspect
 * what was read before an error. A parse failure returns null unless the partly read bean reports
 * isOk(), in which case that partial bean is returned.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.ReportBusResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class ReportBugsRespParser extends TextMessageParser{

	@Override
	public ResponseBean parser(String source) {
		
		XmlPullParser pullParser = getXmlPullParser(source);
		if(pullParser==null){
			return null;
		}else{
			ReportBusResp getAuthRespbean = null;
			String name;
			getAuthRespbean = new ReportBusResp();
			try {
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"ROOT");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"HEAD");
				// Only RSPCD is taken from HEAD; other head children are read and dropped.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("RSPCD")){
						String responseCode = pullParser.nextText();
						getAuthRespbean.setResponseCode(responseCode);
					}else{
						pullParser.nextText();
					}
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				
				pullParser.require(XmlPullParser.END_TAG,null,"HEAD");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"BODY");
				// Walks BODY's children until a non-start event appears, collecting the error text
				// and the success tip.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("ERRORINFO")){
						getAuthRespbean.setResponseMsg(pullParser.nextText());
						
					}else if(name!=null&&name.equals("SUCCTIP")){
						String succTip = pullParser.nextText();
						getAuthRespbean.setSUCC_TIP(succTip);
						
					}else{
						pullParser.nextText();
					}
					
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				
				pullParser.require(XmlPullParser.END_TAG,null,"BODY");
				pullParser.next();
				pullParser.require(XmlPullParser.END_TAG,null,"ROOT");
				pullParser.next();
				// Requires END_DOCUMENT immediately after ROOT closes.
				pullParser.require(XmlPullParser.END_DOCUMENT,null,null);
			}catch (Exception e) {
				// On an error, the bean's isOk() decides the outcome: if it accepts the fields
				// read so far (such as an RSPCD already taken from HEAD), the partial bean is
				// returned instead of null. Nothing is logged on this path.
				if(getAuthRespbean==null||(!getAuthRespbean.isOk())){
					return null;
				}		
			}	
			return getAuthRespbean;
		}
	}

}
