/*
 * Holds the data of one entry as a mix of public String fields and private fields with accessors,
 * plus a boolean Enable that starts true. Lists of it travel in HBQueryKJBankListResp and a single
 * one in InitAndLoginRespbean. Values are stored as given; nothing parses, masks or cross-checks
 * them. No equals or hashCode is declared, so two items with equal values are still distinct in
 * sets and maps.
 */
package com.brinofen.ipos2.beans.resp;

import java.io.Serializable;

/**
 * A bank card bound to the account (QPREC/REC element of the replies).
 */
public class KJRecItem implements Serializable {
	/**
	 * Fixed at 1L, so adding a field keeps earlier serialized forms readable; on reading such a
	 * form the new field stays at its default, null for a String and false for Enable, because
	 * field initializers do not run during Java deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These fields are public and can be read or written directly; ABLAMT, ABLTAM, CAPCRDNOENC,
	 * CRDCITYTYP, CRDPROVTYP, DKAMTLMT, DKEFFFLG, DKSUPFLG, EXPDTTYP, RSKRT and RSKRTDT have no
	 * getter or setter, so only field-based access or mapping reaches them.
	 */
	public String ABLAMT;
	public String ABLTAM;
	public String BANKNAME;
	public String BINDFLAG;
	public String BINDTYPE;
	public String BNKAGRCD;
	public String BNKMBLNO;
	public String BNKNO;
	public String BNKNOLAST;
	public String CAPCRDNOENC;
	public String CRDCITYTYP;
	public String CRDPROVTYP;
	public String CRDTYPE;
	public String DFTCRD;
	public String DKAMTLMT;
	public String DKEFFFLG;
	public String DKSUPFLG;
	public String EXPDTTYP;
	public String MCAKTFLAG;
	public String RSKRT;
	public String RSKRTDT;
	public String SIGNCVV;
	public String SIGNEXPDT;
	public String SIGNFLG;
	public String SMSTYP;
	public String SUPCRDTYP;

	/**
	 * For the public fields that do have accessors, getter, setter and direct access all touch the
	 * same field, so every path sees one value.
	 */
	public String getBANKNAME() {
		return BANKNAME;
	}

	public void setBANKNAME(String value) {
		this.BANKNAME = value;
	}

	public String getBINDFLAG() {
		return BINDFLAG;
	}

	public void setBINDFLAG(String value) {
		this.BINDFLAG = value;
	}

	public String getBINDTYPE() {
		return BINDTYPE;
	}

	public void setBINDTYPE(String value) {
		this.BINDTYPE = value;
	}

	public String getBNKAGRCD() {
		return BNKAGRCD;
	}

	public void setBNKAGRCD(String value) {
		this.BNKAGRCD = value;
	}

	/**
	 * Unlike the public block above, BNKIDNO and the other later-declared fields are private and
	 * reachable only through their accessors.
	 */
	private String BNKIDNO;

	public String getBNKIDNO() {
		return BNKIDNO;
	}

	public void setBNKIDNO(String value) {
		this.BNKIDNO = value;
	}

	public String getBNKMBLNO() {
		return BNKMBLNO;
	}

	public void setBNKMBLNO(String value) {
		this.BNKMBLNO = value;
	}

	public String getBNKNO() {
		return BNKNO;
	}

	public void setBNKNO(String value) {
		this.BNKNO = value;
	}

	public String getBNKNOLAST() {
		return BNKNOLAST;
	}

	public void setBNKNOLAST(String value) {
		this.BNKNOLAST = value;
	}

	/**
	 * getBankPayType makes the JavaBeans property bankPayType, with a lowercase b, although the
	 * field is BankPayType.
	 */
	private String BankPayType;

	public String getBankPayType() {
		return BankPayType;
	}

	public void setBankPayType(String value) {
		this.BankPayType = value;
	}

	private String CAPCORG;

	public String getCAPCORG() {
		return CAPCORG;
	}

	public void setCAPCORG(String value) {
		this.CAPCORG = value;
	}

	private String CAPCORGNM;

