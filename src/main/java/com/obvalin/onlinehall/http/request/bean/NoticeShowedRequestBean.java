/*
 * Request for the noticeDisplayCompleted interface, which sends the caller's BusinessBean
 * unchanged as busiParams; setRequestBean must still run before getRequestBody so the code and
 * bean reach serverRequest.
 */
package com.obvalin.onlinehall.http.request.bean;

import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateRequestBody;

/**
 * Function: 推送inbox显示之后上报后台接口
 */

public class NoticeShowedRequestBean extends CreateRequestBody<BusinessBean> {
	private BusinessBean mBusinessBean;
	public NoticeShowedRequestBean(BusinessBean businessBean) {
    	this.mBusinessBean = businessBean;
	}
	@Override
	public String getBusiCode() {
		return "noticeDisplayCompleted";
	}

	@Override
	public BusinessBean getBusiParams() {
		return mBusinessBean;
	}
}
