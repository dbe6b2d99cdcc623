/*
 * Parses a bank-limit query reply into a YLBankLimitRespBean. HEAD gives the response code and
 * error text, and each REC element in BODY becomes one YLBankListItemVo in a list that is stored
 * on the bean. The walk follows a fixed ROOT, HEAD, BODY order with require checks, so any
 * structural mismatch throws, is printed, and yields null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.adapter.vo.YLBankListItemVo;
import com.brinofen.ipos2.beans.resp.YLBankLimitRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 银联在线银行卡限额查询解析工具类
 */
public class YLBankLimitParser extends TextMessageParser {

	@Override
	public ResponseBean parser(String resp) {
		ResponseBean bean = null;
    	XmlPullParser parser = this.getXmlPullParser(resp);
    	if (parser != null) {
			try {
				String name = null;
				YLBankLimitRespBean ylBankRespBean=null;
		    	ylBankRespBean = new YLBankLimitRespBean();
				// This list is filled while BODY is read and attached to the bean even when no REC
				// appears, so a successful parse gives an empty list rather than null.
				ArrayList<YLBankListItemVo> GateKJBankInfos=new ArrayList<YLBankListItemVo>();
				//解析报文头
				parser.next();
				parser.require(XmlPullParser.START_TAG, null, "ROOT");
				parser.next();//head
				parser.require(XmlPullParser.START_TAG, null, "HEAD");
				while (parser.next() == XmlPullParser.START_TAG) {
					name = parser.getName();
					if (name != null && name.equals("RSPCD")) {
						ylBankRespBean.setResponseCode(parser.nextText());
					} else if (name != null && name.equals("ERRORINFO")) {
						ylBankRespBean.setResponseMsg(parser.nextText());
					} else {
						parser.nextText();
					}
					parser.require(XmlPullParser.END_TAG, null, name);
				}
				//解析返回数据
				parser.require(XmlPullParser.END_TAG, null, "HEAD");
				parser.next();
				parser.require(XmlPullParser.START_TAG, null, "BODY");
				while (parser.next() == XmlPullParser.START_TAG) {
					name = parser.getName();
					if (name != null && name.equals("REC")) {
						YLBankListItemVo item=new YLBankListItemVo();

						// This inner loop runs over a REC's fields. It stops on the REC's own
						// END_TAG, which the require after the outer branches then verifies.
						while (parser.next() == XmlPullParser.START_TAG) {
							String childName = parser.getName();
							// The text is read before the name is tested, so unknown fields inside
							// a REC are consumed and ignored as well.
							String value = parser.nextText();
							if (childName != null && value != null && childName.equals("MAXDAMT")) {
								item.setBankLimitDay(value);
							} else if (childName != null && value != null && childName.equals("CAPCORG")) {
								item.setPayBankNo(value);
							} else if (childName != null && value != null && childName.equals("CORGNM")) {
								item.setPayBankName(value);
							} else if (childName != null && value != null && childName.equals("MAXLMTAMT")) {
								item.setBankLimit(value);
							} else if (childName != null && value != null&&childName.equals("DCFLG")) {
								// DCFLG codes become display text: D to 借, C to 贷, O to 借、贷. Any
								// other value is stored as received.
								if(value.equals("D")){
									value="借";
								} else if(value.equals("C")){
									value="贷";
								}else if(value.equals("O")){
									value="借、贷";
								}
								item.setPayCardType(value);
							}
							parser.require(XmlPullParser.END_TAG, null, childName);
						}
						// Fields that a REC lacks are left unset by this parser.
						GateKJBankInfos.add(item);
					} else if (name != null && name.equals("ERRORINFO")) {
						// An ERRORINFO in BODY replaces one taken from HEAD, since BODY is read
						// later.
						ylBankRespBean.setResponseMsg(parser.nextText());
					} else {
						parser.nextText();
					}
					parser.require(XmlPullParser.END_TAG, null, name);
				}
				ylBankRespBean.setGateKJBankInfos(GateKJBankInfos);
				parser.require(XmlPullParser.END_TAG, null, "BODY");
				parser.next();
				parser.require(XmlPullParser.END_TAG, null, "ROOT");
				parser.next();
				parser.require(XmlPullParser.END_DOCUMENT, null, null);
				
				bean = ylBankRespBean;
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
		return bean;
	}

}
