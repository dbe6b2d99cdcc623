/*
 * Turns an order XML string sent by a client app into an OrderBean. getXmlPullParser wraps the
 * string in a pull parser, and parserOrderBean reads the root element and picks one of three
 * layouts: a bare ORDERSESSION element holding the session id, an ORDERSESSIONS wrapper of a few
 * child fields, or an ORDER wrapper with many fields. Each child's text goes to the setter chosen
 * by its tag name, and text-only tags that match nothing are skipped. Any parse failure or
 * unexpected structure makes the whole call return null instead of a partly filled bean.
 */
package com.brinofen.ipos2.util;

import com.brinofen.ipos2.beans.OrderBean;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 代表:被调用 通过字符串解析获得订单对象
 */
public class OrderDataFromClientUtils {

	/**
	 * Creates a new factory and parser on every call. Returns null only when the factory or parser
	 * cannot be created; that error is passed to Global.debug. A null xmlStr still returns a
	 * parser, but with no input set.
	 */
	public XmlPullParser getXmlPullParser(String xmlStr) {
		XmlPullParser parser = null;
		try {
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			if (xmlStr != null) {
				parser.setInput(new StringReader(xmlStr));// 解析字符串
			}
		} catch (Exception e) {
			Global.debug(e);
		}

		return parser;
	}

