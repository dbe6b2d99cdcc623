/*
 * Builds, once per process, a map from the text of each key element in the CountryList.xml asset
 * to the text of the string element that follows it, and returns the same cached map on every
 * later call.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class MyCountryCode {
    private static HashMap<String, String> sHashMapCountryCodePhone = null;

    /**
     * 国家区号和手机号位数存储表
     */
    public static HashMap<String, String> getCountryCodePhoneMap(Context mcontext) {
        // The map is assigned before parsing, so if opening or parsing fails the exception is
        // swallowed and the empty or partly filled map stays cached for all later calls.
        if (sHashMapCountryCodePhone == null) {
            XmlPullParser parser = null;
            InputStream is = null;
            String key = null;
            int event;
            sHashMapCountryCodePhone = new HashMap<String, String>();
            try {
                String xml = "CountryList.xml";
                AssetManager am = mcontext.getAssets();
                is = am.open(xml);
                parser = Xml.newPullParser();
                parser.setInput(is, "UTF-8");
                event = parser.getEventType();// 产生第一个时间
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // Each matched tag is advanced once to read its text, and the loop's
                            // own next() then moves past it. A string element is stored under the
                            // most recent key, so one with no preceding key goes in under a null
                            // key.
                            if (parser.getName().equals("key")) {
                                event = parser.next();
                                key = parser.getText();
                            } else if (parser.getName().equals("string")) {
                                event = parser.next();
                                sHashMapCountryCodePhone.put(key, parser.getText());
                            }
                            break;
                    }
                    event = parser.next();// 下一个标签
                }
                is.close();
            } catch (Exception e) {
            }
        }
        return sHashMapCountryCodePhone;
    }
}
