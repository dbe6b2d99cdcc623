/*
 * Builds init-and-login request 800000 from order details. The channel is the fixed "10000", and
 * the payment password is encrypted into PAYPSW and PAYKEY, falling back to
 * IPOSApplication.STORE_BEAN.usePayPsw when none was set. InitAndLoginRespParser reads the reply.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.parser.InitAndLoginRespParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

public class InitAndLoginReqBean extends RequestBean {

	private String mblno;
	private String cardType;
	private String orderType;
	private String ordNo;
	private String orderSession;
	private String agrNo;

	public String getMblno() {
		return mblno;
	}

	public void setMblno(String mblno) {
		this.mblno = mblno;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrdNo() {
		return ordNo;
	}

	public void setOrdNo(String ordNo) {
		this.ordNo = ordNo;
	}

	public String getOrderSession() {
		return orderSession;
	}

	public void setOrderSession(String orderSession) {
		this.orderSession = orderSession;
	}

	public String getAgrNo() {
		return agrNo;
	}

	public void setAgrNo(String agrNo) {
		this.agrNo = agrNo;
	}

	@Override
	public String getRequestKey() {
		return "800000";
	}

	@Override
	public String getRequestStr() {
		// Both STORE_BEAN and its stored password are checked before they are read. Only a null
		// payPsw is replaced, and the value stays on the bean for later builds.
		if (payPsw == null && IPOSApplication.STORE_BEAN != null
				&& IPOSApplication.STORE_BEAN.usePayPsw != null) {
			payPsw = IPOSApplication.STORE_BEAN.usePayPsw;
		}
		// Runs whether or not a password was found, so a null payPsw is handed to encryptPayPwd as
		// is. Index 0 becomes PAYPSW and index 1 becomes PAYKEY.
		String[] pks = IPOSApplication.encryptPayPwd(payPsw);
		// Values pair with tags by position: orderType goes to ORDTYP, orderDate to ORDDT and
		// cardType to CRDTYPE.
		return XmlBuildHelper.buildMessage(getRequestKey(), new String[] {
				"CHANNEL", "ORDTYP", "ORDNO", "ORDERSESSION", "AGRNO",
				"ORDDT", "CRDTYPE", "MSGPSW", "PAYPSW", "PAYKEY" },
				new String[] { "10000", orderType, ordNo, orderSession, agrNo,
						orderDate, cardType, msgPsw, pks[0], pks[1] });

	}

	@Override
	public TextMessageParser getMessageParser() {
		return new InitAndLoginRespParser();
	}

	/**
	 * Sent under the tag ORDDT, as set by the caller.
	 */
	private String orderDate;

	private String payKey;
	private String payPsw;

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getPayKey() {
		return payKey;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public String getPayPsw() {
		return payPsw;
	}

	public void setPayPsw(String payPsw) {
		this.payPsw = payPsw;
	}

	/**
	 * Sent under MSGPSW exactly as set, with no encryption.
	 */
	private String msgPsw;

	public String getMsgPsw() {
		return msgPsw;
	}

	public void setMsgPsw(String msgPsw) {
		this.msgPsw = msgPsw;
	}

}
