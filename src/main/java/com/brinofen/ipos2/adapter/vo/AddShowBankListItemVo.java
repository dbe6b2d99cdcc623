/*
 * One row of the add-a-card bank list, filled in KJShowAddBankListActivity from the name, number
 * and card type of a GateKJBankInfo.
 */
package com.brinofen.ipos2.adapter.vo;

import java.io.Serializable;

/** A bank that a card can be added for. */
public class AddShowBankListItemVo implements Serializable {
	/**
	 * Fixed, so the serialized form stays readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String payBankName;
	private String payBankNo;
	private String payCardType;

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
}
