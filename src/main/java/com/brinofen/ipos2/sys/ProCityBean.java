/*
 * Plain holder of an id and a name, both null until their setters are called.
 */
package com.brinofen.ipos2.sys;

/**
 * A province or a city of assets/province_city.xml.
 */
public class ProCityBean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