	/**
	 * Returns null when no parser could be made, when the first event has no name, or when any
	 * parser call throws.
	 */
	public OrderBean parserOrderBean(String xmlStr) {
		
		XmlPullParser parser = getXmlPullParser(xmlStr);
		
		if (parser == null) {
			return null;
		}

		OrderBean orderbean;
		try {
			orderbean = new OrderBean();
			//正常支付情况下，业务类型默认为0
			orderbean.setBusinessType("0");
			// Moves from the document start to the first event. If that event is not a start tag,
			// getName gives null and the method returns null.
			parser.next();
			String rootName = parser.getName();
			if (rootName == null) {
				return null;
			}
			// nextText reads the element's text and leaves the parser on its closing tag, which
			// require then checks. This branch does not check for the end of the document.
			if (rootName.equals("ORDERSESSION")) {
				String value = parser.nextText();
				parser.require(XmlPullParser.END_TAG, null, "ORDERSESSION");
				orderbean.setOrderSessionId(value);
				
			} else if (rootName.equals("ORDERSESSIONS")) {
				parser.require(XmlPullParser.START_TAG, null, "ORDERSESSIONS");
				String name,value;
				// Each pass reads one child element. The loop ends on the first event that is not
				// a start tag, so children must follow each other with no text between them, not
				// even whitespace. Otherwise the loop stops on a TEXT event, the require after it
				// throws, and the call returns null.
				while (parser.next() == XmlPullParser.START_TAG) {
					name = parser.getName();
					value = parser.nextText();
					if(name != null && name.equals("SESSIONID") && value != null){
						orderbean.setOrderSessionId(value);
					}else if(name != null && name.equals("USRTOKEN") && value != null){
						orderbean.setUserToken(value);
					}else if(name != null && name.equals("MERID") && value != null){
						orderbean.setMerId(value);
					}else if(name != null && name.equals("APPNAME") && value != null){
						orderbean.setAppName(value);
					}else if(name != null && name.equals("SUPPORTBANK") && value != null){
						orderbean.setLimit_Bank(value);
					}
					// Checks that nextText left the parser on the child's own closing tag.
					parser.require(XmlPullParser.END_TAG, null, name);
				}
				parser.require(XmlPullParser.END_TAG, null, rootName);
				
			} else {
				// Any root name other than the two above must be ORDER, or require throws and the
				// result is null.
				parser.require(XmlPullParser.START_TAG, null, "ORDER");
				String name,value;
				// Same loop rule as above. A tag that appears twice calls its setter twice, so the
				// last value wins.
				while (parser.next() == XmlPullParser.START_TAG) {
					name = parser.getName();
					value = parser.nextText();
					if(name != null && name.equals("CHARACTER") && value != null){
						orderbean.setCharacter(value);
					}else if(name != null && name.equals("NOTIFYURL") && value != null){
						orderbean.setNotifyUrl(value);
					}else if(name != null && name.equals("PARTNER") && value != null){
						orderbean.setPartner(value);
					}else if(name != null && name.equals("REQUESTID") && value != null){
						orderbean.setRequestId(value);
					}else if(name != null && name.equals("SIGNTYPE") && value != null){
						orderbean.setSignType(value);
					}else if(name != null && name.equals("TYPE") && value != null){
						orderbean.setType(value);
					}else if(name != null && name.equals("ITFVER") && value != null){
						orderbean.setItfVer(value);
					}
					
					else if(name != null && name.equals("TXNAMT") && value != null){
						orderbean.setTxnAmt(value);
					}else if(name != null && name.equals("CCY") && value != null){
						orderbean.setCcy(value);
					}else if(name != null && name.equals("ORDDT") && value != null){
						orderbean.setOrderDate(value);
					}else if(name != null && name.equals("ORDNO") && value != null){
						// ORDNO is stored as the merchant order number.
						orderbean.setMercOrderNo(value);
					}else if(name != null && name.equals("ACDT") && value != null){
						orderbean.setAcDate(value);
					}else if(name != null && name.equals("PERIOD") && value != null){
						orderbean.setPeriod(value);
					}else if(name != null && name.equals("PERIODUNIT") && value != null){
						orderbean.setPeriodUnit(value);
					}else if(name != null && name.equals("PRODESC") && value != null){
						orderbean.setProDesc(value);
					}else if(name != null && name.equals("PROID") && value != null){
						orderbean.setProId(value);
					}else if(name != null && name.equals("PRONAME") && value != null){
						orderbean.setProName(value);
					}else if(name != null && name.equals("PRONUM") && value != null){
						orderbean.setProNum(value);
					}
					else if(name != null && name.equals("RSVFLD1") && value != null){
						orderbean.setRsvfld1(value);
					}else if(name != null && name.equals("RSVFLD2") && value != null){
						orderbean.setRsvfld2(value);
					}else if(name != null && name.equals("COUPONSFLAG") && value != null){
						orderbean.setCouponsFlag(value);
					}else if(name != null && name.equals("MERCPUBKEY") && value != null){
						orderbean.setMercPubKey(value);
					}else if(name != null && name.equals("SIGN") && value != null){
						orderbean.setSign(value);
					}
					else if(name != null && name.equals("CMPAYORDERID") && value != null){
						orderbean.setCmpayOrderId(value);
					}else if(name != null && name.equals("ORDTYP") && value != null){
						orderbean.setOrderType(value);
					}else if(name != null && name.equals("ORDERSESSION") && value != null){
						orderbean.setOrderSessionId(value);
					}else if(name != null && name.equals("MERNAME") && value != null){
						orderbean.setMerName(value);
					}else if(name != null && name.equals("VERSIONTYPE") && value != null){
						orderbean.setVersionType(value);
					}else if(name != null && name.equals("PAYTYPE") && value != null){
						orderbean.setPayType(value);
					}else if(name != null && name.equals("BNKNO") && value != null){
						orderbean.setBnkno(value);
					}else if(name != null && name.equals("AGRNO") && value != null){
						orderbean.setAgrno(value);
					}else if(name != null && name.equals("CAPCRDTYP") && value != null){
						orderbean.setCapcrdtyp(value);
					}else if(name != null && name.equals("BNKNM") && value != null){
						orderbean.setBnknm(value);
					}else if(name != null && name.equals("BUSINESSTYPE") && value != null){
						orderbean.setBusinessType(value);
					}
					else if(name != null && name.equals("USRTOKEN") && value != null){
						orderbean.setUserToken(value);
					}else if(name != null && name.equals("MERID") && value != null){
						orderbean.setMerId(value);
					}else if(name != null && name.equals("APPNAME") && value != null){
						orderbean.setAppName(value);
					}else if(name != null && name.equals("SUPPORTBANK") && value != null){
						// SUPPORTBANK is stored through setLimit_Bank, the same as in the
						// ORDERSESSIONS branch.
						orderbean.setLimit_Bank(value);
					}
					parser.require(XmlPullParser.END_TAG, null, name);
				}
				parser.require(XmlPullParser.END_TAG, null, rootName);
				
				// Only the ORDER layout must end right after its root. Anything after the closing
				// tag makes require throw, and the call returns null.
				parser.next();
				parser.require(XmlPullParser.END_DOCUMENT, null, null);
			}

		} catch (Exception e) {
			// Any exception drops the partly filled bean and returns null.
			e.printStackTrace();
			return null;
		}
		return orderbean;
	}
}
