/*
 * Response bean on ResponseBean holding several String values and a list of KJRecItem, each passed
 * through unchanged.
 */
package com.brinofen.ipos2.beans.resp;

import java.util.ArrayList;

import com.brinofen.ipos2.sys.ResponseBean;

public class ResetPreCheckResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String bnkName;

	public String getBnkName() {
		return bnkName;
	}

	public void setBnkName(String value) {
		this.bnkName = value;
	}

	private String cardNo;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String value) {
		this.cardNo = value;
	}

	/**
	 * idNoFlag and setFlg are text, not booleans, so interpreting them is left to whoever reads
	 * this bean.
	 */
	private String idNoFlag;

	public String getIdNoFlag() {
		return idNoFlag;
	}

	public void setIdNoFlag(String value) {
		this.idNoFlag = value;
	}

	/**
	 * Starts as an empty list, so getKjlist returns non-null until setKjlist is given null. The
	 * getter returns the live list, so adding to it changes this bean.
	 */
	private ArrayList<KJRecItem> kjlist = new ArrayList<>();

	public ArrayList<KJRecItem> getKjlist() {
		return kjlist;
	}

	public void setKjlist(ArrayList<KJRecItem> value) {
		this.kjlist = value;
	}

	private String ques1;

	public String getQues1() {
		return ques1;
	}

	public void setQues1(String value) {
		this.ques1 = value;
	}

	private String secMbl;

	public String getSecMbl() {
		return secMbl;
	}

	public void setSecMbl(String value) {
		this.secMbl = value;
	}

	private String setFlg;

	public String getSetFlg() {
		return setFlg;
	}

	public void setSetFlg(String value) {
		this.setFlg = value;
	}
}
