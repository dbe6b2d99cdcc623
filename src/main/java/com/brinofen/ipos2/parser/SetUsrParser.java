/*
 * Parses a user-setting response into an InitRespbean. Inherited parserHead reads HEAD, and from
 * BODY only ERRORINFO is kept. Structure is enforced with require checks, and any error returns
 * null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.InitRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class SetUsrParser extends TextMessageParser{

	@Override
	public ResponseBean parser(String source) {
		XmlPullParser pullParser = getXmlPullParser(source);
		if(pullParser==null){
			return null;
		}else{
			InitRespbean respbean = null;
			String name;
			try {
				respbean = new InitRespbean();
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"ROOT");
				pullParser.next();
				// parserHead must consume HEAD and stop on the BODY start tag, because the next
				// line requires it.
				parserHead(pullParser, respbean);
				pullParser.require(XmlPullParser.START_TAG,null,"BODY");
				// Other BODY children are read and dropped, so they must be text-only elements.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("ERRORINFO")){
						respbean.setResponseMsg(pullParser.nextText());
						
					}else{
						pullParser.nextText();
					}
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				pullParser.require(XmlPullParser.END_TAG,null,"BODY");
				pullParser.next();
				pullParser.require(XmlPullParser.END_TAG,null,"ROOT");
				pullParser.next();
				// Requires END_DOCUMENT right after ROOT closes.
				pullParser.require(XmlPullParser.END_DOCUMENT,null,null);
			}catch (Exception e) {
				// Prints the trace and returns null, dropping any fields already set.
				e.printStackTrace();
				return null;
			}	
			return respbean;
		}
	}

}
