/*
 * Parses an XML reply laid out as ROOT containing HEAD and then BODY into a GetWapUrlRespbean.
 * Unlike the sibling parsers, it reads both RSPCD and ERRORINFO from HEAD, and reads only PWURL
 * from BODY. A strict sequence of require checks enforces the layout, and any exception prints its
 * stack trace and returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.GetWapUrlRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class GetWapUrlRespParser extends TextMessageParser
{
    public ResponseBean parser(String strMsg)
    {
        XmlPullParser xmlPullParser = getXmlPullParser(strMsg);
        if (xmlPullParser == null)
        {
            return null;
        }
        GetWapUrlRespbean getWapUrlRespbean = null;
        
        try
        {
            // Created inside the try, and the catch block resets it to null on failure.
            getWapUrlRespbean = new GetWapUrlRespbean();
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "ROOT");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "HEAD");
            
            // HEAD children must be adjacent, text-only start tags. ERRORINFO and RSPCD may come
            // in either order, since each branch is matched by name.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("ERRORINFO"))
                {
                    getWapUrlRespbean.setResponseMsg(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("RSPCD"))
                {
                    getWapUrlRespbean.setResponseCode(xmlPullParser.nextText());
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
            
            // Only PWURL is kept from BODY, so an ERRORINFO placed in BODY is skipped and does not
            // set the message.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                if (name != null && name.equals("PWURL"))
                {
                    getWapUrlRespbean.setPwUrl(xmlPullParser.nextText());
                }
                else
                {
                    xmlPullParser.nextText();
                }
                
                // Requires the child's own end tag before the loop moves to the next sibling.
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
            // Any exception discards the bean, so a URL read before a later error is not returned.
            getWapUrlRespbean = null;
        }
        
        return getWapUrlRespbean;
    }
}
