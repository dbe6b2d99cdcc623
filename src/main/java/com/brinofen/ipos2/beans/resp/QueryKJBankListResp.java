/*
 * Response bean on ResponseBean with an amount limit, two flags, a count and a list of KJRecItem,
 * all of them text except the list.
 */
package com.brinofen.ipos2.beans.resp;

import java.util.ArrayList;

import com.brinofen.ipos2.sys.ResponseBean;

public class QueryKJBankListResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String amtLmt;

	public String getAmtLmt() {
		return amtLmt;
	}

	public void setAmtLmt(String value) {
		this.amtLmt = value;
	}

	private String ktOpenFlag;

	public String getKtOpenFlag() {
		return ktOpenFlag;
	}

	public void setKtOpenFlag(String value) {
		this.ktOpenFlag = value;
	}

	private String ktRealNameFlag;

	public String getKtRealNameFlag() {
		return ktRealNameFlag;
	}

	public void setKtRealNameFlag(String value) {
		this.ktRealNameFlag = value;
	}

	/**
	 * Starts empty, and the getter returns this same list, so callers see an empty list, not null,
	 * until setKtRecItems replaces it.
	 */
	private ArrayList<KJRecItem> ktRecItems = new ArrayList<>();

	public ArrayList<KJRecItem> getKtRecItems() {
		return ktRecItems;
	}

	public void setKtRecItems(ArrayList<KJRecItem> value) {
		this.ktRecItems = value;
	}

	/**
	 * Kept as its own String; nothing ties it to the size of ktRecItems, so the two can disagree.
	 */
	private String recNum;

	public String getRecNum() {
		return recNum;
	}

	public void setRecNum(String value) {
		this.recNum = value;
	}
}
