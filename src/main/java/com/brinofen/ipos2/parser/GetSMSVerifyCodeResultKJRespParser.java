/*
 * Fills a GetSMSVerifyCodeResultKJResp from an XML reply laid out as ROOT containing HEAD and then
 * BODY. It takes RSPCD from HEAD and takes the verify flag, bank serial number, check-failure
 * count and verify description from BODY. All values stay strings as read, and none is converted
 * here. Any step that breaks the expected event order throws, prints its stack trace and makes the
 * method return null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.GetSMSVerifyCodeResultKJResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class GetSMSVerifyCodeResultKJRespParser extends TextMessageParser
{
    public ResponseBean parser(String strMsg)
    {
        XmlPullParser xmlPullParser = getXmlPullParser(strMsg);
        if (xmlPullParser == null)
        {
            return null;
        }
        GetSMSVerifyCodeResultKJResp getMsgCodeForKJResp = null;
        
        try
        {
            // Built inside the try, and the catch block resets it to null.
            getMsgCodeForKJResp = new GetSMSVerifyCodeResultKJResp();
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "ROOT");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "HEAD");
            
            // HEAD children must be adjacent start tags with text only. For example,
            // <HEAD><RSPCD>X</RSPCD></HEAD> runs the loop once and sets the code to X.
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
            
            // ERRORINFO has no branch in this loop, so a BODY error text is skipped like any other
            // unknown child and the response message is not set here.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("VERIFY_FLG"))
                {
                    getMsgCodeForKJResp.setmVerifyFlag(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("BNK_JRN_NO"))
                {
                    getMsgCodeForKJResp.setmBnkJrnNo(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("CHK_FAL_TIMES"))
                {
                    // CHK_FAL_TIMES is stored as raw text, so a non-numeric value does not fail
                    // the parse.
                    getMsgCodeForKJResp.setmChkFalTimes(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("VERIFY_DESC"))
                {
                    getMsgCodeForKJResp.setmVerifyDesc(xmlPullParser.nextText());
                }
                else
                {
                    xmlPullParser.nextText();
                }
                
                // Confirms that the child ended right after its text before the next sibling is
                // read.
                xmlPullParser.require(XmlPullParser.END_TAG, null, name);
            }
            
            xmlPullParser.require(XmlPullParser.END_TAG, null, "BODY");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.END_TAG, null, "ROOT");
            xmlPullParser.next();
            // Nothing may follow ROOT's end tag.
            xmlPullParser.require(XmlPullParser.END_DOCUMENT, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception discards the partial result, so the caller gets null rather than a
            // half-filled verify result.
            getMsgCodeForKJResp = null;
        }
        
        return getMsgCodeForKJResp;
    }
}
