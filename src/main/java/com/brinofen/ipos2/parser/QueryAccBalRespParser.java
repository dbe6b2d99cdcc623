/*
 * Reads an account balance response into a QueryAccBalResp, keeping only ERRORINFO and DRWTOTBAL
 * from BODY, while HEAD is handled by the inherited parserHead. Any structural mismatch or parse
 * error is printed and yields null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.QueryAccBalResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class QueryAccBalRespParser extends TextMessageParser
{
	@Override
	public ResponseBean parser(String result)
	{
		XmlPullParser parser = getXmlPullParser(result);
		if (parser == null)
			return null;
		try
		{
			QueryAccBalResp queryAccBalResp = new QueryAccBalResp();
	        parser.next();
	        parser.require(XmlPullParser.START_TAG, null, "ROOT");
	        
	        parser.next();
	        // parserHead must leave the parser on BODY's start tag, since no next() is taken
	        // before the require below.
	        parserHead(parser, queryAccBalResp);//HEAD
	        
	        parser.require(XmlPullParser.START_TAG, null, "BODY");//BODY
	        // The loop ends on BODY's end tag; text between children would end it early and fail
	        // the check after the loop.
	        while (parser.next() == XmlPullParser.START_TAG)
	        {
	            String name = parser.getName();
	            if (name != null && name.equals("ERRORINFO"))
	            {
	            	queryAccBalResp.setResponseMsg(parser.nextText());
	            }
	            else if (name != null && name.equals("DRWTOTBAL"))
	            {
	            	queryAccBalResp.setDrwTolBal( parser.nextText());
	            }
	            else
	            {
	                // Any other BODY element is skipped; one that holds child elements makes
	                // nextText throw, and the parse returns null.
	                parser.nextText();
	            }
	            parser.require(XmlPullParser.END_TAG, null, name);
	        }
	        parser.require(XmlPullParser.END_TAG, null, "BODY");//BODY END
	        
	        parser.next();
	        parser.require(XmlPullParser.END_TAG, null, "ROOT");
	        
	        parser.next();//End document
	        parser.require(XmlPullParser.END_DOCUMENT, null, null);
	        
			return queryAccBalResp;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
