/*
 * Builds recharge request 602002. getRequestStr first fills a missing plaintext password from
 * IPOSApplication.STORE_BEAN.usePayPsw. It then picks one of two tag lists: sixteen tags when
 * there is no password, or eighteen when PAYPSW and PAYKEY are added from
 * IPOSApplication.encryptPayPwd. HBRechargeBeanRespParser reads the reply.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.parser.HBRechargeBeanRespParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

public class HBRechargeReq extends RequestBean {
	private String PAYPSW;// 支付密码
	private String PAYKEY;// 支付密码控件KEY
	private String TXNAMT; // 交易金额
	private String HEREDPACK;

	private String BNKNO; // 银行编号
	private String BNKAGRCD;// 银行协议代码

	private String BNKCRDNO; // 银行卡号
	private String CAPCRDNOENC;// 银行卡加密串

	private String BINDTYPE;// 绑定类型
	private String SIGNFLG;// 签约标志
	private String CVV2;// CVV2

	private String CRDEXPDT; // 有效期
	private String CRDTYPE; // 卡类型
	private String DYNSMS; // 动态短信已发送标志
	private String SMSJRNNO; // 短信验证码流水

	private String BNKMBLNO; // 银行预留手机号
	private String USRCNM; // 持卡人姓名
	private String IDNO; // 证件号码
	/**
	 * The plaintext password that getRequestStr encrypts. It may be filled in from STORE_BEAN
	 * during the first build and then keeps that value for later builds.
	 */
	private String payPwd;

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	public String getTXNAMT() {
		return TXNAMT;
	}

	public void setTXNAMT(String tXNAMT) {
		TXNAMT = tXNAMT;
	}

	public String getPAYPSW() {
		return PAYPSW;
	}

	public void setPAYPSW(String pAYPSW) {
		PAYPSW = pAYPSW;
	}

	public String getPAYKEY() {
		return PAYKEY;
	}

	public void setPAYKEY(String pAYKEY) {
		PAYKEY = pAYKEY;
	}

	public String getHEREDPACK() {
		return HEREDPACK;
	}

	public void setHEREDPACK(String hEREDPACK) {
		HEREDPACK = hEREDPACK;
	}

	public String getBNKNO() {
		return BNKNO;
	}

	public void setBNKNO(String bNKNO) {
		BNKNO = bNKNO;
	}

	public String getBNKAGRCD() {
		return BNKAGRCD;
	}

	public void setBNKAGRCD(String bNKAGRCD) {
		BNKAGRCD = bNKAGRCD;
	}

	public String getBNKCRDNO() {
		return BNKCRDNO;
	}

	public void setBNKCRDNO(String bNKCRDNO) {
		BNKCRDNO = bNKCRDNO;
	}

	public String getCAPCRDNOENC() {
		return CAPCRDNOENC;
	}

	public void setCAPCRDNOENC(String cAPCRDNOENC) {
		CAPCRDNOENC = cAPCRDNOENC;
	}

	public String getBINDTYPE() {
		return BINDTYPE;
	}

	public void setBINDTYPE(String bINDTYPE) {
		BINDTYPE = bINDTYPE;
	}

	public String getSIGNFLG() {
		return SIGNFLG;
	}

	public void setSIGNFLG(String sIGNFLG) {
		SIGNFLG = sIGNFLG;
	}

	public String getCVV2() {
		return CVV2;
	}

	public void setCVV2(String cVV2) {
		CVV2 = cVV2;
	}

	public String getCRDEXPDT() {
		return CRDEXPDT;
	}

	public void setCRDEXPDT(String cRDEXPDT) {
		CRDEXPDT = cRDEXPDT;
	}

	public String getCRDTYPE() {
		return CRDTYPE;
	}

	public void setCRDTYPE(String cRDTYPE) {
		CRDTYPE = cRDTYPE;
	}

	public String getBNKMBLNO() {
		return BNKMBLNO;
	}

	public void setBNKMBLNO(String bNKMBLNO) {
		BNKMBLNO = bNKMBLNO;
	}

	public String getUSRCNM() {
		return USRCNM;
	}

	public void setUSRCNM(String uSRCNM) {
		USRCNM = uSRCNM;
	}

	public String getIDNO() {
		return IDNO;
	}

	public void setIDNO(String iDNO) {
		IDNO = iDNO;
	}

	public String getDYNSMS() {
		return DYNSMS;
	}

	public void setDYNSMS(String dYNSMS) {
		DYNSMS = dYNSMS;
	}

	public String getSMSJRNNO() {
		return SMSJRNNO;
	}

	public void setSMSJRNNO(String sMSJRNNO) {
		SMSJRNNO = sMSJRNNO;
	}

	@Override
	public String getRequestKey() {
		return "602002";
	}

	@Override
	public String getRequestStr() {
		String ret = null;
		// Only null is replaced, and the assignment stays on the bean. IPOSApplication.STORE_BEAN
		// is dereferenced here without a null check, so it must exist before this runs.
		if (this.payPwd == null && IPOSApplication.STORE_BEAN.usePayPsw != null) {
			this.payPwd = IPOSApplication.STORE_BEAN.usePayPsw;
		}
		// An empty string counts the same as no password. For example, payPwd "" skips the
		// fallback above, because that only replaces null, and then lands here, so the message
		// goes out without PAYPSW and PAYKEY.
		if (payPwd == null || "".equals(payPwd)) {
			ret = XmlBuildHelper.buildMessage(getRequestKey(), new String[] {
					"TXNAMT", "HEREDPACK", "BNKNO", "BNKAGRCD", "BNKCRDNO",
					"CAPCRDNOENC", "BINDTYPE", "SIGNFLG", "CVV2", "CRDEXPDT",
					"CRDTYPE", "BNKMBLNO", "USRCNM", "IDNO", "DYNSMS",
					"SMSJRNNO" }, new String[] { TXNAMT, HEREDPACK, BNKNO,
					BNKAGRCD, BNKCRDNO, CAPCRDNOENC, BINDTYPE, SIGNFLG, CVV2,
					CRDEXPDT, CRDTYPE, BNKMBLNO, USRCNM, IDNO, DYNSMS,
					SMSJRNNO });
		} else {
			// encryptPayPwd must return at least two elements: index 0 becomes PAYPSW and index 1
			// becomes PAYKEY.
			String[] pks = IPOSApplication.encryptPayPwd(payPwd);
			// The same list as the branch above, with PAYPSW and PAYKEY inserted after TXNAMT. A
			// field added to one branch must be added to the other, at matching positions in both
			// tag and value arrays.
			ret = XmlBuildHelper.buildMessage(getRequestKey(), new String[] {
					"TXNAMT", "PAYPSW", "PAYKEY", "HEREDPACK", "BNKNO",
					"BNKAGRCD", "BNKCRDNO", "CAPCRDNOENC", "BINDTYPE",
					"SIGNFLG", "CVV2", "CRDEXPDT", "CRDTYPE", "BNKMBLNO",
					"USRCNM", "IDNO", "DYNSMS", "SMSJRNNO" }, new String[] {
					TXNAMT, pks[0], pks[1], HEREDPACK, BNKNO, BNKAGRCD,
					BNKCRDNO, CAPCRDNOENC, BINDTYPE, SIGNFLG, CVV2, CRDEXPDT,
					CRDTYPE, BNKMBLNO, USRCNM, IDNO, DYNSMS, SMSJRNNO });
		}
		return ret;

	}

	@Override
	public TextMessageParser getMessageParser() {
		return new HBRechargeBeanRespParser();
	}

}
