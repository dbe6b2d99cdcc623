/*
 * Reads a response XML string into an HBGetSetPwdQusResp. The shared parserHead helper handles
 * HEAD, and then BODY is walked for REC elements whose QUS1, QUS2 and QUS3 children fill the three
 * question fields. A later REC overwrites values from an earlier one, because each match calls the
 * same setter. Any mismatch or exception yields null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.HBGetSetPwdQusResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class HBGetSetPwdQusParser extends TextMessageParser{
	
	@Override
	public ResponseBean parser(String xml) {
		XmlPullParser pullParser = getXmlPullParser(xml);
		if(pullParser == null){
			return null;
		}
		try {
			HBGetSetPwdQusResp item = new HBGetSetPwdQusResp();
			
			pullParser.next();
			pullParser.require(XmlPullParser.START_TAG, null, "ROOT");

			pullParser.next();
			// The BODY check right after this requires parserHead to consume the head and leave
			// the parser on the BODY start tag.
			parserHead(pullParser, item);

			pullParser.require(XmlPullParser.START_TAG, null, "BODY");
			
			while (pullParser.next() == XmlPullParser.START_TAG) {
				String name = pullParser.getName();
				if(name != null && name.equals("REC")){
					String value;
					// Walks REC's leaf children until REC's END_TAG. Child names other than the
					// three questions are read and ignored.
					while (pullParser.next() == XmlPullParser.START_TAG) {
						String recName = pullParser.getName();
						value = pullParser.nextText();
						if(recName != null && value != null && recName.equals("QUS1")){
							item.setQUS1(value);
						} else if(recName != null && value != null && recName.equals("QUS2")){
							item.setQUS2(value);
						} else if(recName != null && value != null && recName.equals("QUS3")){
							item.setQUS3(value);
						} 
					pullParser.require(XmlPullParser.END_TAG, null, recName);
				} 
			}else {
					pullParser.nextText();
				}
				pullParser.require(XmlPullParser.END_TAG, null, name);
			}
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
