/*
 * Builds the bank-list query from three tags, DFTAGRFLG, PAYTYPSUB and CRDACTYP, under a key that
 * isNewQueryKjBankList chooses. HBQueryKJBankListParser reads the reply.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.parser.HBQueryKJBankListParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

/**
 * 获取银行列表
 */
public class HBQueryKJBankListReq extends RequestBean {
	private static final long serialVersionUID = 1L;
	private String DFTAGRFLG; // 默认协议标志
	/**
	 * PAYTYPSUB starts as "2" and CRDACTYP as "0", and these are sent unless a setter replaces
	 * them. DFTAGRFLG starts null.
	 */
	private String PAYTYPSUB = "2";// 支付类型子项
	private String CRDACTYP = "0";// 卡激活方式
	/**
	 * Defaults to true, so the query uses key 801214 unless setNewQueryKjBankList(false) is called
	 * first.
	 */
	private boolean isNewQueryKjBankList = true;

	public String getPAYTYPSUB() {
		return PAYTYPSUB;
	}

	public void setPAYTYPSUB(String pAYTYPSUB) {
		PAYTYPSUB = pAYTYPSUB;
	}

	public String getCRDACTYP() {
		return CRDACTYP;
	}

	public void setCRDACTYP(String cRDACTYP) {
		CRDACTYP = cRDACTYP;
	}

	public boolean isNewQueryKjBankList() {
		return isNewQueryKjBankList;
	}

	public void setNewQueryKjBankList(boolean isNewQueryKjBankList) {
		this.isNewQueryKjBankList = isNewQueryKjBankList;
	}

	public String getDFTAGRFLG() {
		return DFTAGRFLG;
	}

	public void setDFTAGRFLG(String dFTAGRFLG) {
		DFTAGRFLG = dFTAGRFLG;
	}

	@Override
	public String getRequestKey() {
		// true gives "801214" and false gives "801223".
		return isNewQueryKjBankList ? "801214" : "801223";
	}

	@Override
	public String getRequestStr() {
		return XmlBuildHelper.buildMessage(getRequestKey(), new String[] {
				"DFTAGRFLG", "PAYTYPSUB", "CRDACTYP" }, new String[] {
				DFTAGRFLG, PAYTYPSUB, CRDACTYP });
	}

	@Override
	public TextMessageParser getMessageParser() {
		return new HBQueryKJBankListParser();
	}

	@Override
	public String toString() {
		// Only DFTAGRFLG appears in the text; the other two values and the flag are left out.
		return "HBQueryKJBankListReq [DFTAGRFLG=" + DFTAGRFLG + "]";
	}

}
