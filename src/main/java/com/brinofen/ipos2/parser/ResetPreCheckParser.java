/*
 * Reads a reset pre-check response into a ResetPreCheckResp. HEAD supplies RSPCD. BODY supplies
 * flags, question, secondary mobile, card number and bank name, plus any number of REC elements
 * that are each turned into a KJRecItem and appended to the bean's list. Any require mismatch or
 * parse exception returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.beans.resp.ResetPreCheckResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class ResetPreCheckParser extends TextMessageParser{

	@Override
	public ResponseBean parser(String source) {
		
		XmlPullParser pullParser = getXmlPullParser(source);
		if(pullParser==null){
			return null;
		}else{
			ResetPreCheckResp respbean = null;
			KJRecItem kjRecItem;
			String name;
			try {
				respbean = new ResetPreCheckResp();
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"ROOT");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"HEAD");
				// Keeps only RSPCD from HEAD; other head children are consumed and dropped.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!=null&&name.equals("RSPCD")){
						respbean.setResponseCode(pullParser.nextText());
					}else{
						pullParser.nextText();
					}
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				
				pullParser.require(XmlPullParser.END_TAG,null,"HEAD");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG,null,"BODY");
				
				
				// Walks BODY's children until a non-start event appears, which the check after the
				// loop requires to be BODY's end tag.
				while(pullParser.next() == XmlPullParser.START_TAG){
					name = pullParser.getName();
					if(name!= null && name.equals("SETFLG")){
						respbean.setSetFlg(pullParser.nextText());
					}
					else if(name!= null && name.equals("QUES1")){
						respbean.setQues1(pullParser.nextText());
					}
					else if(name!= null && name.equals("SECMBL")){
						respbean.setSecMbl(pullParser.nextText());
					}
					else if(name!= null && name.equals("IDNOFLG")){
						respbean.setIdNoFlag(pullParser.nextText());
					}
					else if(name!= null && name.equals("CRDNO")){
						respbean.setCardNo(pullParser.nextText());
					}
					else if(name!= null && name.equals("BNKNM")){
						respbean.setBnkName(pullParser.nextText());
					}
					else if(name!= null && name.equals("REC")){
						// Each REC produces its own KJRecItem and is appended to getKjlist, so two
						// REC elements yield two list entries in document order.
						kjRecItem = new KJRecItem();
						while(pullParser.next() == XmlPullParser.START_TAG){
							String recName = pullParser.getName();
							// The value is read before the name is matched, so REC children other
							// than CRDNO and BNKNM are consumed and ignored.
							String value = pullParser.nextText();
							if(recName!= null && value!=null && recName.equals("CRDNO")){
								// CRDNO inside REC is written straight to the item's BNKNOLAST
								// field, while the top-level CRDNO goes to setCardNo.
								kjRecItem.BNKNOLAST = value;
								
							}else if(recName!=null && value!= null && recName.equals("BNKNM")){
								kjRecItem.setBANKNAME(value);
								
							}
							// Checks each REC child closed; after the last one, next() stops on
							// REC's end tag, which the outer require verifies against the name
							// REC.
							pullParser.require(XmlPullParser.END_TAG,null,recName);
						}
						
						respbean.getKjlist().add(kjRecItem);
					}else{
						// Unknown text-only BODY elements are skipped; one with nested elements
						// makes nextText throw.
						pullParser.nextText();
					}
					
					pullParser.require(XmlPullParser.END_TAG,null,name);
				}
				
				pullParser.require(XmlPullParser.END_TAG,null,"BODY");
				pullParser.next();
				pullParser.require(XmlPullParser.END_TAG,null,"ROOT");
				pullParser.next();
				pullParser.require(XmlPullParser.END_DOCUMENT,null,null);
			}catch (Exception e) {
				// Any failure discards the bean, including list items already added, and returns
				// null.
				e.printStackTrace();
				return null;
			}	
			return respbean;	
		
		}
	}

}
