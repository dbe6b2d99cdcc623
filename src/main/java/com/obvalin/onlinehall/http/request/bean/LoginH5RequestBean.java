/*
 * Request body for the loginH5 business code: a login info string sent with the caller's phone_id
 * and token.
 */
package com.obvalin.onlinehall.http.request.bean;

import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateRequestBody;

/**
 * H5 单点登录参数
 */
public class LoginH5RequestBean extends CreateRequestBody<BusinessBean> {
	private BusinessBean mBusinessBean;
	private String loginInfo;

	public LoginH5RequestBean(BusinessBean businessBean, String loginInfo) {
		this.mBusinessBean = businessBean;
		this.loginInfo = loginInfo;
	}

	@Override
	public String getBusiCode() {
		return "loginH5";
	}

	/**
	 * The given bean's phone_id and token as they stand when the request is built, with this
	 * request's own fields.
	 */
	@Override
	public BusinessBean getBusiParams() {
		// A fresh Params per call, holding the bean's current phone_id and token and loginInfo
		// exactly as given.
		Params params = new Params();
		params.phone_id = mBusinessBean.phone_id;
		params.token = mBusinessBean.token;
		params.loginInfo = loginInfo;
		return params;
	}

	/**
	 * Extends BusinessBean so loginInfo sits beside the base fields in one object.
	 */
	public static class Params extends BusinessBean {
		public String loginInfo;
	}
}
