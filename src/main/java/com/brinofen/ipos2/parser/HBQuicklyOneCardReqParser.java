/*
 * Parses a response XML string into an HBQuicklyOneCardRespBean in one forward pass. The shared
 * parserHead helper handles HEAD. BODY's leaf elements are then matched by name and copied as
 * strings into the bean: ERRORINFO becomes the response message, and each other known tag goes to
 * the setter of the same name. Unknown leaves are skipped. The bean is returned only after
 * </BODY>, </ROOT> and the end of the document are confirmed; any require failure or parser
 * exception is printed and turns into null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.HBQuicklyOneCardRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class HBQuicklyOneCardReqParser extends TextMessageParser{
	
	@Override
	public ResponseBean parser(String xml) {
		XmlPullParser pullParser = getXmlPullParser(xml);
		if(pullParser == null){
			return null;
		}
		try {
			HBQuicklyOneCardRespBean item = new HBQuicklyOneCardRespBean();
			
			pullParser.next();
			pullParser.require(XmlPullParser.START_TAG, null, "ROOT");
			
			pullParser.next();
			// parserHead is given the bean and must leave the parser on the BODY start tag, as the
			// require below checks.
			parserHead(pullParser, item);
			
			pullParser.require(XmlPullParser.START_TAG, null, "BODY");
			
			// Reads one leaf per pass until an event that is not a start tag, normally </BODY>.
			// Matching uses case-sensitive equals, so a tag must match exactly. Example:
			// <BODY><KJFLG>1</KJFLG></BODY> calls setKJFLG("1"), and the loop then ends on
			// </BODY>.
			while (pullParser.next() == XmlPullParser.START_TAG) {
				String name = pullParser.getName();
				if(name != null && name.equals("ERRORINFO")){
					item.setResponseMsg(pullParser.nextText());
				} else if(name != null && name.equals("BNKNO")){
					item.setBNKNO(pullParser.nextText());
				} else if(name != null && name.equals("BNKNM")){
					item.setBNKNM(pullParser.nextText());
				} else if(name != null && name.equals("BNKAGRCD")){
					item.setBNKAGRCD(pullParser.nextText());
				} else if(name != null && name.equals("BNKMBLNO")){
					item.setBNKMBLNO(pullParser.nextText());
				} else if(name != null && name.equals("CRDNO")){
					item.setCRDNO(pullParser.nextText());
				} else if(name != null && name.equals("SIGNFLG")){
					item.setSIGNFLG(pullParser.nextText());
				} else if(name != null && name.equals("CRDTYPE")){
					item.setCRDTYPE(pullParser.nextText());
				} else if(name != null && name.equals("MBLNO")){
					item.setMBLNO(pullParser.nextText());
				}else if(name != null && name.equals("USRNM")){
					item.setUSRNM(pullParser.nextText());
				} else if(name != null && name.equals("USRID")){
					item.setUSRID(pullParser.nextText());
				} else if(name != null && name.equals("BNKINFFLG")){
					item.setBNKINFFLG(pullParser.nextText());
				} else if(name != null && name.equals("USRNMFLG")){
					item.setUSRNMFLG(pullParser.nextText());
				}else if(name != null && name.equals("USRIDFLG")){
					item.setUSRIDFLG(pullParser.nextText());
				} else if(name != null && name.equals("USRUPDFLG")){
					item.setUSRUPDFLG(pullParser.nextText());
				} else if(name != null && name.equals("BNKMBLTYP")){
					item.setBNKMBLTYP(pullParser.nextText());
				} else if(name != null && name.equals("EXPDTTYP")){
					item.setEXPDTTYP(pullParser.nextText());
				} else if(name != null && name.equals("CVV2TYP")){
					item.setCVV2TYP(pullParser.nextText());
				} else if(name != null && name.equals("CRDPROVTYP")){
					item.setCRDPROVTYP(pullParser.nextText());
				} else if(name != null && name.equals("CRDCITYTYP")){
					item.setCRDCITYTYP(pullParser.nextText());
				} else if(name != null && name.equals("FUNARGTYP")){
					item.setFUNARGTYP(pullParser.nextText());
				} else if(name != null && name.equals("NCUFLG")){
					item.setNCUFLG(pullParser.nextText());
				} else if(name != null && name.equals("KJFLG")){
					item.setKJFLG(pullParser.nextText());
				} else if(name != null && name.equals("COMPLETIONFLG")){
					item.setCOMPLETIONFLG(pullParser.nextText());
				} else {
					pullParser.nextText();
				}
				// Each leaf must close right after its text. A nested child element makes nextText
				// throw, and the whole parse then returns null.
				pullParser.require(XmlPullParser.END_TAG, null, name);
			}
			pullParser.require(XmlPullParser.END_TAG, null, "BODY");
			pullParser.next();
			pullParser.require(XmlPullParser.END_TAG, null, "ROOT");
			
			pullParser.next();
			pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
			return item;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
