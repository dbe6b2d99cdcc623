/*
 * Parses an XML reply laid out as ROOT containing HEAD and then BODY into a GetMobileMessageResp,
 * taking RSPCD from HEAD and CAPCORGDETAIL from BODY. Every other child of either section is read
 * and dropped. When parsing throws, the bean built so far is returned only if isOk() accepts it,
 * so a failure late in BODY can still give back the fields read earlier.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.GetMobileMessageResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class GetMobileMessageRespParser extends TextMessageParser
{
    public ResponseBean parser(String strMsg)
    {
        XmlPullParser xmlPullParser = getXmlPullParser(strMsg);
        if (xmlPullParser == null)
        {
            return null;
        }
        GetMobileMessageResp getMessageRespbean = null;
        // Built before the try so the catch block can judge the fields already filled in.
        getMessageRespbean = new GetMobileMessageResp();
        try
        {
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "ROOT");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "HEAD");
            
            // HEAD children must be adjacent start tags with text-only content. Any TEXT event
            // between them ends the loop and the following HEAD end-tag check throws.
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
            
            // ERRORINFO is not among the tags handled here, so in BODY it is skipped like any
            // other unknown child.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("CAPCORGDETAIL"))
                {
                    getMessageRespbean.setCapcorgDetail(xmlPullParser.nextText());
                }
                
                else
                {
                    xmlPullParser.nextText();
                }
                
                // Keeps the cursor on the child's end tag so the next call to next() reaches the
                // following sibling or BODY's end tag.
                xmlPullParser.require(XmlPullParser.END_TAG, null, name);
            }
            
            xmlPullParser.require(XmlPullParser.END_TAG, null, "BODY");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.END_TAG, null, "ROOT");
            xmlPullParser.next();
            // Requires that nothing follows ROOT's end tag.
            xmlPullParser.require(XmlPullParser.END_DOCUMENT, null, null);
        }
        catch (Exception e)
        {
            // No stack trace is printed. The partial bean is discarded only when isOk() rejects
            // it.
            if (null == getMessageRespbean || !getMessageRespbean.isOk())
            {
                getMessageRespbean = null;
            }
        }
        
        return getMessageRespbean;
    }
}
