/*
 * Request body for the queryBalance business code, whose parameters are only the caller's phone_id
 * and token.
 */
package com.obvalin.onlinehall.http.request.bean;

import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateRequestBody;

/**
 * 余额明细查询
 */
public class BalanceBean extends CreateRequestBody<BusinessBean> {
	private BusinessBean mBusinessBean;

	/**
	 * Keeps the reference, so token and phone_id filled in later still go out with the request.
	 */
	public BalanceBean(BusinessBean businessBean) {
		this.mBusinessBean = businessBean;
	}

	@Override
	public String getBusiCode() {
		return "queryBalance";
	}

	@Override
	public BusinessBean getBusiParams() {
		// Returns the caller's bean itself, not a copy, so changing that bean afterwards changes
		// what this request sends.
		return mBusinessBean;
	}
}
