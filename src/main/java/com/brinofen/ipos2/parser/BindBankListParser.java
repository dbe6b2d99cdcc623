/*
 * Parses a bound-card list reply into a BindBankListResp. HEAD gives RSPCD and ERRORINFO; BODY
 * gives RECNUM, ERRORINFO and any number of REC groups. Each group is read into its own
 * BindBankBean and collected in document order. Any layout mismatch returns null with no partial
 * result. A reply with no REC groups leaves the bean's list unset rather than empty.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.BindBankBean;
import com.brinofen.ipos2.beans.resp.BindBankListResp;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BindBankListParser extends TextMessageParser {

	@Override
	public ResponseBean parser(String resp) {

		XmlPullParser parser = getXmlPullParser(resp);
		BindBankListResp bindBankList = null;
		if (parser == null) {
			return bindBankList;
		}

		try {

			bindBankList = new BindBankListResp();
			// Cards collect here and are attached only after the whole document has parsed.
			ArrayList<BindBankBean> bankList = new ArrayList<BindBankBean>();
			parser.next();
			parser.require(XmlPullParser.START_TAG, null, "ROOT");
			parser.next();
			// ============================ 解析HEAD部分
			// =========================================

			parser.require(XmlPullParser.START_TAG, null, "HEAD");
			// The loop ends at the first event that is not a start tag, normally the HEAD end tag.
			while (parser.next() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("ERRORINFO")) {
					bindBankList.setResponseMsg(parser.nextText());
				}

				else if (name != null && name.equals("RSPCD")) {
					bindBankList.setResponseCode(parser.nextText());
				}

				else {
					parser.nextText();
				}
				parser.require(XmlPullParser.END_TAG, null, name);
			}
			parser.require(XmlPullParser.END_TAG, null, "HEAD");

			parser.next();
			// ============================ 解析BODY部分
			// =========================================
			parser.require(XmlPullParser.START_TAG, null, "BODY");

			while (parser.next() == XmlPullParser.START_TAG) {
				BindBankBean bindBank;
				String name = parser.getName();
				if (name != null && name.equals("RECNUM")) {
					bindBankList.setRecnum(parser.nextText());
				}

				else if (name != null && name.equals("ERRORINFO")) {
					// ERRORINFO may appear in both HEAD and BODY; the later value replaces the
					// earlier one.
					bindBankList.setResponseMsg(parser.nextText());
				}

				else if (name != null && name.equals("REC")) {
					// A new bean for each REC group; its inner loop stops on the REC end tag.
					bindBank = new BindBankBean();
					while (parser.next() == XmlPullParser.START_TAG) {
						String recName = parser.getName();
						// nextText runs for every child before the name check, so each REC child
						// must hold text only or the parse fails.
						String value = parser.nextText();

						if (recName != null && value != null
								&& recName.equals("DCFLG")) {
							// 借贷标示
							bindBank.setDcflg(value);

						} else if (recName != null && value != null
								&& recName.equals("CRDTYPE")) {
							// 卡类型
							bindBank.setCrdtype(value);

						} else if (recName != null && value != null
								&& recName.equals("BNKNO")) {
							// 银行行号
							bindBank.setBnkno(value);
							// The icon address is a fixed base path plus the bank number just
							// stored and ".png", so BNKNO 123 gives an address ending in 123.png.
							bindBank.setImageURL("https://pay.example/ccaweb/images/bankicon/" + bindBank.getBnkno() + ".png");

						} else if (recName != null && value != null
								&& recName.equals("BANKNAME")) {
							// 返回银行名
							bindBank.setBankname(value);

						} else if (recName != null && value != null
								&& recName.equals("CRDNOLAST")) {
							// 银行卡号后4位
							bindBank.setBanklast4num(value);

						} else if (recName != null && value != null
								&& recName.equals("BNKMBLNO")) {
							// 银行取回手机号
							bindBank.setBNKMBLNO(value);

						} else if (recName != null && value != null
								&& recName.equals("CAPCRDNO")) {
							// 银联返回加密卡号
							bindBank.setCAPCRDNO(value);

						} else if (recName != null && value != null
								&& recName.equals("BNKAGRCD")) {
							// 协议支付银行唯
							bindBank.setBNKAGRCD(value);
						}
						// Runs once per child, so any REC with at least one child is marked type
						// 1; an empty REC keeps the default.
						bindBank.setTYPE(1);
						parser.require(XmlPullParser.END_TAG, null, recName);
					}
					// Added once the inner loop reaches the REC end tag, which is checked just
					// below.
					bankList.add(bindBank);

				}

				else {
					parser.nextText();
				}

				parser.require(XmlPullParser.END_TAG, null, name);
			}

			parser.require(XmlPullParser.END_TAG, null, "BODY");

			// ============================ 解析根元素
			// =========================================

			parser.next();

			parser.require(XmlPullParser.END_TAG, null, "ROOT");

			parser.next();

			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			// An empty list is never set, so callers see the bean's default list value.
			if (bankList.size() != 0) {
				bindBankList.setBankList(bankList);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Discards everything parsed so far.
			bindBankList = null;

		}
		return bindBankList;
	}
}
