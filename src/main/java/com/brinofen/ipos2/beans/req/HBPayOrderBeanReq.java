/*
 * Builds the pay-order request message from the fields the caller sets through the setters.
 * getRequestStr passes a fixed list of twenty tags, and the field values in the same order, to
 * XmlBuildHelper.buildMessage under the key from getRequestKey. HBPayOrderRespBeanParser, supplied
 * by getMessageParser, reads the reply. isBindCard must be set before getRequestStr runs, because
 * it selects the message key.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.parser.HBPayOrderRespBeanParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

public class HBPayOrderBeanReq extends RequestBean {

	public String getPPRFLG() {
		return PPRFLG;
	}

	public void setPPRFLG(String pPRFLG) {
		PPRFLG = pPRFLG;
	}

	public String getCRDEXPDT() {
		return CRDEXPDT;
	}

	public void setCRDEXPDT(String cRDEXPDT) {
		CRDEXPDT = cRDEXPDT;
	}

	/**
	 * Sent under the tag ORDTYP, not ORDTYPE.
	 */
	private String ordtype; // 订单类型
	private String ordno; // 订单号
	private String suptype; // 客户端标志
	private String bnkno; // 银行编号
	private String bnkagrcd;// 银行协议代码
	private String bindtype; // 签约类型
	private String signflg; // 签约标志
	private String crdtype; // 卡类型
	private String dynsms; // 动态短信已发送标志
	private String smsjrnno; // 短信验证码流水
	private String usebal; // 使用余额
	/**
	 * Sent under PAYPSW exactly as set, together with paykey; no encryption step runs in this
	 * class, so the caller supplies both values.
	 */
	private String paypsw; // 支付密码
	private String paykey; // 支付密码控件KEY
	private String ordamt; // 交易金额
	private String bnkcrdno; // 银行卡号
	private String bnkmblno; // 银行卡签约手机号码
	private String usrcnm; // 持卡人姓名
	private String idno; // 证件号码
	/**
	 * The accessors for CRDEXPDT and PPRFLG sit at the top of the class; both go out as the last
	 * two values of the message.
	 */
	private String CRDEXPDT; // 有效期
	private String PPRFLG;
	/**
	 * Defaults to false, so a fresh bean sends message 604002 until setBindCard(true) is called.
	 */
	private boolean isBindCard = false;

	@Override
	public String getRequestKey() {
		// true gives "801591" and false gives "604002"; getRequestStr calls this, so the flag also
		// decides the key inside the built message.
		return this.isBindCard ? "801591" : "604002";
	}

	@Override
	public String getRequestStr() {
		// Tags and values are matched by position, so a new field needs an entry at the same index
		// in both arrays. Any field left unset is passed as null.
		return XmlBuildHelper.buildMessage(getRequestKey(), new String[] {
				"ORDTYP", "ORDNO", "SUPTYPE", "BNKNO", "BNKAGRCD", "BINDTYPE",
				"SIGNFLG", "CRDTYPE", "DYNSMS", "SMSJRNNO", "USEBAL",
				"PAYPSW", "PAYKEY", "ORDAMT", "BNKCRDNO", "BNKMBLNO", "USRCNM",
				"IDNO", "CRDEXPDT", "PPRFLG" }, new String[] { ordtype, ordno,
				suptype, bnkno, bnkagrcd, bindtype, signflg, crdtype, dynsms,
				smsjrnno, usebal, paypsw, paykey, ordamt, bnkcrdno, bnkmblno,
				usrcnm, idno, CRDEXPDT, PPRFLG });
	}

	@Override
	public TextMessageParser getMessageParser() {
		// A new parser is created on every call, so no parse state carries over between replies.
		return new HBPayOrderRespBeanParser();
	}

	public boolean isBindCard() {
		return isBindCard;
	}

	public void setBindCard(boolean isBindCard) {
		this.isBindCard = isBindCard;
	}

	public String getOrdtype() {
		return ordtype;
	}

	public void setOrdtype(String ordtype) {
		this.ordtype = ordtype;
	}

	public String getOrdno() {
		return ordno;
	}

	public void setOrdno(String ordno) {
		this.ordno = ordno;
	}

	public String getSuptype() {
		return suptype;
	}

	public void setSuptype(String suptype) {
		this.suptype = suptype;
	}

	public String getBnkno() {
		return bnkno;
	}

	public void setBnkno(String bnkno) {
		this.bnkno = bnkno;
	}

	public String getBnkagrcd() {
		return bnkagrcd;
	}

	public void setBnkagrcd(String bnkagrcd) {
		this.bnkagrcd = bnkagrcd;
	}

	public String getBindtype() {
		return bindtype;
	}

	public void setBindtype(String bindtype) {
		this.bindtype = bindtype;
	}

	public String getSignflg() {
		return signflg;
	}

	public void setSignflg(String signflg) {
		this.signflg = signflg;
	}

	public String getCrdtype() {
		return crdtype;
	}

	public void setCrdtype(String crdtype) {
		this.crdtype = crdtype;
	}

	public String getDynsms() {
		return dynsms;
	}

	public void setDynsms(String dynsms) {
		this.dynsms = dynsms;
	}

	public String getSmsjrnno() {
		return smsjrnno;
	}

	public void setSmsjrnno(String smsjrnno) {
		this.smsjrnno = smsjrnno;
	}

	public String getUsebal() {
		return usebal;
	}

	public void setUsebal(String usebal) {
		this.usebal = usebal;
	}

	public String getPaypsw() {
		return paypsw;
	}

	public void setPaypsw(String paypsw) {
		this.paypsw = paypsw;
	}

	public String getPaykey() {
		return paykey;
	}

	public void setPaykey(String paykey) {
		this.paykey = paykey;
	}

	public String getOrdamt() {
		return ordamt;
	}

	public void setOrdamt(String ordamt) {
		this.ordamt = ordamt;
	}

	public String getBnkcrdno() {
		return bnkcrdno;
	}

	public void setBnkcrdno(String bnkcrdno) {
		this.bnkcrdno = bnkcrdno;
	}

	public String getBnkmblno() {
		return bnkmblno;
	}

	public void setBnkmblno(String bnkmblno) {
		this.bnkmblno = bnkmblno;
	}

	public String getUsrcnm() {
		return usrcnm;
	}

	public void setUsrcnm(String usrcnm) {
		this.usrcnm = usrcnm;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

}
