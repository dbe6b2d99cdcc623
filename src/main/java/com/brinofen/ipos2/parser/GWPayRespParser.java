/*
 * Builds a GWPayResp from an XML text reply laid out as ROOT containing HEAD and then BODY,
 * reading it with a pull parser one event at a time. The HEAD loop keeps only RSPCD, as the
 * response code. The BODY loop sends ERRORINFO to the response message and a fixed set of payment
 * tags to their setters, and skips every other child. Each require call checks that the cursor
 * sits exactly where that layout puts it, so any other shape throws, prints its stack trace and
 * makes the method return null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.GWPayResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class GWPayRespParser extends TextMessageParser
{
    /**
     * Returns null when the inherited getXmlPullParser gives no parser, and also when any step of
     * the walk throws. A non-null result means the whole document matched ROOT, HEAD, BODY with
     * nothing after it.
     */
    public ResponseBean parser(String strMsg)
    {
        XmlPullParser xmlPullParser = getXmlPullParser(strMsg);
        if (xmlPullParser == null)
        {
            return null;
        }
        GWPayResp gwPayResp = null;
        
        try
        {
            gwPayResp = new GWPayResp();
            // Moves to the first event of the document, which must be ROOT's start tag for the
            // require to pass.
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "ROOT");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "HEAD");
            
            // Runs only while each next event is a start tag, so children must follow one another
            // with no text between them. For example, with <HEAD><RSPCD>X</RSPCD><A/></HEAD> the
            // loop reads RSPCD and then A, and the end tag of HEAD stops it. Whitespace between
            // tags would come back as a TEXT event, end the loop early and make the HEAD end-tag
            // check throw.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("RSPCD"))
                {
                    // nextText returns the element's text and leaves the cursor on its end tag. An
                    // empty element gives an empty string, and a nested child element makes it
                    // throw.
                    gwPayResp.setResponseCode(xmlPullParser.nextText());
                }
                else
                {
                    // Unknown children are still read with nextText so the cursor reaches their
                    // end tag. This also means they must contain only text.
                    xmlPullParser.nextText();
                }
                
                // Confirms that the cursor is on the closing tag of the same child before the loop
                // asks for the next event.
                xmlPullParser.require(XmlPullParser.END_TAG, null, name);
            }
            
            // Accepts only HEAD's end tag here, so an empty HEAD passes but stray text does not.
            xmlPullParser.require(XmlPullParser.END_TAG, null, "HEAD");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "BODY");
            
            // If a BODY tag appears twice, its setter runs again and the later value replaces the
            // earlier one.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("ERRORINFO"))
                {
                    gwPayResp.setResponseMsg(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("BACKURL"))
                {
                    gwPayResp.setCallBackURL(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("BACKDATA"))
                {
                    gwPayResp.setCallBackData(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("AMOUNT"))
                {
                    gwPayResp.setAMOUNT(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("ORDERID"))
                {
                    gwPayResp.setORDERID(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("STATUS"))
                {
                    gwPayResp.setSTATUS(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("VERSION"))
                {
                    gwPayResp.setVERSION(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("MERCHANTID"))
                {
                    gwPayResp.setMERCHANTID(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("MERCHORDERID"))
                {
                    gwPayResp.setMERCHORDERID(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("TRADETIME"))
                {
                    gwPayResp.setTRADETIME(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("SIGN"))
                {
                    gwPayResp.setSIGN(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("RPMORDERNO"))
                {
                    gwPayResp.setRPMORDERNO(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("USRPAYDT"))
                {
                    gwPayResp.setUSRPAYDT(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("USRPAYTM"))
                {
                    gwPayResp.setUSRPAYTM(xmlPullParser.nextText());
                }
                else
                {
                    
                    xmlPullParser.nextText();
                }
                
                xmlPullParser.require(XmlPullParser.END_TAG, null, name);
            }
            
            // After BODY closes, the next events must be ROOT's end tag and then the end of the
            // document, so any content after ROOT makes the parse fail.
            xmlPullParser.require(XmlPullParser.END_TAG, null, "BODY");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.END_TAG, null, "ROOT");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.END_DOCUMENT, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, including parser or I/O errors, throws away the partly filled bean so
            // callers never get a half-read response.
            gwPayResp = null;
        }
        
        return gwPayResp;
    }
}
