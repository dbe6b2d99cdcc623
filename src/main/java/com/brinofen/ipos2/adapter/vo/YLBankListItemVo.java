/*
 * A bank row that, besides the bank's name, number and card type, carries its per-payment limit
 * and daily limit.
 */
package com.brinofen.ipos2.adapter.vo;

import java.io.Serializable;

/** A bank with its single and daily limits. */
public class YLBankListItemVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String payBankName;
	private String payBankNo;
	private String payCardType;
	/**
	 * Both limits are kept as strings, just as they are set, with no numeric check or conversion
	 * here.
	 */
	private String bankLimit;
	private String bankLimitDay;

	public String getPayBankName() {
		return payBankName;
	}

	public void setPayBankName(String payBankName) {
		this.payBankName = payBankName;
	}

	public String getPayBankNo() {
		return payBankNo;
	}

	public void setPayBankNo(String payBankNo) {
		this.payBankNo = payBankNo;
	}

	public String getPayCardType() {
		return payCardType;
	}

	public void setPayCardType(String payCardType) {
		this.payCardType = payCardType;
	}

	public String getBankLimit() {
		return bankLimit;
	}

	public void setBankLimit(String bankLimit) {
		this.bankLimit = bankLimit;
	}

	public String getBankLimitDay() {
		return bankLimitDay;
	}

	public void setBankLimitDay(String bankLimitDay) {
		this.bankLimitDay = bankLimitDay;
	}
}
