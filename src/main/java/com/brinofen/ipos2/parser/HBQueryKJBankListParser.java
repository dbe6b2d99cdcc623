/*
 * Converts a response XML string into an HBQueryKJBankListResp holding a list of KJRecItem
 * entries, one for each REC element in BODY. Unlike the other parsers here, it reads ERRORINFO
 * from HEAD together with RSPCD. BODY also carries a single RELFLG value. Each REC's leaf children
 * are copied into the item's public fields or setters, and the item is appended once REC closes.
 * The ROOT, HEAD, BODY structure and the end of the document are enforced with require; any
 * failure is printed and null is returned.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.HBQueryKJBankListResp;
import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class HBQueryKJBankListParser extends TextMessageParser{
	
	@Override
	public ResponseBean parser(String xml) {
		XmlPullParser pullParser = getXmlPullParser(xml);
		if(pullParser == null){
			return null;	
		}
		try {
			HBQueryKJBankListResp item = new HBQueryKJBankListResp();
			
			pullParser.next();
			pullParser.require(XmlPullParser.START_TAG, null, "ROOT");
			
			pullParser.next();
			pullParser.require(XmlPullParser.START_TAG, null, "HEAD");
			
			// ERRORINFO and RSPCD are both taken from HEAD here. An ERRORINFO placed in BODY would
			// fall to the skip branch there and be lost.
			while (pullParser.next() == XmlPullParser.START_TAG) {
				String name = pullParser.getName();
				if(name != null && name.equals("ERRORINFO")){
					item.setResponseMsg(pullParser.nextText());
				} else if(name != null && name.equals("RSPCD")){
					item.setResponseCode(pullParser.nextText());
				} else {
					pullParser.nextText();
				}
				pullParser.require(XmlPullParser.END_TAG, null, name);
			}
			pullParser.require(XmlPullParser.END_TAG, null, "HEAD");
			
			pullParser.next();
			pullParser.require(XmlPullParser.START_TAG, null, "BODY");
			
			while (pullParser.next() == XmlPullParser.START_TAG) {
				String name = pullParser.getName();
				if(name != null && name.equals("RELFLG")){
					item.setRELFLG(pullParser.nextText());
				} else if(name != null && name.equals("REC")){
					// One KJRecItem is made for each REC and appended after the inner loop, even
					// if no child matched, so the list keeps document order.
					KJRecItem recItem = new KJRecItem();
					String value;
					// Each child's text is read first and then matched by name. Unmatched children
					// are dropped, and the loop ends at REC's END_TAG.
					while (pullParser.next() == XmlPullParser.START_TAG) {
						String recName = pullParser.getName();
						value = pullParser.nextText();
						if(recName != null && value != null && recName.equals("BNKNO")){
							recItem.BNKNO = value;
						} else if(recName != null && value != null && recName.equals("BANKNAME")){
							recItem.BANKNAME = value;
						} else if(recName != null && value != null && recName.equals("CAPCRDNOENC")){
							recItem.CAPCRDNOENC = value;
						}else if(recName != null && value != null && recName.equals("CRDTYPE")){
							recItem.CRDTYPE = value;
						}else if(recName != null && value != null && recName.equals("BNKNOLAST")){
							recItem.BNKNOLAST = value;
						} else if(recName != null && value != null && recName.equals("BNKAGRCD")){
							recItem.BNKAGRCD = value;
						} else if(recName != null && value != null && recName.equals("BINDTYPE")){
							recItem.BINDTYPE = value;
						} else if(recName != null && value != null && recName.equals("BINDFLAG")){
							recItem.BINDFLAG = value;
						} else if(recName != null && value != null && recName.equals("DFTCRD")){
							recItem.DFTCRD = value;
						}else if(recName != null && value != null && recName.equals("SUPCRDTYP")){
							recItem.SUPCRDTYP = value;
						}else if(recName != null && value != null && recName.equals("MCAKTFLAG")){
							recItem.MCAKTFLAG = value;
						} else if(recName != null && value != null && recName.equals("BNKNOLAST")){
							recItem.BNKNOLAST = value;
						} else if(recName != null && value != null && recName.equals("SIGNFLG")){
							recItem.SIGNFLG = value;
						} else if(recName != null && value != null && recName.equals("SMSTYP")){
							recItem.SMSTYP = value;
						}else if(recName != null && value != null && recName.equals("SIGNCVV")){
							recItem.SIGNCVV = value;
						} else if(recName != null && value != null && recName.equals("SIGNEXPDT")){
							recItem.SIGNEXPDT = value;
						} else if(recName != null && value != null && recName.equals("BNKMBLNO")){
							recItem.BNKMBLNO = value;
						} else if(recName != null && value != null && recName.equals("EXPDTTYP")){
							recItem.EXPDTTYP = value;
						} else if(recName != null && value != null && recName.equals("USRNM")){
							recItem.setUSRNM(value);
						} else if(recName != null && value != null && recName.equals("PAYLMTSTR")){
							recItem.setPAYLMTSTR(value);
						} else if(recName != null && value != null && recName.equals("PAYLMTSUBSTR1")){
							recItem.setPAYLMTSTR1(value);
						} else if(recName != null && value != null && recName.equals("PAYLMTSUBSTR2")){
							recItem.setPAYLMTSTR2(value);
						} else if(recName != null && value != null && recName.equals("PAYLMTSUBSTR3")){
							recItem.setPAYLMTSTR3(value);
						} else if(recName != null && value != null && recName.equals("SIGNDT")){
							recItem.setSIGNDT(value);
						}
					pullParser.require(XmlPullParser.END_TAG, null, recName);
				} 
					item.getKtRecItems().add(recItem);
				} else {
					pullParser.nextText();
				}
				pullParser.require(XmlPullParser.END_TAG, null, name);
			}
			// After the body loop, the parser must sit on </BODY>, followed directly by </ROOT>
			// and the end of the document.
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
