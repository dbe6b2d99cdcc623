/*
 * Request body for the cardPay business code: a recharge card number and password sent with the
 * caller's phone_id and token.
 */
package com.obvalin.onlinehall.http.request.bean;

import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateRequestBody;

/**
 * 充值卡（卡密）充值
 */
public class CardPayBean extends CreateRequestBody<BusinessBean> {
	private BusinessBean mBusinessBean;
	private String cardNo;
	private String cardPwd;

	/**
	 * Card number and password are kept as given; nothing here checks, trims or masks them.
	 */
	public CardPayBean(BusinessBean businessBean, String cardNo, String cardPwd) {
		this.mBusinessBean = businessBean;
		this.cardNo = cardNo;
		this.cardPwd = cardPwd;
	}

	@Override
	public String getBusiCode() {
		return "cardPay";
	}

	/**
	 * The given bean's phone_id and token as they stand when the request is built, with this
	 * request's own fields.
	 */
	@Override
	public BusinessBean getBusiParams() {
		// A fresh Params per call, reading phone_id and token from the bean as they stand at that
		// moment.
		Params params = new Params();
		params.phone_id = mBusinessBean.phone_id;
		params.token = mBusinessBean.token;
		params.cardNo = cardNo;
		params.cardPwd = cardPwd;
		return params;
	}

	public static class Params extends BusinessBean {
		public String cardNo;
		public String cardPwd;
	}
}
