/*
 * Parses an order query response XML string into a QueryOrderRespbean with a pull parser,
 * requiring ROOT, HEAD, BODY and the end of the document in that order. HEAD gives the response
 * code and message. BODY gives the creation date and time, the order numbers, the merchant id and
 * name, and the order amount, each stored as raw text. Other text-only children are skipped, and
 * any structural mismatch is caught and returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.QueryOrderRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class QueryOrderRespParser extends TextMessageParser {

	public ResponseBean parser(String xml) {
		XmlPullParser parser = this.getXmlPullParser(xml);
		if (parser == null)
			return null;
			
		
		QueryOrderRespbean queryOrderRespbean = null;
		try {
			queryOrderRespbean = new QueryOrderRespbean();

			// parser.START_TAG = 2	
			parser.next();	
			parser.require(2, null, "ROOT");
			
			parser.next();			
			parser.require(2, null, "HEAD");
			
			while (parser.next() == 2) {
				String name = parser.getName();
				if (name != null && name.equals("ERRORINFO"))		
					queryOrderRespbean.setResponseMsg(parser.nextText());
				else if (name != null && name.equals("RSPCD")){
					queryOrderRespbean.setResponseCode(parser.nextText());
				}
				else {
					// Ignore
					parser.nextText();
				}
				// parser.END_TAG = 3
				parser.require(3, null, name);
			}
			parser.require(3, null, "HEAD");
			
			parser.next();			
			parser.require(2, null, "BODY");
			// Each matched child sets one field. If a name repeats, the later element's text
			// replaces the earlier one.
			while (parser.next() == 2) {
				String name = parser.getName();
				if (name != null && name.equals("CREDT"))
					queryOrderRespbean.setCreateDate (parser.nextText());
				else if (name != null && name.equals("CRETM"))
					queryOrderRespbean.setCreateTime(parser.nextText());
				else if (name != null && name.equals("ORDNO"))
					queryOrderRespbean.setOrderNo (parser.nextText());
				else if (name != null && name.equals("MERCID"))
					queryOrderRespbean.setMerId (parser.nextText());
				else if (name != null && name.equals("MERCNM"))
					queryOrderRespbean.setMerName(parser.nextText());
				else if (name != null && name.equals("MERCORDNO"))
					queryOrderRespbean.setMerOrderNo (parser.nextText());
				else if (name != null && name.equals("ORDAMT"))
					queryOrderRespbean.setOrderAmt (parser.nextText());
				else         
	        // Ignore
	        parser.nextText();
	      
				// Checks that the parser sits on the end tag of the same child whose name was read
				// before the loop continues.
				parser.require(3, null, name);
	    }
			parser.require(3, null, "BODY");
			parser.next();         
			parser.require(3, null, "ROOT");
      parser.next();         
      parser.require(1, null, null);
			return (ResponseBean)queryOrderRespbean;
		} catch (Exception ex) {	
			ex.printStackTrace();
		}			
		return null;
	}	
}
