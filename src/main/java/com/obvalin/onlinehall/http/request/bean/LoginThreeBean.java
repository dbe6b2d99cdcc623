/*
 * Request body for the loginThree business code, with only the caller's phone_id and token as
 * parameters.
 */
package com.obvalin.onlinehall.http.request.bean;

import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateRequestBody;

/**
 * 登录并查询余额、流量（三户资料）
 */
public class LoginThreeBean extends CreateRequestBody<BusinessBean> {
	private BusinessBean mBusinessBean;

	/**
	 * Keeps the reference, so token and phone_id filled in later still go out with the request.
	 */
	public LoginThreeBean(BusinessBean businessBean) {
		this.mBusinessBean = businessBean;
	}

	@Override
	public String getBusiCode() {
		return "loginThree";
	}

	@Override
	public BusinessBean getBusiParams() {
		// Hands back the caller's bean, not a copy, so any later change to it is what goes out.
		return mBusinessBean;
	}
}
