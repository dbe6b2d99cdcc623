/*
 * Reads a card agreement query response into a QueryAgreementRespBean. The inherited parserHead
 * handles HEAD, and the BODY loop copies nine named text elements (error info, bind flag, bank
 * number and name, agreement code, card type, user name, ID type and ID number) onto setters. The
 * walk is strict: each require checks the current tag, and any mismatch or parse error is printed
 * and yields null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.QueryAgreementRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class QueryAgreementParser extends TextMessageParser
{
	@Override
	public ResponseBean parser(String result)
	{
		XmlPullParser parser = getXmlPullParser(result);
		if (parser == null)
			return null;
		try
		{
			QueryAgreementRespBean queryAgreementResp = new QueryAgreementRespBean();
	        parser.next();
	        parser.require(XmlPullParser.START_TAG, null, "ROOT");
	        
	        parser.next();
	        // parserHead must leave the parser on BODY's start tag, because the require below
	        // takes no next() first.
	        parserHead(parser, queryAgreementResp);
	        
	        parser.require(XmlPullParser.START_TAG, null, "BODY");
	        // Each pass reads one BODY child as text. A repeated name overwrites the earlier
	        // value, and the loop stops on BODY's end tag.
	        while (parser.next() == XmlPullParser.START_TAG)
	        {
	            String name = parser.getName();
	            if (name != null && name.equals("ERRORINFO"))
	            {
	            	queryAgreementResp.setResponseMsg(parser.nextText());
	            }
	            else if (name != null && name.equals("BINDFLAG"))
	            {
	            	queryAgreementResp.setBindFlag( parser.nextText());
	            }
	            else if (name != null && name.equals("BNKNO"))
	            {
	            	queryAgreementResp.setBankNo(parser.nextText());
	            }
	            else if (name != null && name.equals("BANKNAME"))
	            {
	            	queryAgreementResp.setBankName(parser.nextText());
	            }
	            else if (name != null && name.equals("BNKAGRCD"))
	            {
	            	queryAgreementResp.setBankAgrCd(parser.nextText());
	            }
	            else if (name != null && name.equals("CRDTYPE"))
	            {
	            	queryAgreementResp.setCardType(parser.nextText());
	            }
	            else if (name != null && name.equals("USRCNM"))
	            {
	            	queryAgreementResp.setUserName(parser.nextText());
	            }
	            
	            else if (name != null && name.equals("IDTYP"))
	            {
	            	queryAgreementResp.setIdType(parser.nextText());
	            }
	            else if (name != null && name.equals("IDNO"))
	            {
	            	queryAgreementResp.setIdNo(parser.nextText());
	            }
	            
	            else
	            {
	                // Unlisted elements are consumed without being stored; one that holds child
	                // elements makes nextText throw, and the method returns null.
	                parser.nextText();
	            }
	            parser.require(XmlPullParser.END_TAG, null, name);
	        }
	        parser.require(XmlPullParser.END_TAG, null, "BODY");
	        
	        parser.next();
	        parser.require(XmlPullParser.END_TAG, null, "ROOT");
	        
	        parser.next();//End document
	        // Only the end of the document may follow ROOT's end tag; anything else fails this
	        // check.
	        parser.require(XmlPullParser.END_DOCUMENT, null, null);
	        
			return queryAgreementResp;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
