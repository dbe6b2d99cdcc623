/*
 * Reads the province_city.xml asset with an Android pull parser and builds maps from id to name.
 * getProv gathers every province. getCity gathers the cities that follow the pname element
 * matching proName. Each call opens and parses the whole asset again. The working fields pb,
 * pullFlag and in are shared by both methods and carry over between calls.
 */
package com.brinofen.ipos2.sys;

import android.content.Context;
import android.util.Xml;

import com.brinofen.ipos2.util.Global;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 类名称：PullCityXml <br>
 * <br>
 * 功能描述：解析省市XML文件<br>
 */
public class PullCityXml {
	private Context context;
	
	List<ProCityBean> pList = null; // 一个临时的省市列表

	// 省市对象
	ProCityBean pb;

	// 省或市ID
	String provId;

	// 省或市名称
	String provName;

	// 解析标记，true：读取当前省份下的城市，false：跳过
	private boolean pullFlag = true;

	private InputStream in;
	
	//城市列表
	Map<String, String> cityMap;
	
	//省份列表
	Map<String, String> proMap;
	
	public PullCityXml(Context context){
		this.context = context;
	}

	/**
	 * 取得所有的省份信息
	 * 
	 * @return
	 */
	public Map<String, String> getProv() {
		try {
			Global.debug("getProv");
			in = context.getResources().getAssets()
					.open("province_city.xml");
			Global.debug("getProv1");
			InputStreamReader is = new InputStreamReader(in, "utf-8");
			Global.debug("getProv2");
			XmlPullParser parser = Xml.newPullParser();
			Global.debug("getProv3");
			parser.setInput(is);
			Global.debug("parser:"+parser);

			// The first event is START_DOCUMENT, so proMap is created before any tag is handled.
			// If opening or parsing throws, the exception is caught, and the method returns
			// whatever proMap holds: a partial map, or null on a first call.
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// 文档开始事件,可以进行数据初始化处理
					proMap = new HashMap<String, String>();
					pList = new ArrayList<ProCityBean>();
					break;

				case XmlPullParser.START_TAG:// 开始元素事件

					Global.debug("paname:"+parser.getName());
					// A province start tag begins a fresh bean, pid and pname fill it, and the
					// province end tag stores it.
					if (parser.getName().equals("province")) {
						Global.debug("province:");
						pb = new ProCityBean();
					} else if (parser.getName().equals("pid")) {
						// next() moves onto the element's text so getText reads it. The loop's own
						// next() then steps to the element's end tag.
						eventType = parser.next();
						pb.setId(parser.getText());
						Global.debug("pid:"+parser.getText());
					} else if (parser.getName().equals("pname")) {
						eventType = parser.next();
	                    pb.setName(parser.getText());
	                    Global.debug("pname:"+parser.getText());
					}
					Global.debug("paname:"+parser.getName());
					

					break;
				case XmlPullParser.END_TAG:// 结束元素事件
			
					
					if (parser.getName().equals("province")) {
						Global.debug("id:"+pb.getId() + "name:" + pb.getName());
						// Keys are pid texts, so a repeated id keeps only the last name. For
						// example, two provinces with pid a end as a single entry a mapped to the
						// second pname.
						proMap.put(pb.getId(), pb.getName());
						pb = null;
					}
					
					
									
					break;

				}
				eventType = parser.next();// 最后调用next()方法,到达下一个事件点再次循环;
			}

		} catch (Exception e) {
			e.getStackTrace();
		}
		Global.debug("proMap:"+proMap);
		return proMap;
	}

	/**
	 * 根据省份名，读取其所属城市名
	 * 
	 * @return
	 */
	public Map<String, String> getCity(String proName) {
		try {
			in = context.getResources().getAssets().open("province_city.xml");
			InputStreamReader is = new InputStreamReader(in, "utf-8");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is);

			// Works like getProv, but collection is switched on and off by pullFlag as each pname
			// is read.
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// 文档开始事件,可以进行数据初始化处理
					cityMap = new HashMap<String, String>();
					pList = new ArrayList<ProCityBean>();
					break;

				case XmlPullParser.START_TAG:// 开始元素事件

					/*
					 * 判断开始标记是否是pname pullFlag :
					 * 当省名称等于文档里面的时，设置pull标记成true 当省名称不等于文档里面的时，设置pull标记成false
					 */
					if (parser.getName().equals("pname")) {
						eventType = parser.next();
	                    // Each pname sets the flag from its text, so only the city elements after
	                    // the matching pname and before the next pname are filled and stored.
	                    if (proName != ""&&proName.equals(parser.getText()) ) {
							pullFlag = true;
						}else{
							pullFlag = false;
						}
						
					} else if (parser.getName().equals("city")) {
						// A city start tag always makes a new bean; its id and name are set only
						// while collection is on.
						pb = new ProCityBean();
						Global.debug("city:");
					} else if (parser.getName().equals("id")) {
						// When collection is off, the text is not consumed here, and the outer
						// next() steps over it.
						if (pullFlag) {
							eventType = parser.next();
							pb.setId(parser.getText());
							Global.debug("cityid:"+ pb.getName());
						}
					} else if (parser.getName().equals("name")) {
						if (pullFlag) {
							eventType = parser.next();
							pb.setName(parser.getText());
							Global.debug("cityname:"+ pb.getName());
						}
					}

					break;
				case XmlPullParser.END_TAG:// 结束元素事件

					if (parser.getName().equals("city")) {
						if (pullFlag) {
							Global.debug("cityMapid:" + pb.getId() + "name:"
									+ pb.getName());
							// City beans are stored only while the flag is on; cityMap is keyed by
							// city id.
							cityMap.put(pb.getId(), pb.getName());
							pb = null;
						}
					}
					break;

				}
				eventType = parser.next();// 最后调用next()方法,到达下一个事件点再次循环;
			}

		} catch (Exception e) {
			e.getStackTrace();
		}
		return cityMap;
	}
}
