/*
 * Pairs a list of BindBankBean entries with a recnum string on top of ResponseBean; the two are
 * set independently, so nothing keeps recnum equal to the list's size.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.beans.BindBankBean;
import java.util.ArrayList;

import com.brinofen.ipos2.sys.ResponseBean;

public class BindBankListResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as null, so callers must check before iterating; the getter returns this same list
	 * object, and changes made through it alter the bean.
	 */
	private ArrayList<BindBankBean> bankList;

	public ArrayList<BindBankBean> getBankList() {
		return bankList;
	}

	public void setBankList(ArrayList<BindBankBean> value) {
		this.bankList = value;
	}

	private String recnum;

	public String getRecnum() {
		return recnum;
	}

	public void setRecnum(String value) {
		this.recnum = value;
	}
}
