/*
 * Parses a parameter query response XML string into a QueryParameterRespBean with a pull parser.
 * After ROOT, the inherited parserHead reads the HEAD part into the bean. This method then maps
 * each text-only BODY child onto the setter of the same name, from bank and card details to user
 * fields and the various type and flag values. Unknown children are consumed and dropped. Every
 * step requires the expected event, and any failure is caught and turns into a null result.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.QueryParameterRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class QueryParameterRespParser extends TextMessageParser {

	@Override
	public ResponseBean parser(String xml) {
		XmlPullParser parser = this.getXmlPullParser(xml);
		if (parser == null)
			return null;

		QueryParameterRespBean queryParameterResp = null;
		try {
			queryParameterResp = new QueryParameterRespBean();

			// parser.START_TAG = 2
			parser.next();
			parser.require(2, null, "ROOT");

			// Moves onto HEAD's start tag for parserHead. parserHead must leave the parser on
			// BODY's start tag, because the next line requires exactly that.
			parser.next();
			parserHead(parser, queryParameterResp);
			parser.require(2, null, "BODY");
			// Each pass handles one BODY child: nextText returns its text and leaves the parser on
			// its end tag, and a child with nested tags throws.
			while (parser.next() == 2) {
				String name = parser.getName();
				// This runs after parserHead, so a BODY ERRORINFO replaces whatever message the
				// bean held after the head was read.
				if (name != null && name.equals("ERRORINFO")) {
					queryParameterResp.setResponseMsg(parser.nextText());
				} else if (name != null && name.equals("BNKNO")) {
					queryParameterResp.setBNKNO(parser.nextText());
				} else if (name != null && name.equals("BNKNM")) {
					queryParameterResp.setBNKNM(parser.nextText());
				} else if (name != null && name.equals("BNKAGRCD")) {
					queryParameterResp.setBNKAGRCD(parser.nextText());
				} else if (name != null && name.equals("BNKMBLNO")) {
					queryParameterResp.setBNKMBLNO(parser.nextText());
				} else if (name != null && name.equals("CRDNO")) {
					queryParameterResp.setCRDNO(parser.nextText());
				} else if (name != null && name.equals("SIGNFLG")) {
					queryParameterResp.setSIGNFLG(parser.nextText());
				} else if (name != null && name.equals("CRDTYPE")) {
					queryParameterResp.setCRDTYPE(parser.nextText());
				} else if (name != null && name.equals("MBLNO")) {
					queryParameterResp.setMBLNO(parser.nextText());
				} else if (name != null && name.equals("USRNM")) {
					queryParameterResp.setUSRNM(parser.nextText());
				} else if (name != null && name.equals("USRID")) {
					queryParameterResp.setUSRID(parser.nextText());
				} else if (name != null && name.equals("BNKINFFLG")) {
					queryParameterResp.setBNKINFFLG(parser.nextText());
				} else if (name != null && name.equals("USRNMFLG")) {
					queryParameterResp.setUSRNMFLG(parser.nextText());
				} else if (name != null && name.equals("USRIDFLG")) {
					queryParameterResp.setUSRIDFLG(parser.nextText());
				} else if (name != null && name.equals("USRUPDFLG")) {
					queryParameterResp.setUSRUPDFLG(parser.nextText());
				} else if (name != null && name.equals("BNKMBLTYP")) {
					queryParameterResp.setBNKMBLTYP(parser.nextText());
				} else if (name != null && name.equals("EXPDTTYP")) {
					queryParameterResp.setEXPDTTYP(parser.nextText());
				} else if (name != null && name.equals("CVV2TYP")) {
					queryParameterResp.setCVV2TYP(parser.nextText());
				} else if (name != null && name.equals("CRDPROVTYP")) {
					queryParameterResp.setCRDPROVTYP(parser.nextText());
				} else if (name != null && name.equals("CRDCITYTYP")) {
					queryParameterResp.setCRDCITYTYP(parser.nextText());
				} else if (name != null && name.equals("FUNARGTYP")) {
					queryParameterResp.setFUNARGTYP(parser.nextText());
				} else if (name != null && name.equals("NCUFLG")) {
					queryParameterResp.setNCUFLG(parser.nextText());
				} else if (name != null && name.equals("COMPLETIONFLG")) {
					queryParameterResp.setCOMPLETIONFLG(parser.nextText());
				} else if (name != null && name.equals("QUICKOPENFLG")) {
					queryParameterResp.setQUICKOPENFLG(parser.nextText());
				} else {
					// Ignore
					parser.nextText();
				}
				// Checks that the parser ended on this same child's end tag before the loop asks
				// for the next sibling.
				parser.require(3, null, name);
			}
			parser.require(3, null, "BODY");
			parser.next();
			parser.require(3, null, "ROOT");
			parser.next();
			// Event 1 is END_DOCUMENT, so content after ROOT's end tag fails the parse.
			parser.require(1, null, null);
			return (ResponseBean) queryParameterResp;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
