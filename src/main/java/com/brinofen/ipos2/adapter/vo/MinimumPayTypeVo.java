/*
 * Serializable, so a row can travel in an Intent extra, as it does to RemoveCardActivity and back.
 * buildPayTypes in MinimumChangePaymentActivity fills the type, text, bank card, tail number, card
 * kind, amount and both flags.
 */
package com.brinofen.ipos2.adapter.vo;

import com.brinofen.ipos2.beans.resp.KJRecItem;

import java.io.Serializable;

/**
 * One row of the payment choices: its type (Global.CONSTANTS_MINIMUM_PAYTYPE_*), text, the bank card
 * behind it and the amount it can pay, in fen.
 */
public class MinimumPayTypeVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String payType;
	private String payTypeText;
	private String payCanUseStr;
	private KJRecItem payBank;
	private String payBankNoLast;
	private String payBankType;
	private byte[] bankLogo;
	/**
	 * The balance for the account row, and Long.MAX_VALUE for a card row, so a card is never held
	 * back by an amount.
	 */
	private long amount;
	/**
	 * Marks the row matching the order's current payment: the account when the order's pay type is
	 * "0" or unset, or a card whose agreement code equals the order's.
	 */
	private boolean canPayFlag;
	/**
	 * Defaults to true, so rows whose enable flag is never set, such as "add a card", count as
	 * enabled.
	 */
	private boolean isEnable = true;

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayTypeText() {
		return payTypeText;
	}

	public void setPayTypeText(String payTypeText) {
		this.payTypeText = payTypeText;
	}

	public String getPayCanUseStr() {
		return payCanUseStr;
	}

	public void setPayCanUseStr(String payCanUseStr) {
		this.payCanUseStr = payCanUseStr;
	}

	public KJRecItem getPayBank() {
		return payBank;
	}

	public void setPayBank(KJRecItem payBank) {
		this.payBank = payBank;
	}

	public String getPayBankNoLast() {
		return payBankNoLast;
	}

	public void setPayBankNoLast(String payBankNoLast) {
		this.payBankNoLast = payBankNoLast;
	}

	public String getPayBankType() {
		return payBankType;
	}

	public void setPayBankType(String payBankType) {
		this.payBankType = payBankType;
	}

	public byte[] getBankLogo() {
		return bankLogo;
	}

	public void setBankLogo(byte[] bankLogo) {
		this.bankLogo = bankLogo;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public boolean isCanPayFlag() {
		return canPayFlag;
	}

	public void setCanPayFlag(boolean canPayFlag) {
		this.canPayFlag = canPayFlag;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setIsEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
}
