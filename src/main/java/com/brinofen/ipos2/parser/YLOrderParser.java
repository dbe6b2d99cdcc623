/*
 * Parses an order reply into a GetYLOrderRespBean by walking ROOT, HEAD and BODY in order with a
 * pull parser. HEAD supplies only RSPCD. BODY supplies the order fields, one setter per element
 * name, and unknown leaf elements are read and dropped. Any out-of-place tag throws, is printed,
 * and the method returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.GetYLOrderRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class YLOrderParser extends TextMessageParser {

	@Override
	public ResponseBean parser(String resp) {
		ResponseBean bean = null;
    	XmlPullParser parser = this.getXmlPullParser(resp);
    	if (parser != null) {
			try {
				String name = null;
				GetYLOrderRespBean ylOrderRespBean=null;
				ylOrderRespBean=new GetYLOrderRespBean();
				//解析报文头
				parser.next();
				parser.require(XmlPullParser.START_TAG, null, "ROOT");
				parser.next();
				parser.require(XmlPullParser.START_TAG, null, "HEAD");
				while (parser.next() == XmlPullParser.START_TAG) {
					name = parser.getName();
					if (name != null && name.equals("RSPCD")) {
						ylOrderRespBean.setResponseCode(parser.nextText());
					} else {
						parser.nextText();
					}
					parser.require(XmlPullParser.END_TAG, null, name);
				}
				//解析返回数据
				parser.require(XmlPullParser.END_TAG, null, "HEAD");
				parser.next();
				parser.require(XmlPullParser.START_TAG, null, "BODY");
				// No require follows each BODY child: nextText already leaves the parser on that
				// child's END_TAG, and the next call to next() moves past it.
				while (parser.next() == XmlPullParser.START_TAG) {
					name = parser.getName();
					// RSPCD may also appear in BODY. Because BODY is read after HEAD, this value
					// replaces the header's.
					if (name != null && name.equals("RSPCD")) {
						ylOrderRespBean.setResponseCode(parser.nextText());
					} else if (name != null && name.equals("ERRORINFO")) {
						ylOrderRespBean.setResponseMsg(parser.nextText());
					} else if (name != null && name.equals("MBLNO")) {
						ylOrderRespBean.setMBLNO(parser.nextText());
					} else if (name != null && name.equals("AMOUNT")) {
						ylOrderRespBean.setAMOUNT(parser.nextText());
					} else if (name != null && name.equals("ORDERID")) {
						ylOrderRespBean.setORDERID(parser.nextText());
					} else if (name != null && name.equals("STATUS")) {
						ylOrderRespBean.setSTATUS(parser.nextText());
					} else if (name != null && name.equals("VERSION")) {
						ylOrderRespBean.setVERSION(parser.nextText());
					}else if (name != null && name.equals("MERCHANTID")) {
						ylOrderRespBean.setMERCHANTID(parser.nextText());
					}else if (name != null && name.equals("MERCHORDERID")) {
						ylOrderRespBean.setMERCHORDERID(parser.nextText());
					}else if (name != null && name.equals("TRADETIME")) {
						ylOrderRespBean.setTRADETIME(parser.nextText());
					}else if (name != null && name.equals("SIGN")) {
						ylOrderRespBean.setSIGN(parser.nextText());
					}else if (name != null && name.equals("TRADECODE")) {
						ylOrderRespBean.setTRADECODE(parser.nextText());
					}else if (name != null && name.equals("RPMORDERNO")) {
						ylOrderRespBean.setRPMORDERNO(parser.nextText());
					}else {
						// A skipped element must hold only text, since nextText throws on a nested
						// tag and the whole reply then parses to null.
						parser.nextText();
					}
				}
				parser.require(XmlPullParser.END_TAG, null, "BODY");
				parser.next();
				parser.require(XmlPullParser.END_TAG, null, "ROOT");
				parser.next();
				parser.require(XmlPullParser.END_DOCUMENT, null, null);
				// The bean is assigned only after END_DOCUMENT is confirmed, so a caller gets no
				// bean from a truncated reply.
				bean = ylOrderRespBean;
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
		return bean;
	}

}
