/*
 * Builds an HBInitRespBean from a response XML string in one forward pull-parser pass. HEAD
 * supplies the response code from RSPCD. BODY is read in an open-ended loop that copies ERRORINFO
 * and a set of leaf fields through their setters, and turns every REC element into a Tickets
 * object appended to the bean's ticket list. The bean is returned only after </BODY>, </ROOT> and
 * the end of the document check out; any mismatch or parser exception is printed and null is
 * returned.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.Tickets;
import com.brinofen.ipos2.beans.resp.HBInitRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class HBInitBeanRespParser extends TextMessageParser{
	
	@Override
	public ResponseBean parser(String xml) {
		XmlPullParser pullParser = getXmlPullParser(xml);
		if(pullParser == null){
			return null;
		}
		try {
			HBInitRespBean item = new HBInitRespBean();
			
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
			
			// The BODY end-tag branch is the only way out of this loop with a result. A text event
			// such as whitespace has no name, so nextText on it throws and the method returns
			// null.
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
				} else if(name != null && name.equals("ACSTS")){
					item.setAcsts(pullParser.nextText());
				} else if(name != null && name.equals("IDNO")){
					item.setIdno(pullParser.nextText());
				} else if(name != null && name.equals("USRCNM")){
					item.setUsrcnm(pullParser.nextText());
				} else if(name != null && name.equals("MBLNO")){
					item.setMblno(pullParser.nextText());
				} else if(name != null && name.equals("RPAMT")){
					item.setRPAMT(pullParser.nextText());
				} else if(name != null && name.equals("ISBIND")){
					item.setIsbind(pullParser.nextText());
				} else if(name != null && name.equals("CREDT")){
					item.setCredt(pullParser.nextText());
				} else if(name != null && name.equals("GOODSNM")){
					item.setGoodsnm(pullParser.nextText());
				} else if(name != null && name.equals("ORDNO")){
					item.setOrdno(pullParser.nextText());
				} else if(name != null && name.equals("ORDAMT")){
					item.setOrdamt(pullParser.nextText());
				} else if(name != null && name.equals("PAYWAY")){
					item.setPayway(pullParser.nextText());
				} else if(name != null && name.equals("DEFPAYWAY")){
					item.setDefpayway(pullParser.nextText());
				} else if(name != null && name.equals("SYSNPFLG")){
					item.setSysnpflg(pullParser.nextText());
				} else if(name != null && name.equals("USERNPFLG")){
					item.setUsrnpflg(pullParser.nextText());
				} else if(name != null && name.equals("SYSNPLMT")){
					item.setSysnplmt(pullParser.nextText());
				} else if(name != null && name.equals("USERNPBAL")){
					item.setUsrnpbal(pullParser.nextText());
				} else if(name != null && name.equals("COUPONSFLAG")){
					item.setCOUPONSFLAG(pullParser.nextText());
				}else if(name != null && name.equals("REDAMT")){
					item.setREDAMT(pullParser.nextText());
				} else if(name != null && name.equals("REC")){
					// A fresh Tickets is made for each REC and appended after its children are
					// read, even if none of them match. Two REC elements therefore give two list
					// entries, in document order.
					Tickets ticket = new Tickets();
					String value;
					// Maps REDPACKNO to id, REDPACKNM to name, REDAMT to money and REDEXPDT to
					// lasttime. Each child must be a leaf, and the loop ends at REC's END_TAG.
					while (pullParser.next() == XmlPullParser.START_TAG) {
						String recName = pullParser.getName();
						value = pullParser.nextText();
						if(recName != null && value != null && recName.equals("REDPACKNO")){
							ticket.setId(value);
						} else if(recName != null && value != null && recName.equals("REDPACKNM")){
							ticket.setName(value);
						} else if(recName != null && value != null && recName.equals("REDAMT")){
							ticket.setMoney(value);
						} else if(recName != null && value != null && recName.equals("REDEXPDT")){
							ticket.setLasttime(value);
						} 
					pullParser.require(XmlPullParser.END_TAG, null, recName);
				} 
					item.getTicketList().add(ticket);
				}else {
					pullParser.nextText();
				}
				// Confirms the parser is back on the END_TAG of the element just handled, REC
				// included, before the next pass reads another event.
				pullParser.require(XmlPullParser.END_TAG, null, name);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


}
