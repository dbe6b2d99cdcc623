/*
 * Builds a GetAuthenticaTelResp from an XML reply laid out as ROOT containing HEAD and then BODY.
 * HEAD supplies RSPCD as the response code. BODY supplies ERRORINFO as the message, and the
 * TELECOM, UNICOM and CMCC tags go to their own setters. The walk checks each step with require,
 * so the input must follow that order exactly, and any deviation prints the stack trace and
 * returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.GetAuthenticaTelResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class GetTelRespParser extends TextMessageParser
{
    public ResponseBean parser(String strMsg)
    {
        XmlPullParser xmlPullParser = getXmlPullParser(strMsg);
        if (xmlPullParser == null)
        {
            return null;
        }
        GetAuthenticaTelResp getAuthenticaTelResp = null;
        
        try 
        {
            // Built inside the try, so the catch block only has to clear the reference.
            getAuthenticaTelResp = new GetAuthenticaTelResp();
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "ROOT");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "HEAD");
            
            // Stops at the first event that is not a start tag. With
            // <HEAD><RSPCD>X</RSPCD></HEAD>, one pass sets the code and HEAD's end tag ends the
            // loop.
            while (xmlPullParser.next() == XmlPullParser.START_TAG) 
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("RSPCD")) 
                {
                    getAuthenticaTelResp.setResponseCode(xmlPullParser.nextText());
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
            
            // Each of the three carrier tags is optional. A missing one leaves its field
            // untouched, and a repeated one keeps the later value.
            while (xmlPullParser.next() == XmlPullParser.START_TAG) 
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("ERRORINFO")) 
                {
                    getAuthenticaTelResp.setResponseMsg(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("TELECOM")) 
                {
                    getAuthenticaTelResp.setTELECOM(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("UNICOM")) 
                {
                    getAuthenticaTelResp.setUNICOM(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("CMCC")) 
                {
                    getAuthenticaTelResp.setCMCC(xmlPullParser.nextText());
                }
                else 
                {
                    // Unknown tags are still read through their text so the cursor can reach their
                    // end tag.
                    xmlPullParser.nextText();
                }
                // Checks that the cursor is on this child's end tag, keeping the next call to
                // next() on a sibling boundary.
                xmlPullParser.require(XmlPullParser.END_TAG, null, name);
            }
            
            xmlPullParser.require(XmlPullParser.END_TAG, null, "BODY");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.END_TAG, null, "ROOT");
            xmlPullParser.next();
            // Any content after ROOT's end tag makes the parse fail.
            xmlPullParser.require(XmlPullParser.END_DOCUMENT, null, null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // A failure anywhere discards the partly filled bean and makes the method return null.
            getAuthenticaTelResp = null;
        }
        
        return getAuthenticaTelResp;
    }
}
