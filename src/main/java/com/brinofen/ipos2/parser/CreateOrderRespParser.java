/*
 * Parses an order creation reply into a CreateOrderRespbean, taking ERRORINFO, the order number,
 * the creation time and the merchant name from BODY. HEAD goes to the inherited parserHead helper.
 * Any layout error returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.CreateOrderRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class CreateOrderRespParser extends TextMessageParser {

	@Override
	public ResponseBean parser(String resp) {
		XmlPullParser parser = getXmlPullParser(resp);
		CreateOrderRespbean createOrderRespbean = null;
		if (parser == null) {
			return createOrderRespbean;
		}

		try {
			createOrderRespbean = new CreateOrderRespbean();
			parser.next();

			parser.require(XmlPullParser.START_TAG, null, "ROOT");
			parser.next();
			// Passes HEAD to parserHead with the bean; afterwards the parser must sit on the BODY
			// start tag, which the next require checks.
			parserHead(parser, createOrderRespbean);
			// ============================ 解析BODY部分
			// =========================================
			parser.require(XmlPullParser.START_TAG, null, "BODY");

			while (parser.next() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("ERRORINFO")) {
					createOrderRespbean.setResponseMsg(parser.nextText());
				} else if (name != null && name.equals("ORDCRT")) {
					// 订单创建时间
					createOrderRespbean.setOrderCreatedDate(parser.nextText());

				} else if (name != null && name.equals("MERCNM")) {
					// 商户名称
					createOrderRespbean.setMerName(parser.nextText());

				}else if (name != null && name.equals("ORDNO")) {
					// 订单号
					createOrderRespbean.setOrderNo(parser.nextText());

				}

				else {
					// Other children are read and dropped so the end-tag check stays aligned.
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

		} catch (Exception e) {
			e.printStackTrace();
			// No partial result survives a mismatch.
			createOrderRespbean = null;

		}
		return createOrderRespbean;
	}
}
