/*
 * Parses a bank list response XML string into a QueryKJBankListResp in one strict pass with a pull
 * parser over ROOT, HEAD and BODY. HEAD gives the response code and message. BODY gives the open
 * flag, amount limit, real-name flag and record count as scalar fields, and each REC becomes a
 * KJRecItem whose public fields are set straight from its child elements. Records are appended in
 * document order to the list the bean returns from getKtRecItems. Any mismatch in structure is
 * caught and yields null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.beans.resp.QueryKJBankListResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class QueryKJBankListParser extends TextMessageParser {

	public ResponseBean parser(String xml) {
		XmlPullParser parser = this.getXmlPullParser(xml);
		if (parser == null)
			return null;

		QueryKJBankListResp queryKJBankListResp = null;
		try {
			queryKJBankListResp = new QueryKJBankListResp();
			// parser.START_TAG = 2
			parser.next();
			parser.require(2, null, "ROOT");

			parser.next();
			parser.require(2, null, "HEAD");
			while (parser.next() == 2) {
				String name = parser.getName();
				if (name != null && name.equals("ERRORINFO")){
					queryKJBankListResp.setResponseMsg(parser.nextText());
				}
					
				else if (name != null && name.equals("RSPCD")){
					queryKJBankListResp.setResponseCode(parser.nextText());
				}					
				else {
					// Ignore
					parser.nextText();
				}
				// parser.END_TAG = 3
				parser.require(3, null, name);
			}

			// HEAD's child loop stops on its first event that is not a start tag, and that event
			// must be HEAD's end tag. The following next must then land on BODY's start tag.
			parser.require(3, null, "HEAD");
			parser.next();

			parser.require(2, null, "BODY");
			while (parser.next() == 2) {
				String name = parser.getName();
				if (name != null && name.equals("KTOPNFLG")){
					queryKJBankListResp.setKtOpenFlag(parser.nextText());
				}					
				else if (name != null && name.equals("AMTLMT")){
					queryKJBankListResp.setAmtLmt(parser.nextText());
				}					
				else if (name != null && name.equals("QPNAMEFLG")){
					queryKJBankListResp.setKtRealNameFlag(parser.nextText());
				}					
				else if (name != null && name.equals("RECNUM")){
					// RECNUM is stored as the text given and is not checked against how many REC
					// elements follow.
					queryKJBankListResp.setRecNum(parser.nextText());
				}					
				else if (name != null && name.equals("REC")) {
					KJRecItem kjRecItem = new KJRecItem();
					// Each REC child is read with nextText, which leaves the parser on that
					// child's end tag. Names not matched below are read and discarded. A REC with
					// no children still adds an item, with none of its fields assigned here.
					while (parser.next() == 2) {
						String recName = parser.getName();
						String recValue = parser.nextText();
						if (recName != null && recValue != null && recName.equals("BNKNO")){
							kjRecItem.BNKNO = recValue;
						}							
						else if (recName != null && recValue != null && recName.equals("BANKNAME")){
							kjRecItem.BANKNAME = recValue;
						}							
						else if (recName != null && recValue != null && recName.equals("CRDTYPE")){
							kjRecItem.CRDTYPE = recValue;							
						}							
						else if (recName != null && recValue != null && recName.equals("BNKNOLAST")){
							kjRecItem.BNKNOLAST = recValue;
						}							
						else if (recName != null && recValue != null && recName.equals("BNKAGRCD")){
							kjRecItem.BNKAGRCD = recValue;
						}
						else if (recName != null && recValue != null && recName.equals("BINDTYPE")){
							kjRecItem.BINDTYPE = recValue;
						}		
						else if (recName != null && recValue != null && recName.equals("BINDFLAG")){							
							kjRecItem.BINDFLAG = recValue;
						}	
						else if (recName != null && recValue != null && recName.equals("DFTCRD")){
							kjRecItem.DFTCRD = recValue;
						}	
						else if (recName != null && recValue != null && recName.equals("SUPCRDTYP")){
							kjRecItem.SUPCRDTYP = recValue;
						}	
						else if (recName != null && recValue != null && recName.equals("MCAKTFLAG")){
							kjRecItem.MCAKTFLAG = recValue;
						}	
						else if (recName != null && recValue != null && recName.equals("BNKNOLAST")){
							kjRecItem.BNKNOLAST = recValue;
						}	
						else if (recName != null && recValue != null && recName.equals("SIGNFLG")){
							kjRecItem.SIGNFLG = recValue;
						}	
						else if (recName != null && recValue != null && recName.equals("SMSTYP")){
							kjRecItem.SMSTYP = recValue;
						}	
						else if (recName != null && recValue != null && recName.equals("SIGNCVV")){
							kjRecItem.SIGNCVV = recValue;
						}	
						else if (recName != null && recValue != null && recName.equals("SIGNEXPDT")){
							kjRecItem.SIGNEXPDT = recValue;
						}	
						else if (recName != null && recValue != null && recName.equals("BNKMBLNO")){
							kjRecItem.BNKMBLNO = recValue;
						}	
						// parser.END_TAG = 3
						parser.require(3, null, recName);
					}
					// The item is added only after its whole REC has been read. A REC that fails
					// midway throws before anything is added, and the catch returns null for the
					// whole response.
					queryKJBankListResp.getKtRecItems().add(kjRecItem);
				} else {
					// Ignore
					parser.nextText();
				}
				// parser.END_TAG = 3
				parser.require(3, null, name);
			}
			
			parser.require(3, null, "BODY");
			parser.next();
			parser.require(3, null, "ROOT");
			parser.next();
			// Requires END_DOCUMENT after ROOT closes, so trailing elements fail the parse.
			parser.require(1, null, null);
			return (ResponseBean) queryKJBankListResp;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
