/*
 * Serializable holder for a recharge result: every field is a public String set directly, and
 * toString prints each field name and value in declaration order.
 */
package com.obvalin.onlinehall.mvp.recharge.model;

import java.io.Serializable;

public class RechargeReusltBean implements Serializable {

	/**
	 * A fixed value lets earlier serialized instances still deserialize after recompiling, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String RESULT_CODE;
	public String RESULT_MESSAGE;
	public String ORDER;
	public String PARTNER;
	public String REQUESTID;
	public String FUNCTIONTYPE;
	public String USRPAYDT;
	public String USRPAYTM;
	public String ORDAMT;
	public String DRWTOTBAL;
	public String STBAL;

	@Override
	public String toString() {
		return "RechargeReuslt [RESULT_CODE=" + RESULT_CODE
				+ ", RESULT_MESSAGE=" + RESULT_MESSAGE + ", ORDER=" + ORDER
				+ ", PARTNER=" + PARTNER + ", REQUESTID=" + REQUESTID
				+ ", FUNCTIONTYPE=" + FUNCTIONTYPE + ", USRPAYDT=" + USRPAYDT
				+ ", USRPAYTM=" + USRPAYTM + ", ORDAMT=" + ORDAMT
				+ ", DRWTOTBAL=" + DRWTOTBAL + ", STBAL=" + STBAL + "]";
	}

}
