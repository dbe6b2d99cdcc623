/*
 * Reply bean adding a list of YLBankListItemVo items, gateKJBankInfos, to the common reply fields;
 * the list stays null until it is set.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.adapter.vo.YLBankListItemVo;
import com.brinofen.ipos2.sys.ResponseBean;

import java.util.ArrayList;

public class YLBankLimitRespBean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private ArrayList<YLBankListItemVo> gateKJBankInfos;

	public ArrayList<YLBankListItemVo> getGateKJBankInfos() {
		return gateKJBankInfos;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setGateKJBankInfos(ArrayList<YLBankListItemVo> value) {
		this.gateKJBankInfos = value;
	}

}
