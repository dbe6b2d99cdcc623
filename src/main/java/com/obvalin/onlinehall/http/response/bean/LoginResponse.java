/*
 * Login result bean with a private string field and a getter and setter pair for each value: phone
 * number, display flags, an H5 address and three timestamps for banners, activities and menus.
 * Unlike the public-field beans beside it, it keeps its state private, so all reads and writes go
 * through the accessors.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;

/**
 * Description:实体对象,用于接收登录的返回结果
 */
public class LoginResponse implements Serializable {
	private String phone_id; // 手机号码
	private String show_type; // 是否展示
	private String sign_type; // 展示方式 ： 1 原生页面，2 H5页面
	private String forward_url; // H5页面地址
	private String banner_stamp; //banner的时间戳
	private String activity_stamp; //活动专区的时间戳
	private String menu_stamp; //菜单区的时间戳

	public String getPhone_id() {
		return phone_id;
	}

	public void setPhone_id(String phone_id) {
		this.phone_id = phone_id;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String getForward_url() {
		return forward_url;
	}

	public void setForward_url(String forward_url) {
		this.forward_url = forward_url;
	}

	public String getBanner_stamp() {
		return banner_stamp;
	}

	public void setBanner_stamp(String banner_stamp) {
		this.banner_stamp = banner_stamp;
	}

	public String getActivity_stamp() {
		return activity_stamp;
	}

	public void setActivity_stamp(String activity_stamp) {
		this.activity_stamp = activity_stamp;
	}

	public String getMenu_stamp() {
		return menu_stamp;
	}

	public void setMenu_stamp(String menu_stamp) {
		this.menu_stamp = menu_stamp;
	}

	/**
	 * activity_stamp is printed first, directly after the opening label, followed by the other six
	 * fields in declaration order starting from phone_id. An unset field prints as null.
	 */
	@Override
	public String toString() {
		return "LoginResponse{"+"activity_stamp"+activity_stamp +
				"'phone_id='" + phone_id + '\'' +
				", show_type='" + show_type + '\'' +
				", sign_type='" + sign_type + '\'' +
				", forward_url='" + forward_url + '\'' +
				", banner_stamp='" + banner_stamp+'\''+
				", menu_stamp='" + menu_stamp+'\''+
				'}';
	}
}
