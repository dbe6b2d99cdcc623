/*
 * Parses a payment request response into a WXPayRespBean, taking RSPCD from HEAD and payment
 * parameters (app id, nonce, package, partner id, prepay id, sign, timestamp, services, token id)
 * plus ERRORINFO from BODY. The body loop advances first and tests the element name, instead of
 * looping on start-tag events like the head loop. Structural mismatches and parse errors return
 * null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.WXPayRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class WXPayReqParser extends TextMessageParser{

	@Override
	public ResponseBean parser(String source) {
		
		XmlPullParser pullParser = getXmlPullParser(source);
		if(pullParser==null){
			return null;
		}else{
			WXPayRespBean respbean = null;
			
			String name;
			try {
				respbean = new WXPayRespBean();
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"ROOT");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"HEAD");
				// Keeps RSPCD from HEAD and requires each head child to close where nextText
				// leaves it.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("RSPCD")){
						respbean.setResponseCode(pullParser.nextText());
					}else{
						pullParser.nextText();
					}
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				
				pullParser.require(XmlPullParser.END_TAG,null,"HEAD");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"BODY");
				
				
				// Each pass calls next() first, so after a child's end tag the parser moves to the
				// following sibling, or to BODY's end tag, which triggers the break.
				while(true){
					pullParser.next();
					// Stop once the BODY end tag is reached
					if("BODY".equals(pullParser.getName())){
						break;
					}
					// An event whose name is not one of the listed tags, including a null name,
					// falls through to the final else branch.
					name = pullParser.getName();
					if(name!=null&&name.equals("ERRORINFO")){
						respbean.setResponseMsg(pullParser.nextText());
					}
					else if(name!=null&&name.equals("APPID")){
						respbean.setAppid(pullParser.nextText());
					}
					else if(name!=null&&name.equals("NONCE_STR")){
						respbean.setNoncestr(pullParser.nextText());
					}
					else if(name!=null&&name.equals("PACKAGE")){
						respbean.setPackage_id(pullParser.nextText());
					}
					else if(name!=null&&name.equals("PARTNERID")){
						respbean.setPartnerid(pullParser.nextText());
					}
					else if(name!=null&&name.equals("PREPAYID")){
						respbean.setPrepayid(pullParser.nextText());
					}
					else if(name!=null&&name.equals("SIGN")){
						respbean.setSign(pullParser.nextText());
					}
					else if(name!=null&&name.equals("TIMESTAMP")){
						respbean.setTimestamp(pullParser.nextText());
					}
					else if(name!=null&&name.equals("SERVICES")){
						respbean.setServices(pullParser.nextText());
					}
					else if(name!=null&&name.equals("TOKENID")){
						respbean.setTokenid(pullParser.nextText());
					}
					else {
						pullParser.nextText();
					}
					
					// Confirms the child closed where nextText stopped before the loop advances
					// again.
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				
				// The break is based on the name only, so this check confirms the event is an end
				// tag, not a start tag named BODY.
				pullParser.require(XmlPullParser.END_TAG,null,"BODY");
				pullParser.next();
				pullParser.require(XmlPullParser.END_TAG,null,"ROOT");
				pullParser.next();
				// Requires END_DOCUMENT straight after ROOT's end tag.
				pullParser.require(XmlPullParser.END_DOCUMENT,null,null);
			}catch (Exception e) {
				// Any error drops the partial bean, including payment fields already read, and
				// returns null.
				e.printStackTrace();
				return null;
			}	
			
			return respbean;	
		
		}
	}
	

}
