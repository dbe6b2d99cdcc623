/*
 * Builds the request body for the activityReport business code: the caller's phone_id and token
 * together with a report data string, gathered into one parameter object when the body is asked
 * for.
 */
package com.obvalin.onlinehall.http.request.bean;

import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateRequestBody;

/**
 * 网页活动数据上报
 */
public class ActivityReportBean extends CreateRequestBody<BusinessBean> {
	private BusinessBean mBusinessBean;
	private String reportData;

	public ActivityReportBean(BusinessBean businessBean, String reportData) {
		this.mBusinessBean = businessBean;
		this.reportData = reportData;
	}

	@Override
	public String getBusiCode() {
		return "activityReport";
	}

	/**
	 * The given bean's phone_id and token as they stand when the request is built, with this
	 * request's own fields.
	 */
	@Override
	public BusinessBean getBusiParams() {
		// A new Params on every call, so a body already built keeps its values while a later call
		// picks up the bean's current phone_id and token; a null bean throws NullPointerException
		// here.
		Params params = new Params();
		params.phone_id = mBusinessBean.phone_id;
		params.token = mBusinessBean.token;
		params.reportData = reportData;
		return params;
	}

	/**
	 * Subclass of BusinessBean so the base fields and reportData sit in one object of the declared
	 * return type.
	 */
	public static class Params extends BusinessBean {
		public String reportData;
	}
}
