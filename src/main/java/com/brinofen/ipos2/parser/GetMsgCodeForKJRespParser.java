/*
 * Fills a GetMsgCodeForKJResp from an XML reply laid out as ROOT containing HEAD and then BODY.
 * HEAD supplies only RSPCD, and BODY supplies the error text, SMS serial number, bank agreement
 * code, SMS type flag, SMS port, captcha image address and user auth type with its description.
 * Tags are matched by exact name and unknown text-only children are skipped. Any mismatch with the
 * layout throws, prints the stack trace and yields null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.GetMsgCodeForKJResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class GetMsgCodeForKJRespParser extends TextMessageParser
{
    /**
     * The result is either a fully parsed response or null; no partial bean escapes.
     */
    public ResponseBean parser(String strMsg)
    {
        XmlPullParser xmlPullParser = getXmlPullParser(strMsg);
        if (xmlPullParser == null)
        {
            return null;
        }
        GetMsgCodeForKJResp getMsgCodeForKJResp = null;
        
        try
        {
            // Created inside the try, so the catch block only has to clear the reference.
            getMsgCodeForKJResp = new GetMsgCodeForKJResp(null);
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "ROOT");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "HEAD");
            
            // Loops while each next event is a start tag. With <HEAD><RSPCD>X</RSPCD></HEAD>, the
            // loop runs once and then HEAD's end tag stops it.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("RSPCD"))
                {
                    getMsgCodeForKJResp.setResponseCode(xmlPullParser.nextText());
                }
                else
                {
                    xmlPullParser.nextText();
                }
                
                xmlPullParser.require(XmlPullParser.END_TAG, null, name);
            }
            
            xmlPullParser.require(XmlPullParser.END_TAG, null, "HEAD");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "BODY");
            
            // The branches are tested in order, so for a given tag only the first matching branch
            // runs.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("ERRORINFO"))
                {
                    getMsgCodeForKJResp.setResponseMsg(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("SMSJRNNO"))
                {
                    getMsgCodeForKJResp.setSmsJrnNo(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("BNKAGRCD"))
                {
                    getMsgCodeForKJResp.setBankAgrCd(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("RELSMSTYP"))
                {
                    getMsgCodeForKJResp.setIsSmsFlag(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("SMS_PORT"))// 短信验证码SMS发送端口
                {
                    // Both SMS_PORT and SMSPORT feed setSmsPort. If both appear, the one later in
                    // the document wins, because each call overwrites the last.
                    getMsgCodeForKJResp.setSmsPort(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("CAPTCHA_URL"))// 图片验证码地址
                {
                    getMsgCodeForKJResp.setImgeUrl(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("USRAUTHTYP"))
                {
                    getMsgCodeForKJResp.setUSRAUTHTYP(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("USRAUTHTYPDESC"))
                {
                    getMsgCodeForKJResp.setUsrauthtypdesc(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("SMSPORT"))
                {
                    getMsgCodeForKJResp.setSmsPort(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("USRAUTHTYP"))
                {
                    getMsgCodeForKJResp.setUSRAUTHTYP(xmlPullParser.nextText());
                }
                else
                {
                    // Unknown tags are consumed so the cursor lands on their end tag. A nested
                    // element here throws and fails the whole parse.
                    xmlPullParser.nextText();
                }
                
                // Checks that the child closed right after its text, keeping the loop aligned on
                // sibling boundaries.
                xmlPullParser.require(XmlPullParser.END_TAG, null, name);
            }
            
            xmlPullParser.require(XmlPullParser.END_TAG, null, "BODY");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.END_TAG, null, "ROOT");
            xmlPullParser.next();
            // Confirms that ROOT's end tag is the last thing in the input.
            xmlPullParser.require(XmlPullParser.END_DOCUMENT, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception clears the bean, so callers must treat null as a failed reply.
            getMsgCodeForKJResp = null;
        }
        
        return getMsgCodeForKJResp;
    }
}
