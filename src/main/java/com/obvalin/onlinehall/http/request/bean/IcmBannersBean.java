/*
 * Request body for the getIcmBanners business code, with only the caller's phone_id and token as
 * parameters.
 */
package com.obvalin.onlinehall.http.request.bean;

import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateRequestBody;

/**
 * 网厅首页广告位
 */
public class IcmBannersBean extends CreateRequestBody<BusinessBean> {
	private BusinessBean mBusinessBean;

	/**
	 * Keeps the reference, so token and phone_id filled in later still go out with the request.
	 */
	public IcmBannersBean(BusinessBean businessBean) {
		this.mBusinessBean = businessBean;
	}

	@Override
	public String getBusiCode() {
		return "getIcmBanners";
	}

	@Override
	public BusinessBean getBusiParams() {
		// Hands back the caller's bean, not a copy, so any later change to it is what goes out.
		return mBusinessBean;
	}
}