	public String getCAPCORGNM() {
		return CAPCORGNM;
	}

	public void setCAPCORGNM(String value) {
		this.CAPCORGNM = value;
	}

	/**
	 * CAPCRDNO is private with accessors, while the public CAPCRDNOENC has none; the two are
	 * separate strings and nothing keeps them in step.
	 */
	private String CAPCRDNO;

	public String getCAPCRDNO() {
		return CAPCRDNO;
	}

	public void setCAPCRDNO(String value) {
		this.CAPCRDNO = value;
	}

	private String CNLSTS;

	public String getCNLSTS() {
		return CNLSTS;
	}

	public void setCNLSTS(String value) {
		this.CNLSTS = value;
	}

	private String CRDNO;

	public String getCRDNO() {
		return CRDNO;
	}

	public void setCRDNO(String value) {
		this.CRDNO = value;
	}

	public String getCRDTYPE() {
		return CRDTYPE;
	}

	public void setCRDTYPE(String value) {
		this.CRDTYPE = value;
	}

	public String getDFTCRD() {
		return DFTCRD;
	}

	public void setDFTCRD(String value) {
		this.DFTCRD = value;
	}

	/**
	 * Starts true on construction, but Java deserialization skips this initializer, so a
	 * serialized form lacking the field reads back false. The getter isEnable makes the bean
	 * property enable, in lowercase.
	 */
	private boolean Enable = true;

	public boolean isEnable() {
		return Enable;
	}

	public void setEnable(boolean value) {
		this.Enable = value;
	}

	public String getMCAKTFLAG() {
		return MCAKTFLAG;
	}

	public void setMCAKTFLAG(String value) {
		this.MCAKTFLAG = value;
	}

	/**
	 * PAYLMTSTR and PAYLMTSTR1 to PAYLMTSTR3 are four separate strings, not an array; a fifth
	 * would need a new field and accessors.
	 */
	private String PAYLMTSTR;

	public String getPAYLMTSTR() {
		return PAYLMTSTR;
	}

	public void setPAYLMTSTR(String value) {
		this.PAYLMTSTR = value;
	}

	private String PAYLMTSTR1;

	public String getPAYLMTSTR1() {
		return PAYLMTSTR1;
	}

	public void setPAYLMTSTR1(String value) {
		this.PAYLMTSTR1 = value;
	}

	private String PAYLMTSTR2;

	public String getPAYLMTSTR2() {
		return PAYLMTSTR2;
	}

	public void setPAYLMTSTR2(String value) {
		this.PAYLMTSTR2 = value;
	}

	private String PAYLMTSTR3;

	public String getPAYLMTSTR3() {
		return PAYLMTSTR3;
	}

	public void setPAYLMTSTR3(String value) {
		this.PAYLMTSTR3 = value;
	}

	public String getSIGNCVV() {
		return SIGNCVV;
	}

	public void setSIGNCVV(String value) {
		this.SIGNCVV = value;
	}

	/**
	 * SIGNDT and SIGNEXPDT are separate strings; nothing here compares them.
	 */
	private String SIGNDT;

	public String getSIGNDT() {
		return SIGNDT;
	}

	public void setSIGNDT(String value) {
		this.SIGNDT = value;
	}

	public String getSIGNEXPDT() {
		return SIGNEXPDT;
	}

	public void setSIGNEXPDT(String value) {
		this.SIGNEXPDT = value;
	}

	public String getSIGNFLG() {
		return SIGNFLG;
	}

	public void setSIGNFLG(String value) {
		this.SIGNFLG = value;
	}

	public String getSMSTYP() {
		return SMSTYP;
	}

	public void setSMSTYP(String value) {
		this.SMSTYP = value;
	}

	public String getSUPCRDTYP() {
		return SUPCRDTYP;
	}

	public void setSUPCRDTYP(String value) {
		this.SUPCRDTYP = value;
	}

	private String USRNM;

	public String getUSRNM() {
		return USRNM;
	}

	public void setUSRNM(String value) {
		this.USRNM = value;
	}
}
