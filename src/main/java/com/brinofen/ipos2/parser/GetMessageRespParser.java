/*
 * Parses an XML reply laid out as ROOT containing HEAD and then BODY into a GetMessageRespbean. It
 * takes RSPCD from HEAD, takes ERRORINFO and SMS_MBL_NO_LAST from BODY, and skips other text-only
 * children. Unlike parsers that drop everything on error, a failure part-way does not always
 * discard the result: whatever was read before the exception is kept when isOk() accepts it.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.GetMessageRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class GetMessageRespParser extends TextMessageParser
{
    /**
     * Returns null only when no pull parser can be made for strMsg, or when parsing fails and
     * isOk() rejects the partial bean.
     */
    public ResponseBean parser(String strMsg)
    {
        XmlPullParser xmlPullParser = getXmlPullParser(strMsg);
        if (xmlPullParser == null)
        {
            return null;
        }
        GetMessageRespbean getMessageRespbean = null;
        // Created before the try so the catch block can still look at the fields set before a
        // failure.
        getMessageRespbean = new GetMessageRespbean();
        try
        {
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "ROOT");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "HEAD");
            
            // Stops at the first event that is not a start tag, so whitespace between HEAD
            // children ends the loop and the HEAD end-tag check then throws.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("RSPCD"))
                {
                    getMessageRespbean.setResponseCode(xmlPullParser.nextText());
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
            
            // Each BODY child must be text-only, because nextText throws on a nested element.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("ERRORINFO"))
                {
                    getMessageRespbean.setResponseMsg(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("SMS_MBL_NO_LAST"))
                {
                    getMessageRespbean.setSMS_MBL_NO_LAST(xmlPullParser.nextText());
                }
                else
                {
                    xmlPullParser.nextText();
                }
                
                xmlPullParser.require(XmlPullParser.END_TAG, null, name);
            }
            
            xmlPullParser.require(XmlPullParser.END_TAG, null, "BODY");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.END_TAG, null, "ROOT");
            xmlPullParser.next();
            // Content after ROOT's end tag fails this check and sends control to the catch block.
            xmlPullParser.require(XmlPullParser.END_DOCUMENT, null, null);
        }
        catch (Exception e)
        {
            // No stack trace is printed here. For example, if RSPCD was read and then a malformed
            // BODY throws, the partial bean is returned when isOk() holds for it, and null is
            // returned otherwise.
            if (null == getMessageRespbean || !getMessageRespbean.isOk())
            {
                getMessageRespbean = null;
            }
        }
        
        return getMessageRespbean;
    }
}
