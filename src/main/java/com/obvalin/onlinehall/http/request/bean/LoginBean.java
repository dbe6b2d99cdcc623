/*
 * Request body for the login business code, with only the caller's phone_id and token as
 * parameters.
 */
package com.obvalin.onlinehall.http.request.bean;

import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateRequestBody;

/**
 * 网页登录（活动时间戳）
 */
public class LoginBean extends CreateRequestBody<BusinessBean> {
	private BusinessBean mBusinessBean;

	/**
	 * Keeps the reference, so token and phone_id filled in later still go out with the request.
	 */
	public LoginBean(BusinessBean businessBean) {
		this.mBusinessBean = businessBean;
	}

	@Override
	public String getBusiCode() {
		return "login";
	}

	@Override
	public BusinessBean getBusiParams() {
		// Hands back the caller's bean, not a copy, so any later change to it is what goes out.
		return mBusinessBean;
	}
}
