/*
 * Request body for the queryPackagesMargin business code, with only the caller's phone_id and
 * token as parameters.
 */
package com.obvalin.onlinehall.http.request.bean;

import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateRequestBody;

/**
 * 套餐余量查询
 */
public class MarginBean extends CreateRequestBody<BusinessBean> {
	private BusinessBean mBusinessBean;

	/**
	 * Keeps the reference, so token and phone_id filled in later still go out with the request.
	 */
	public MarginBean(BusinessBean businessBean) {
		this.mBusinessBean = businessBean;
	}

	@Override
	public String getBusiCode() {
		return "queryPackagesMargin";
	}

	@Override
	public BusinessBean getBusiParams() {
		// Hands back the caller's bean, not a copy, so any later change to it is what goes out.
		return mBusinessBean;
	}
}
