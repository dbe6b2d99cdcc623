/*
 * Fills a GetSmsCodeForKJRespBean from an XML reply laid out as ROOT containing HEAD and then
 * BODY. The HEAD section is read by the inherited parserHead. A loop over BODY then copies twelve
 * named tags into their setters, covering error text, auth type, SMS port, captcha address, SMS
 * serial number, bank agreement code, real-name flags, bind flag and bank mobile number. Unknown
 * children are skipped, and any break from the layout prints its stack trace and returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.GetSmsCodeForKJRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class GetSmsCodeForKJRespParser extends TextMessageParser
{
    public ResponseBean parser(String strMsg)
    {
        XmlPullParser xmlPullParser = getXmlPullParser(strMsg);
        if (xmlPullParser == null)
        {
            return null;
        }
        GetSmsCodeForKJRespBean getSmsCodeForKJRespBean = null;
        
        try
        {
            getSmsCodeForKJRespBean = new GetSmsCodeForKJRespBean();
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "ROOT");
            xmlPullParser.next();
            // Delegates HEAD. The require after it expects parserHead to leave the cursor on
            // BODY's start tag, and a different position throws.
            parserHead(xmlPullParser, getSmsCodeForKJRespBean);
            xmlPullParser.require(XmlPullParser.START_TAG, null, "BODY");
            // Runs while each next event is a start tag, so BODY children must be adjacent and
            // text-only. Whitespace between them ends the loop early and the BODY end-tag check
            // then throws.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                // Names are compared exactly and case-sensitively, so a tag spelled in another
                // case falls through to the skip branch.
                if (name != null && name.equals("ERRORINFO"))// 错误信息
                {
                    getSmsCodeForKJRespBean.setResponseMsg(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("USRAUTHTYP"))// 用户验证类型
                {
                    getSmsCodeForKJRespBean.setUSRAUTHTYP(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("USRAUTHTYPDESC"))// 用户验证类型说明
                {
                    getSmsCodeForKJRespBean.setUSRAUTHTYPDESC(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("SMSPORT"))// 短信验证码SMS发送端口
                {
                    getSmsCodeForKJRespBean.setSMSPORT(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("CAPTCHAURL"))// 图片验证码地址
                {
                    getSmsCodeForKJRespBean.setCAPTCHAURL(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("SMSJRNNO"))// 短信流水号
                {
                    getSmsCodeForKJRespBean.setSMSJRNNO(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("BNKAGRCD"))// 银行协议号
                {
                    getSmsCodeForKJRespBean.setBNKAGRCD(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("RRCAUTHFLG"))// 实名认证标志
                {
                    getSmsCodeForKJRespBean.setRRCAUTHFLG(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("RRCAUTHFLGINF"))// 实名标识信息
                {
                    getSmsCodeForKJRespBean.setRRCAUTHFLGINF(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("RRCAUTHFACE"))
                {
                    getSmsCodeForKJRespBean.setRRCAUTHFACE(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("ISBIND"))// 签约标识
                {
                    getSmsCodeForKJRespBean.setISBIND(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("BNKMBLNO"))
                {
                    getSmsCodeForKJRespBean.setBNKMBLNO(xmlPullParser.nextText());
                }
                else
                {
                    // Consumes the unknown element's text so the cursor reaches its end tag. A
                    // nested child here throws.
                    xmlPullParser.nextText();
                }
                // Keeps the loop aligned by requiring the same child's end tag before the next
                // event is read.
                xmlPullParser.require(XmlPullParser.END_TAG, null, name);
            }
            xmlPullParser.require(XmlPullParser.END_TAG, null, "BODY");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.END_TAG, null, "ROOT");
            xmlPullParser.next();
            // The reply must end right after ROOT's end tag.
            xmlPullParser.require(XmlPullParser.END_DOCUMENT, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, including one thrown inside parserHead, makes the method return null.
            getSmsCodeForKJRespBean = null;
        }
        return getSmsCodeForKJRespBean;
    }
}
