/*
 * Parses a payment-result XML reply into a WxPayResultRespBean by walking it with a pull parser in
 * a fixed ROOT, HEAD, BODY order. RSPCD in HEAD sets the response code. ERRORINFO and ISPAYED in
 * BODY set the message and the paid flag, and any other leaf element is read and dropped. A tag
 * out of place makes require throw; the catch prints it, and the method returns null rather than a
 * half-filled bean.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.WxPayResultRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付结果响应报文解析
 */
public class WxPayResultRespParser extends TextMessageParser {

    @Override
    public ResponseBean parser(String resp) {
        ResponseBean bean =null;
        XmlPullParser parser =getXmlPullParser( resp);
        if (parser != null) {
            try {
                WxPayResultRespBean payBean=null;
                payBean=new WxPayResultRespBean();
                parser.next();
                parser.require(XmlPullParser.START_TAG, null, "ROOT");
                parser.next();// head
                parser.require(XmlPullParser.START_TAG, null, "HEAD");
                // next() returns START_TAG for each further child of HEAD. The END_TAG of HEAD
                // ends the loop and is checked just after it.
                while (parser.next() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name != null && name.equals("RSPCD")) {
                        payBean.setResponseCode(parser.nextText());
                    } else {
                        // A skipped element must hold only text, because nextText throws on a
                        // nested tag and the whole reply then parses to null.
                        parser.nextText();
                    }
                    parser.require(XmlPullParser.END_TAG, null, name);
                }
                parser.require(XmlPullParser.END_TAG, null, "HEAD");
                parser.next();
                parser.require(XmlPullParser.START_TAG, null, "BODY");
                while (parser.next() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name != null && name.equals("ERRORINFO")) {
                        payBean.setResponseMsg(parser.nextText());
                    } else if (name != null && name.equals("ISPAYED")){
                        payBean.setISPAYED(parser.nextText());
                    } else {
                        parser.nextText();
                    }
                    parser.require(XmlPullParser.END_TAG, null, name);
                }
                parser.require(XmlPullParser.END_TAG, null, "BODY");
                parser.next();
                parser.require(XmlPullParser.END_TAG, null, "ROOT");
                parser.next();
                parser.require(XmlPullParser.END_DOCUMENT, null, null);
                // The bean is assigned only after END_DOCUMENT is confirmed, so a truncated reply
                // still yields null.
                bean = payBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }
}
