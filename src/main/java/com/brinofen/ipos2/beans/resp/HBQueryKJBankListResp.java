/*
 * Pairs a list of KJRecItem entries with a RELFLG string on top of ResponseBean; the list and the
 * flag are set independently.
 */
package com.brinofen.ipos2.beans.resp;

import java.util.ArrayList;

import com.brinofen.ipos2.sys.ResponseBean;

public class HBQueryKJBankListResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so getKtRecItems returns a non-null list unless null is set; the
	 * getter exposes the live list, not a copy.
	 */
	private ArrayList<KJRecItem> ktRecItems = new ArrayList<>();

	public ArrayList<KJRecItem> getKtRecItems() {
		return ktRecItems;
	}

	public void setKtRecItems(ArrayList<KJRecItem> value) {
		this.ktRecItems = value;
	}

	private String RELFLG;

	public String getRELFLG() {
		return RELFLG;
	}

	public void setRELFLG(String value) {
		this.RELFLG = value;
	}
}
