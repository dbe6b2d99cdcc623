/*
 * Response bean on ResponseBean wrapping a list of GateKJBankInfo entries.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.beans.GateKJBankInfo;
import java.util.ArrayList;

import com.brinofen.ipos2.sys.ResponseBean;

public class QueryGWKJBankRespbean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Has no initial list, so getGateKJBankInfos returns null rather than an empty list until the
	 * setter runs, and the setter keeps the caller's reference.
	 */
	private ArrayList<GateKJBankInfo> gateKJBankInfos;

	public ArrayList<GateKJBankInfo> getGateKJBankInfos() {
		return gateKJBankInfos;
	}

	public void setGateKJBankInfos(ArrayList<GateKJBankInfo> value) {
		this.gateKJBankInfos = value;
	}
}
