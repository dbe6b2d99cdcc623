/*
 * Request body for the queryBill business code: the caller's phone_id and token plus a start and
 * an end month, both passed through unchanged.
 */
package com.obvalin.onlinehall.http.request.bean;

import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateRequestBody;

/**
 * 历史账单查询（起止月份为空时查近六个月）
 */
public class BillRequestBean extends CreateRequestBody<BusinessBean> {
	private BusinessBean mBusinessBean;
	private String startMonth;
	private String endMonth;

	public BillRequestBean(BusinessBean businessBean, String startMonth, String endMonth) {
		this.mBusinessBean = businessBean;
		this.startMonth = startMonth;
		this.endMonth = endMonth;
	}

	@Override
	public String getBusiCode() {
		return "queryBill";
	}

	/**
	 * The given bean's phone_id and token as they stand when the request is built, with this
	 * request's own fields.
	 */
	@Override
	public BusinessBean getBusiParams() {
		// Copies phone_id and token from the bean at call time into a fresh Params; the months go
		// in as given, null included.
		Params params = new Params();
		params.phone_id = mBusinessBean.phone_id;
		params.token = mBusinessBean.token;
		params.startMonth = startMonth;
		params.endMonth = endMonth;
		return params;
	}

	/**
	 * Extends BusinessBean so the two months travel beside phone_id and token in one object.
	 */
	public static class Params extends BusinessBean {
		public String startMonth;
		public String endMonth;
	}
}
