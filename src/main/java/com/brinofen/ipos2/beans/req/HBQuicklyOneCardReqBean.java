/*
 * Builds request 801570, the balance query for opening a one-card account, from the card number
 * and four order values set by the caller. HBQuicklyOneCardReqParser reads the reply.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.parser.HBQuicklyOneCardReqParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

public class HBQuicklyOneCardReqBean extends RequestBean {

	/*****************801570标准版一卡通开卡余额查询*************************/
	private String bankCardNo;           //银行卡号
	   
	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
	
    @Override
    public String getRequestKey() {
        return "801570";
    }

    @Override
    public String getRequestStr() {
        // The tag and value arrays pair by position: bankCardNo goes to BNKCRDNO, then BNKAGRCD,
        // ORDTYP, OPRMARK and SPLAMT in that order. An unset field is passed as null.
        return XmlBuildHelper.buildMessage(getRequestKey(),
        		new String[] { "BNKCRDNO","BNKAGRCD", "ORDTYP","OPRMARK", "SPLAMT" }, new String[] { bankCardNo,BNKAGRCD, ORDTYP, OPRMARK ,SPLAMT});
    }

    @Override
    public TextMessageParser getMessageParser() {
        return new HBQuicklyOneCardReqParser();
    }

    private String BNKAGRCD;                   //银行协议代码
    
    private String ORDTYP;              //订单类型
    
    private String OPRMARK;         	//交易意图
    
    /**
     * Held as a String and sent exactly as set; no amount formatting or checking happens here.
     */
    private String SPLAMT;               //拆单金额
    
    private String ORDNO;               //订单号

	public String getBNKAGRCD() {
		return BNKAGRCD;
	}

	public void setBNKAGRCD(String bNKAGRCD) {
		BNKAGRCD = bNKAGRCD;
	}

	public String getORDTYP() {
		return ORDTYP;
	}

	public void setORDTYP(String oRDTYP) {
		ORDTYP = oRDTYP;
	}

	public String getOPRMARK() {
		return OPRMARK;
	}

	public void setOPRMARK(String oPRMARK) {
		OPRMARK = oPRMARK;
	}

	public String getSPLAMT() {
		return SPLAMT;
	}

	public void setSPLAMT(String sPLAMT) {
		SPLAMT = sPLAMT;
	}

	public String getORDNO() {
		return ORDNO;
	}

	public void setORDNO(String oRDNO) {
		ORDNO = oRDNO;
	}
}
