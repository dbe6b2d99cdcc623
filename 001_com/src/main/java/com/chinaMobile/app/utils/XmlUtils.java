package com.chinamobile.app.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Reads XML into beans: each element named like the tag becomes one bean, its children its fields. */
public class XmlUtils {

    public static List<Object> parse(String xml, Class<?> clazz, String tag) {
        List<Object> list = new ArrayList<>();
        if (xml == null) {
            return list;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            Object current = null;
            int depth = 0;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (current == null && name.equals(tag)) {
                        current = clazz.newInstance();
                        depth = parser.getDepth();
                    } else if (current != null && parser.getDepth() == depth + 1) {
                        setField(current, name, parser.nextText());
                    }
                } else if (event == XmlPullParser.END_TAG && current != null
                        && parser.getDepth() == depth && parser.getName().equals(tag)) {
                    list.add(current);
                    current = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            return list;
        }
        return list;
    }

    private static void setField(Object bean, String name, String value) {
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (f.getType() == String.class) {
                    f.setAccessible(true);
                    f.set(bean, value == null ? null : value.trim());
                }
                return;
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (IllegalAccessException e) {
                return;
            }
        }
    }
}
