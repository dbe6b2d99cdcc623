/*
 * Builds an InitAndLoginRespbean from an init-and-login response. After parserHead reads the
 * header, each flat BODY element is matched by name and its text is passed to the matching setter.
 * QPREC is the one nested case: an inner loop reads it into a fresh KJRecItem, which is then
 * handed to setKtRecItems. Elements are consumed strictly in document order with nextText, so
 * every other BODY element must hold text only. Any exception discards the bean and returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.InitAndLoginRespbean;
import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * 初始化
 */
public class InitAndLoginRespParser extends TextMessageParser {
	@Override
	public ResponseBean parser(String source) {
		// Stays null when getXmlPullParser gives no parser, so a null return covers both that case
		// and a failed parse.
		InitAndLoginRespbean initRespbean = null;
		XmlPullParser parser = getXmlPullParser(source);
		if (parser != null) {
			try {
				initRespbean = new InitAndLoginRespbean();
				parser.next();
				parser.require(XmlPullParser.START_TAG, null, "ROOT");
				parser.next();
				// The require below assumes parserHead leaves the cursor on the BODY start tag.
				parserHead(parser, initRespbean);

				parser.require(XmlPullParser.START_TAG, null, "BODY");

				// On entry the cursor sits on the previous element's end tag, so next must land on
				// a start tag. The BODY end tag, or stray whitespace text, ends the loop.
				while (parser.next() == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					String text;
					if (tagName != null && tagName.equals("ERRORINFO")) {
						text = parser.nextText();
						initRespbean.setResponseMsg(text);
					} else if (tagName != null && tagName.equals("SYSDATE")) {
						text = parser.nextText();
						initRespbean.setSysDate(text);
					} else if (tagName != null && tagName.equals("EXISTNEW")) {
						text = parser.nextText();
						initRespbean.setExistNew(text);
					} else if (tagName != null && tagName.equals("PROMPT")) {
						text = parser.nextText();
						initRespbean.setPrompt(text);
					} else if (tagName != null && tagName.equals("NEWVERURL")) {
						text = parser.nextText();
						initRespbean.setNewVerUrl(text);
					} else if (tagName != null && tagName.equals("ISBIND")) {
						text = parser.nextText();
						initRespbean.setIsBind(text);
					} else if (tagName != null && tagName.equals("MBLNO")) {
						text = parser.nextText();
						initRespbean.setMblNo(text);
					} else if (tagName != null && tagName.equals("IDNO")) {
						text = parser.nextText();
						initRespbean.setIdNo(text);
					} else if (tagName != null && tagName.equals("USRCNM")) {
						text = parser.nextText();
						initRespbean.setUsrcnm(text);
					} else if (tagName != null && tagName.equals("RELFLG")) {
						text = parser.nextText();
						initRespbean.setRelflg(text);
					} else if (tagName != null && tagName.equals("PAYPSWDSTS")) {
						text = parser.nextText();
						initRespbean.setPayPswDsts(text);
					} else if (tagName != null && tagName.equals("ORDNO")) {
						text = parser.nextText();
						initRespbean.setOrdNo(text);
					} else if (tagName != null && tagName.equals("ORDAMT")) {
						text = parser.nextText();
						initRespbean.setOrDamt(text);
					} else if (tagName != null && tagName.equals("ORDDT")) {
						text = parser.nextText();
						initRespbean.setOrDdt(text);
					} else if (tagName != null && tagName.equals("PAYWAY")) {
						text = parser.nextText();
						initRespbean.setPayWay(text);
					} else if (tagName != null && tagName.equals("SESSIONID")) {
						text = parser.nextText();
						initRespbean.setSessionId(text);
					} else if (tagName != null && tagName.equals("USERNPFLG")) {
						text = parser.nextText();
						initRespbean.setUserNpflg(text);
					} else if (tagName != null && tagName.equals("SYSNPLMT")) {
						text = parser.nextText();
						initRespbean.setSysNplmt(text);
					} else if (tagName != null && tagName.equals("USERNPBAL")) {
						text = parser.nextText();
						initRespbean.setUserNpbal(text);
					} else if (tagName != null && tagName.equals("SYSNPFLG")) {
						text = parser.nextText();
						initRespbean.setSysNpflg(text);
					} else if (tagName != null && tagName.equals("CREDT")) {
						text = parser.nextText();
						initRespbean.setCREDT(text);
					} else if (tagName != null && tagName.equals("QPREC")) {
						// A new item is created for each QPREC element, so two QPREC elements give
						// two separate setKtRecItems calls, each with its own item.
						KJRecItem qpRecItem = new KJRecItem();
						// Reads QPREC children until the QPREC end tag appears, leaving the cursor
						// on it.
						while (parser.next() == XmlPullParser.START_TAG) {
							String qp_key = parser.getName();
							// nextText is called before the name is checked, so an unrecognised
							// child is consumed and ignored rather than breaking the walk. A child
							// with nested elements still throws.
							String qp_value = parser.nextText();
							if (qp_key != null && qp_value != null
									&& qp_key.equals("BNKNOLAST")) {
								qpRecItem.BNKNOLAST = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("BNKAGRCD")) {
								qpRecItem.BNKAGRCD = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("BINDTYPE")) {
								qpRecItem.BINDTYPE = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("BNKNO")) {
								qpRecItem.BNKNO = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("BANKNAME")) {
								qpRecItem.BANKNAME = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("BINDFLAG")) {
								qpRecItem.BINDFLAG = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("DFTCRD")) {
								qpRecItem.DFTCRD = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("CRDTYPE")) {
								qpRecItem.CRDTYPE = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("SUPCRDTYP")) {
								qpRecItem.SUPCRDTYP = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("MCAKTFLAG")) {
								qpRecItem.MCAKTFLAG = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("BNKNOLAST")) {
								qpRecItem.BNKNOLAST = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("SMSTYP")) {
								qpRecItem.SMSTYP = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("SIGNCVV")) {
								qpRecItem.SIGNCVV = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("SIGNEXPDT")) {
								qpRecItem.SIGNEXPDT = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("SIGNFLG")) {
								qpRecItem.SIGNFLG = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("BNKMBLNO")) {
								qpRecItem.BNKMBLNO = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("DKSUPFLG")) {
								qpRecItem.DKSUPFLG = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("DKEFFFLG")) {
								qpRecItem.DKEFFFLG = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("CRDPROVTYP")) {
								qpRecItem.CRDPROVTYP = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("CRDCITYTYP")) {
								qpRecItem.CRDCITYTYP = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("DKAMTLMT")) {
								qpRecItem.DKAMTLMT = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("RSKRT")) {
								qpRecItem.RSKRT = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("ABLTAM")) {
								qpRecItem.ABLTAM = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("RSKRTDT")) {
								qpRecItem.RSKRTDT = qp_value;
							} else if (qp_key != null && qp_value != null
									&& qp_key.equals("ABLAMT")) {
								qpRecItem.ABLAMT = qp_value;
							}
							// nextText left the cursor on the child's end tag, which this line
							// confirms before the next iteration. For example,
							// <QPREC><BNKNO>123</BNKNO></QPREC> sets BNKNO to "123" and checks the
							// BNKNO end tag. next then returns the QPREC end tag and the inner
							// loop exits.
							parser.require(XmlPullParser.END_TAG, null, qp_key);
						}
						initRespbean.setKtRecItems(qpRecItem);
					}else {
						// Unmatched body elements have their text consumed and discarded, so the
						// walk stays in step.
						text = parser.nextText();
					}
					// For a text element this is the end tag that nextText stopped on. For QPREC
					// it is the end tag that ended the inner loop, since tagName still holds
					// QPREC.
					parser.require(XmlPullParser.END_TAG, null, tagName);
				}
				// The outer loop exits only on an event that is not a start tag, and this require
				// rejects anything but the BODY end tag.
				parser.require(XmlPullParser.END_TAG, null, "BODY");

				// Only ROOT's end tag and then the document end may follow BODY. Trailing content
				// raises an exception and gives a null result.
				parser.next();
				parser.require(XmlPullParser.END_TAG, null, "ROOT");
				parser.next();
				parser.require(XmlPullParser.END_DOCUMENT, null, null);
			} catch (Exception ex) {
				ex.printStackTrace();
				initRespbean = null;
			}
		}
		return initRespbean;
	}
}
