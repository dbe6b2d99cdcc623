/*
 * Response bean on ResponseBean with nine lower-case String values such as appid, prepayid,
 * noncestr, timestamp and sign. Each is returned exactly as set and is null until then.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class WXPayRespBean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String appid;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String value) {
		this.appid = value;
	}

	private String noncestr;

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String value) {
		this.noncestr = value;
	}

	/**
	 * The accessors are getPackage_id and setPackage_id, so the JavaBeans property name is
	 * package_id, underscore included.
	 */
	private String package_id;

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String value) {
		this.package_id = value;
	}

	private String partnerid;

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String value) {
		this.partnerid = value;
	}

	private String prepayid;

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String value) {
		this.prepayid = value;
	}

	private String services;

	public String getServices() {
		return services;
	}

	public void setServices(String value) {
		this.services = value;
	}

	/**
	 * Stored as given; nothing in this class computes it or checks it against the other fields.
	 */
	private String sign;

	public String getSign() {
		return sign;
	}

	public void setSign(String value) {
		this.sign = value;
	}

	/**
	 * Kept as a String, so no clock or time zone is involved here and the value is whatever was
	 * set.
	 */
	private String timestamp;

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String value) {
		this.timestamp = value;
	}

	private String tokenid;

	public String getTokenid() {
		return tokenid;
	}

	public void setTokenid(String value) {
		this.tokenid = value;
	}
}
