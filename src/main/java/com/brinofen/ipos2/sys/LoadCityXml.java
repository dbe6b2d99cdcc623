/*
 * Reads the bundled province_city.xml asset with dom4j to build id-to-name maps. getProv lists
 * every province, and getCity lists the cities of the province whose name matches the argument.
 * Each call reopens and reparses the whole asset and replaces the proMap or cityMap field with a
 * fresh HashMap, so nothing is cached between calls. Read and XML errors are printed, and whatever
 * was collected up to that point is returned.
 */
package com.brinofen.ipos2.sys;

import android.content.Context;

import com.brinofen.ipos2.util.Global;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

	/**
	 * 用dom4j从assets中的province_city.xml读取省份和城市
	 */
	public class LoadCityXml {
		private Context context;
		public LoadCityXml(Context context) {
			this.context=context;
		}
		private InputStream in;
		Map<String, String> proMap;
		public Map<String, String> getProv() {
			proMap = new HashMap<String, String>();
			try {
				in=context.getResources().getAssets().open("province_city.xml");
				InputStreamReader is = new InputStreamReader(in, "utf-8");
				SAXReader sr = new SAXReader();
				Document document = sr.read(is);
				Element root = document.getRootElement();
				//获取根节点下所有的元素
				List list = root.elements();
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					Element e = (Element) iter.next();
					List ce = e.elements();
					// These default to empty strings, so a province missing an id or a name is
					// still stored, under an empty key or with an empty value.
					String provId="";
					String provName="";
					Iterator provIter = ce.iterator();
					while (provIter.hasNext()) {
						Element tempE = (Element) provIter.next();
						String qName = tempE.getName();
						// Only the id and name children are used here; other children of a
						// province, such as cityList, are passed over.
						if(qName.equals("id")){
							provId = tempE.getText();
						}else if(qName.equals("name")){
							provName = tempE.getText();
						}
					}
					// put overwrites on a repeated id. Two provinces that both lack an id end up
					// as one entry under the empty key, keeping the later name.
					proMap.put(provId, provName);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			return proMap;
		}

		Map<String, String> cityMap;

		public Map<String, String> getCity(String provName) {
			cityMap = new HashMap<String, String>();
			try {
				in=context.getResources().getAssets().open("province_city.xml");
				InputStreamReader is = new InputStreamReader(in, "utf-8");
				SAXReader sr = new SAXReader();
				Document document = sr.read(is);
				Element root = document.getRootElement();
				//获取根节点下所有的元素
				List list =root.elements();
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					Element e = (Element) iter.next();
					List ce = e.elements();
					String name="";
					// A province whose name matches must carry a cityList element, because that
					// element's children are read below.
					Element citylistStr=null;
					Iterator provIter = ce.iterator();
					while (provIter.hasNext()) {
						Element tempE = (Element) provIter.next();
						String qName = tempE.getName();
						if(qName.equals("name")){
							name = tempE.getText();
						}
						if(qName.equals("cityList")){
							citylistStr = tempE;
						}
					}
					//当前省市和传入的省市一致则执行
					if(name.equals(provName)){
						//取出cityList下所有的元素
						List cityList=citylistStr.elements();
						Iterator citylist = cityList.iterator();
						while (citylist.hasNext()) {
							String cityId="";
							String cityName="";
							Element citylistE = (Element) citylist.next();
							List cityCe = citylistE.elements();
							Iterator cityIter = cityCe.iterator();
							while (cityIter.hasNext()) {
								Element cityE = (Element) cityIter.next();
								String city = cityE.getName();
								if(city.equals("id")){
									cityId = cityE.getText();
								}else if(city.equals("name")){
									cityName = cityE.getText();
								}
							}
							cityMap.put(cityId, cityName);
						}
					}
				}
			} catch (IOException e) {
				Global.debug("异常"+e);
				e.printStackTrace();
			} catch (DocumentException e) {
				Global.debug("异常"+e);
				e.printStackTrace();
			}
			return cityMap;
		}
	}
