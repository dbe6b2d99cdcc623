/*
 * Request body for the queryMessages business code: a page size and a message id, both strings,
 * sent with the caller's phone_id and token.
 */
package com.obvalin.onlinehall.http.request.bean;

import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateRequestBody;

/**
 * 网厅消息列表
 */
public class MessageBean extends CreateRequestBody<BusinessBean> {
	private BusinessBean mBusinessBean;
	private String pageSize;
	private String msgId;

	/**
	 * pageSize and msgId stay strings and pass through unparsed, so their number format is the
	 * caller's to get right.
	 */
	public MessageBean(BusinessBean businessBean, String pageSize, String msgId) {
		this.mBusinessBean = businessBean;
		this.pageSize = pageSize;
		this.msgId = msgId;
	}

	@Override
	public String getBusiCode() {
		return "queryMessages";
	}

	/**
	 * The given bean's phone_id and token as they stand when the request is built, with this
	 * request's own fields.
	 */
	@Override
	public BusinessBean getBusiParams() {
		// A fresh Params per call, copying phone_id and token from the bean at that moment.
		Params params = new Params();
		params.phone_id = mBusinessBean.phone_id;
		params.token = mBusinessBean.token;
		params.pageSize = pageSize;
		params.msgId = msgId;
		return params;
	}

	public static class Params extends BusinessBean {
		public String pageSize;
		public String msgId;
	}
}
