/*
 * Base for response parsers. A subclass implements parser to turn a response string into a
 * ResponseBean. getXmlPullParser gives it a pull parser over the text, and parserHead reads the
 * HEAD element's response code and message into the bean.
 */
package com.brinofen.ipos2.sys;

import com.brinofen.ipos2.util.Global;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class TextMessageParser {
	public XmlPullParser getXmlPullParser() {
		return getXmlPullParser(null);
	}
	
	public XmlPullParser getXmlPullParser(String text) {
		XmlPullParser xmlPullParser = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			xmlPullParser = factory.newPullParser();//创建解析器
			// With null text the parser comes back without input, and the caller must call
			// setInput before use.
			if(text != null)
				xmlPullParser.setInput(new StringReader(text));
		} catch (Exception e) {	
			Global.debug("错误：发生在com.brinofen.ipos2.sys.TextMessageParser类的方法getXmlPullParser(String text)中，错误Exception="+e);
			e.printStackTrace();
		}
		return xmlPullParser;
	}
	
	/**
	 * The parser must be on the HEAD start tag. Each child is read as a text-only element.
	 * ERRORINFO and RSPMSG both set responseMsg, so whichever comes later wins. RSPCD sets the
	 * code, and any other child is read and discarded.
	 */
	public void parserHead(XmlPullParser parser, ResponseBean responseBean) throws Exception {
		parser.require(XmlPullParser.START_TAG, null, "HEAD");
		String tag;
		while(parser.next() == XmlPullParser.START_TAG) {
			tag = parser.getName();
			if(tag != null && tag.equals("ERRORINFO")){
				responseBean.setResponseMsg(parser.nextText());
			} else if (tag != null && tag.equals("RSPMSG")) {
				responseBean.setResponseMsg(parser.nextText());
			} else if (tag != null && tag.equals("RSPCD")) {
				responseBean.setResponseCode(parser.nextText());
			} else parser.nextText();			
			parser.require(XmlPullParser.END_TAG, null, tag);
		}
		parser.require(XmlPullParser.END_TAG, null, "HEAD");
		// Leaves the parser on the event after HEAD's end tag, ready for the subclass to read the
		// rest.
		parser.next();
	}
	
	/**
	 * 将response字符串解析成responseBean
	 * 
	 * @param response
	 * @return
	 */
	public abstract ResponseBean parser(String response);
}
