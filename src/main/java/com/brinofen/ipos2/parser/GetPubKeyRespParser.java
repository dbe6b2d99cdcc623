/*
 * Parses an XML reply laid out as ROOT containing HEAD and then BODY into a GetPubKeyRespbean.
 * HEAD supplies RSPCD as the response code. BODY supplies ERRORINFO as the message, PKVALUE as the
 * public key and PKSIGN as its signature. The parse follows a strict event order, checked by
 * require calls, and any deviation prints the stack trace and returns null, so the key and its
 * signature are returned only together with a fully matched document.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.GetPubKeyRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class GetPubKeyRespParser extends TextMessageParser
{
    public ResponseBean parser(String strMsg)
    {
        XmlPullParser xmlPullParser = getXmlPullParser(strMsg);
        if (xmlPullParser == null)
        {
            return null;
        }
        GetPubKeyRespbean getPubKeyRespbean = null;
        
        try
        {
            getPubKeyRespbean = new GetPubKeyRespbean();
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "ROOT");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "HEAD");
            
            // Loops while each next event is a start tag, so any text between HEAD children ends
            // the loop and makes the HEAD end-tag check throw.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("RSPCD"))
                {
                    getPubKeyRespbean.setResponseCode(xmlPullParser.nextText());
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
            
            // If PKVALUE or PKSIGN is absent from BODY, its setter is never called and the bean
            // keeps whatever default it was given.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("ERRORINFO"))
                {
                    getPubKeyRespbean.setResponseMsg(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("PKVALUE"))
                {
                    getPubKeyRespbean.setPublicKey(xmlPullParser.nextText());
                }
                else if (name != null && name.equals("PKSIGN"))
                {
                    getPubKeyRespbean.setPkSign(xmlPullParser.nextText());
                }
                else
                {
                    xmlPullParser.nextText();
                }
                
                // Keeps each iteration aligned: the cursor must be on this child's end tag before
                // the loop moves on.
                xmlPullParser.require(XmlPullParser.END_TAG, null, name);
            }
            
            xmlPullParser.require(XmlPullParser.END_TAG, null, "BODY");
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.END_TAG, null, "ROOT");
            xmlPullParser.next();
            // Trailing content after ROOT makes this check throw.
            xmlPullParser.require(XmlPullParser.END_DOCUMENT, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The partly filled bean is dropped on any exception, so a key read before a later
            // error is not returned.
            getPubKeyRespbean = null;
        }
        
        return getPubKeyRespbean;
    }
}
