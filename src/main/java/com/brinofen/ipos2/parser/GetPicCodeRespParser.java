/*
 * Parses an XML reply laid out as ROOT containing HEAD and then BODY into a GetPicCodeRespbean.
 * The HEAD section is handed to the inherited parserHead, and BODY contributes only ERRORINFO, as
 * the response message. Any deviation throws, prints its stack trace and returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.GetPicCodeRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class GetPicCodeRespParser extends TextMessageParser
{
    public ResponseBean parser(String strMsg)
    {
        XmlPullParser xmlPullParser = getXmlPullParser(strMsg);
        if (xmlPullParser == null)
        {
            return null;
        }
        GetPicCodeRespbean getPicCodeRespbean = null;
        
        try
        {
            getPicCodeRespbean = new GetPicCodeRespbean();
            xmlPullParser.next();
            xmlPullParser.require(XmlPullParser.START_TAG, null, "ROOT");
            xmlPullParser.next();
            // Reading of HEAD is delegated here. The require that follows needs the cursor to be
            // left on BODY's start tag.
            parserHead(xmlPullParser, getPicCodeRespbean);
            xmlPullParser.require(XmlPullParser.START_TAG, null, "BODY");
            
            // BODY children must be adjacent, text-only start tags, and all except ERRORINFO are
            // read and dropped.
            while (xmlPullParser.next() == XmlPullParser.START_TAG)
            {
                String name = xmlPullParser.getName();
                
                if (name != null && name.equals("ERRORINFO"))
                {
                    getPicCodeRespbean.setResponseMsg(xmlPullParser.nextText());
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
            // Nothing may follow ROOT's end tag.
            xmlPullParser.require(XmlPullParser.END_DOCUMENT, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failure anywhere, including inside parserHead, gives null rather than a partial
            // bean.
            getPicCodeRespbean = null;
        }
        
        return getPicCodeRespbean;
    }
}
