/*
 * Turns flat XML into objects of a given class by reflection. The string overload uses tagClass's
 * declared field names both as the expected child tag names and as the fields to fill. The stream
 * overload walks pull-parser events: it creates an instance at each itemTag start, sets the text
 * of every matching child tag into the same-named field, and adds the instance at the itemTag end.
 * Values are set as String, so matched fields must be String-typed.
 */
package com.obvalin.redpaper.utils;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlUtils {

	/**
	 * 定义常量
	 */
	private static final String TAG = "RPSDK_XmlUtils";

	/**
	 * 解析xml
	 */
	public static List<Object> parse(String xmlStr, Class<?> tagClass, String itemTag) {
		// Stays null when parsing fails, because this overload catches the RuntimeException from
		// the stream overload. Callers can therefore get null or a possibly empty list.
		List<Object> tagItems = null;
		try {
			List<String> fieldName = new ArrayList<String>();
			List<String> xmlTagName = new ArrayList<String>();
			/** 获取对应ROOT的Field **/
			Field[] fields = tagClass.getDeclaredFields();
			if (fields != null) {
				for (Field f : fields) {
					fieldName.add(f.getName());
					// Both lists hold the same names in the same order, so each tag maps to the
					// field of the same name.
					xmlTagName.add(f.getName());
				}
				InputStream tempIs = StringTOInputStream(xmlStr);
				tagItems = parse(tempIs, tagClass, fieldName, xmlTagName, itemTag);
			}
		} catch (Exception e) {
			LogF.e(TAG, "parse Exception = ", e);
		}

		return tagItems;
	}

	/**
	 * 解析xml
	 */
	public static List<Object> parse(InputStream is, Class<?> tagClass,
			List<String> fieldName, List<String> xmlTagName, String itemTag) {
		LogF.v(TAG,"start parse data ");
		/** 创建需要返回的集合 **/
		List<Object> tagItems = new ArrayList<Object>();
		try {
			/** 创建XmlPArser **/

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			/** 获取事件类型 **/
			int event = parser.getEventType();
			/** 临时变量 **/
			Object tagRoot = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					/** 当前节点为目标节点的时候，既需要创建实例 **/
					if (itemTag.equals(parser.getName())) {
						// Needs a no-argument constructor that newInstance can call. A nested
						// itemTag start replaces any partly filled instance.
						tagRoot = tagClass.newInstance();
					}
					/** 查找情况 **/
					if (tagRoot != null) {
						/** 判断标签是否在集合中 **/
						if (xmlTagName.contains(parser.getName())) {
							/** 获取标签对应的字段名和文本信息,并且设置字段值 **/
							String name = fieldName.get(xmlTagName.indexOf(parser.getName()));
							// nextText reads the element's text and moves to its END_TAG, so a
							// matched child never reaches the END_TAG case separately. It throws
							// if the child contains elements.
							String text = parser.nextText();
							
							setFieldValue(tagRoot, name, text);
						}
					}
					break;

				case XmlPullParser.END_TAG:
					/** 判断是否为目标的结束节点 **/
					if (itemTag.equals(parser.getName())) {
						/** 添加节点 **/
						tagItems.add(tagRoot);
						tagRoot = null;
					}
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			LogF.e(TAG, "parse Exception = ", e);
			// Any parse or reflection failure aborts the whole parse; no partial list is returned.
			throw new RuntimeException("parse Exception："+e.getMessage());
		}

		return tagItems;
	}

	/**
	 * 把字符串转成流
	 */
	public static InputStream StringTOInputStream(String in) {
		ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes());
		return is;
	}

	/**
	 * 参数设置
	 */
	public static void setFieldValue(Object target, String name, Object value) {
		try {
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (Exception e) {
			LogF.e(TAG, "setFieldValue Exception = ", e);
			throw new RuntimeException();
		}
	}

}
