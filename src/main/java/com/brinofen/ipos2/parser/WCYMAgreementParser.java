/*
 * Parses an agreement response into a WCYMAgreementRespbean. RSPCD comes from HEAD, and a set of
 * card, mobile, name, id, flag and organisation fields comes from BODY. Unlike the head loop, the
 * body loop does not require each child's end tag. Any parse error or failed structural check
 * returns null.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.resp.WCYMAgreementRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import org.xmlpull.v1.XmlPullParser;

public class WCYMAgreementParser extends TextMessageParser {

	@Override
	public ResponseBean parser(String source) {

		String name;
		XmlPullParser pullParser = getXmlPullParser(source);
		if (pullParser == null) {
			return null;
		} else {
			WCYMAgreementRespbean respbean = null;
			respbean = new WCYMAgreementRespbean();
			try {
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG, null, "ROOT");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG, null, "HEAD");
				// Reads HEAD's text-only children, keeping RSPCD, and requires each to close where
				// nextText stops.
				while (pullParser.next() == XmlPullParser.START_TAG) {
					name = pullParser.getName();
					if (name != null && name.equals("RSPCD")) {
						respbean.setResponseCode(pullParser.nextText());
					} else {
						pullParser.nextText();
					}

					pullParser.require(XmlPullParser.END_TAG, null, name);
				}

				pullParser.require(XmlPullParser.END_TAG, null, "HEAD");
				pullParser.next();
				pullParser.require(XmlPullParser.START_TAG, null, "BODY");

				// Body elements are read without checking their end tags
				while (pullParser.next() == XmlPullParser.START_TAG) {
					name = pullParser.getName();
					// An RSPCD inside BODY calls setResponseCode again after the head value, so
					// when both are present the BODY value is the last one applied.
					if (name != null && name.equals("RSPCD")) {
						respbean.setResponseCode(pullParser.nextText());
					}

					else if (name != null && name.equals("ERRORINFO")) {
						respbean.setResponseMsg(pullParser.nextText());
					}

					else if (name != null && name.equals("CAPCORG")) {
						respbean.setCAPCORG(pullParser.nextText());
					}

					else if (name != null && name.equals("CAPCRDNO")) {
						respbean.setCAPCRDNO(pullParser.nextText());
					}

					else if (name != null && name.equals("BNKMBLNO")) {
						respbean.setBNKMBLNO(pullParser.nextText());
					}

					else if (name != null && name.equals("USRNM")) {
						respbean.setUSRNM(pullParser.nextText());
					}

					else if (name != null && name.equals("BNKIDNO")) {
						respbean.setBNKIDNO(pullParser.nextText());
					}

					else if (name != null && name.equals("SINGFLG")) {
						respbean.setSINGFLG(pullParser.nextText());
					}

					else if (name != null && name.equals("CRDTYPE")) {
						respbean.setCRDTYPE(pullParser.nextText());
					}

					else if (name != null && name.equals("CORGNM")) {
						respbean.setCORGNM(pullParser.nextText());
					}

					else {
						// nextText leaves the parser on the element's end tag, so the loop's
						// next() still advances to the next sibling or to BODY's end tag even
						// without a require.
						pullParser.nextText();
					}

				}
				// The loop stops on the first non-start event, and this check insists it is BODY's
				// end tag.
				pullParser.require(XmlPullParser.END_TAG, null, "BODY");
				pullParser.next();
				pullParser.require(XmlPullParser.END_TAG, null, "ROOT");
				pullParser.next();
				// Requires the document to finish right after ROOT closes.
				pullParser.require(XmlPullParser.END_DOCUMENT, null, null);

			} catch (Exception e) {
				// Any failure discards the partly filled bean and returns null.
				e.printStackTrace();
				return null;
			}

			return respbean;

		}

	}

}
