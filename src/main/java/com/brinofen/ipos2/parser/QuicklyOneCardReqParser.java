/*
 * Turns a response text into a QuicklyOneCardRespBean by walking a pull parser over a fixed ROOT,
 * HEAD, BODY layout. The inherited parserHead consumes the head section. BODY children are then
 * matched by tag name and copied into bean setters, and a nested QPREC element is read field by
 * field into a KJRecItem. Every step is guarded by require checks, and any exception returns null,
 * so callers get either a bean walked to END_DOCUMENT or null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.beans.resp.QuicklyOneCardRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class QuicklyOneCardReqParser extends TextMessageParser{

	@Override
	public ResponseBean parser(String source) {
		
		XmlPullParser pullParser = getXmlPullParser(source);
		// A null parser from getXmlPullParser ends the call with null before any bean is built.
		if(pullParser==null){
			return null;
		}else{
			QuicklyOneCardRespBean respbean = null;
			KJRecItem kjRecItem;
			String name;
			try {
				respbean = new QuicklyOneCardRespBean();
				// Uses next() rather than nextTag(), so indentation text between tags would appear
				// as a TEXT event and fail the following require; the input must have adjacent
				// tags.
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"ROOT");
				pullParser.next();
				// parserHead must leave the parser on the BODY start tag, because the next require
				// checks for exactly that event.
				parserHead(pullParser, respbean);
				pullParser.require(XmlPullParser.START_TAG,null,"BODY");
				
				// Repeats while the following event is a child start tag; BODY's end tag (or any
				// text event) ends the loop, and the require after the loop checks for the BODY
				// end tag.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("ERRORINFO")){
						// nextText returns the element's text and leaves the parser on that
						// element's end tag, which the require at the bottom of the loop verifies.
						respbean.setResponseMsg(pullParser.nextText());
						
					}else if(name!=null&&name.equals("MAYQUICK")){
						respbean.setMayQuick(pullParser.nextText());
						
					}else if(name!=null&&name.equals("MAYWG")){
						respbean.setMayWg(pullParser.nextText());
						
					}else if(name!=null&&name.equals("BNKNO")){
						respbean.setBankNo(pullParser.nextText());
						
					}else if(name!=null&&name.equals("CRDTYPE")){
						respbean.setCardType(pullParser.nextText());
						
					}else if(name!=null&&name.equals("NOMAGONLYSUP")){
						respbean.setNOMAGONLYSUP(pullParser.nextText());
					}
					else if(name!=null&&name.equals("CAPCORGNM")){
						respbean.setCAPCORGNM(pullParser.nextText());
					}
					else if(name!=null&&name.equals("NOMAGONLYUSRSUP")){
						respbean.setNOMAGONLYUSRSUP(pullParser.nextText());
					}
					else if(name!=null&&name.equals("USRUPDFLG")){
						respbean.setUSRUPDFLG(pullParser.nextText());
					}
					else if(name!=null&&name.equals("ISBNKMBLNO")){
						respbean.setISBNKMBLNO(pullParser.nextText());
					}
					else if(name!=null&&name.equals("QPREC")){
						// A fresh item is built for every QPREC element and passed to
						// setKjRecItem, so several QPREC elements mean one setter call each, with
						// the last one applied last.
						kjRecItem = new KJRecItem();
						while(pullParser.next() == XmlPullParser.START_TAG){
							String recName = pullParser.getName();
							// The value is read before the name is matched, so unrecognised QPREC
							// children are consumed too; nextText throws if a child has its own
							// child elements.
							String value = pullParser.nextText();
							if(recName!=null&&recName.equals("BINDTYPE")){
								kjRecItem.setBINDTYPE(value);
								
							}else if(recName!=null&&recName.equals("BNKNO")){
								kjRecItem.setBNKNO(value);
								
							}else if(recName!=null&&recName.equals("BANKNAME")){
								kjRecItem.setBANKNAME(value);
								
							}else if(recName!=null&&recName.equals("BNKAGRCD")){
								kjRecItem.setBNKAGRCD(value);
								
							}else if(recName!=null&&recName.equals("BNKMBLNO")){
								kjRecItem.setBNKMBLNO(value);
								
							}else if(recName!=null&&recName.equals("CRDNO")){
								kjRecItem.setCRDNO(value);
								
							}else if(recName!=null&&recName.equals("BINDFLAG")){
								kjRecItem.setBINDFLAG(value);
								
							}else if(recName!=null&&recName.equals("SIGNFLG")){
								kjRecItem.setSIGNFLG(value);
								
							}else if(recName!=null&&recName.equals("DFTCRD")){
								kjRecItem.setDFTCRD(value);
								
							}else if(recName!=null&&recName.equals("CRDTYPE")){
								kjRecItem.setCRDTYPE(value);
								
							}else if(recName!=null&&recName.equals("SUPCRDTYP")){
								kjRecItem.setSUPCRDTYP(value);
								
							}else if(recName!=null&&recName.equals("MCAKTFLAG")){
								kjRecItem.setMCAKTFLAG(value);
								
							}else if(recName!=null&&recName.equals("CNLSTS")){
								kjRecItem.setCNLSTS(value);
								
							}else if(recName!=null&&recName.equals("SIGNDT")){
								kjRecItem.setSIGNDT(value);
								
							}else if(recName!=null&&recName.equals("PAYLMTSTR")){
								kjRecItem.setPAYLMTSTR(value);
								
							}else if(recName!=null&&recName.equals("PAYLMTSUBSTR1")){
								// The PAYLMTSUBSTR1 to PAYLMTSUBSTR3 tags feed setPAYLMTSTR1 to
								// setPAYLMTSTR3, so the tag and setter names differ.
								kjRecItem.setPAYLMTSTR1(value);
								
							}else if(recName!=null&&recName.equals("PAYLMTSUBSTR2")){
								kjRecItem.setPAYLMTSTR2(value);
								
							}else if(recName!=null&&recName.equals("PAYLMTSUBSTR3")){
								kjRecItem.setPAYLMTSTR3(value);
								
							}else if(recName!=null&&recName.equals("SMSTYP")){
								kjRecItem.setSMSTYP(value);
								
							}else if(recName!=null&&recName.equals("SIGNCVV")){
								kjRecItem.setSIGNCVV(value);
								
							}else if(recName!=null&&recName.equals("SIGNEXPDT")){
								kjRecItem.setSIGNEXPDT(value);
								
							}else if(recName!=null&&recName.equals("CAPCORGNM")){
								kjRecItem.setCAPCORGNM(value);
									
							}
							// Confirms each QPREC child closed where nextText left it; after the
							// last child, next() lands on QPREC's end tag and the inner loop
							// exits.
							pullParser.require(XmlPullParser.END_TAG,null,recName);
						}
						
						respbean.setKjRecItem(kjRecItem);
					}else{
						// Skips unknown body elements by reading their text; an unknown element
						// that contains child elements makes nextText throw, and the whole parse
						// returns null.
						pullParser.nextText();
					}
					
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				
				// The closing checks require BODY, then ROOT, then END_DOCUMENT in sequence, so
				// trailing content after ROOT also fails the parse.
				pullParser.require(XmlPullParser.END_TAG,null,"BODY");
				pullParser.next();
				pullParser.require(XmlPullParser.END_TAG,null,"ROOT");
				pullParser.next();
				pullParser.require(XmlPullParser.END_DOCUMENT,null,null);
			}catch (Exception e) {
				// The partly filled bean is discarded, and null is the only failure signal.
				e.printStackTrace();
				return null;
			}	
			return respbean;	
		
		}
	}
	

}
