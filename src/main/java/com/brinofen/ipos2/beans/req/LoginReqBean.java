/*
 * Builds the login request message, keyed "801200", from the current order in
 * IPOSApplication.STORE_BEAN plus the flags on this bean, and hands replies to LoginReqParser. The
 * order session id is read once, at construction. The order number, the order type and any stored
 * payment password are read each time getRequestStr runs.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.parser.LoginReqParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

public class LoginReqBean extends RequestBean {

	private static final long serialVersionUID = -3116407088100341584L;
	private String msgPw;
	private String payPsw;
	/**
	 * Defaults to "1". CRDEFFFLG has no setter, so it is always sent as "0".
	 */
	private String qryLmtAmtFlg = "1";
	private String CRDEFFFLG = "0";
	private String orderSession = null;
	
	public LoginReqBean(){
		super();
		orderSession = IPOSApplication.STORE_BEAN.orderBean.getOrderSessionId();
	}

	public TextMessageParser getMessageParser() {
		return new LoginReqParser();
	}

	public String getRequestKey() {
		return "801200";
	}

	public String getRequestStr() {
		String str = null;
		// A password set on this bean takes priority. Only when none was set is the
		// application-wide one copied in, and it then stays on the bean.
		if (payPsw == null && IPOSApplication.STORE_BEAN != null && IPOSApplication.STORE_BEAN.usePayPsw != null) {
			payPsw = IPOSApplication.STORE_BEAN.usePayPsw;
		}

		if (payPsw == null || "".equals(payPsw)) {
			str = XmlBuildHelper.buildMessage(getRequestKey(), new String[] {
					"ORDNO", "ORDTYP", "QRYLMTAMTFLG", "CRDEFFFLG","ORDERSESSION"}, new String[] {
					IPOSApplication.STORE_BEAN.orderBean.getCmpayOrderId(),
					IPOSApplication.STORE_BEAN.orderBean.getOrderType(),
					qryLmtAmtFlg, CRDEFFFLG,orderSession});
		} else {
			// The first element is sent as PAYPSW and the second as PAYKEY. MSGPSW is sent only in
			// this branch.
			String[] pks = IPOSApplication.encryptPayPwd(payPsw);
			str = XmlBuildHelper.buildMessage(getRequestKey(), new String[] {
					"ORDNO", "ORDTYP", "MSGPSW", "PAYPSW", "PAYKEY",
					"QRYLMTAMTFLG", "CRDEFFFLG","ORDERSESSION" }, new String[] {
					IPOSApplication.STORE_BEAN.orderBean.getCmpayOrderId(),
					IPOSApplication.STORE_BEAN.orderBean.getOrderType(),
					msgPw, pks[0], pks[1], qryLmtAmtFlg, CRDEFFFLG,orderSession });
		}

		return str;
	}

	public String getMsgPw() {
		return msgPw;
	}

	public void setMsgPw(String msgPw) {
		this.msgPw = msgPw;
	}

	public String getPayPsw() {
		return payPsw;
	}

	public void setPayPsw(String payPsw) {
		this.payPsw = payPsw;
	}

	public String getQryLmtAmtFlg() {
		return qryLmtAmtFlg;
	}

	public void setQryLmtAmtFlg(String qryLmtAmtFlg) {
		this.qryLmtAmtFlg = qryLmtAmtFlg;
	}

}
