/*
 * Holds twenty-three uppercase strings for one card reply: values such as BNKNO, CRDNO, MBLNO,
 * USRID and USRNM, and many FLG and TYP markers. Every field is independent: a setter changes only
 * its own field, and no marker is checked against the value beside it. Several names also appear
 * in KJRecItem, but no conversion between the classes exists here, so copying must be written
 * field by field.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class HBQuicklyOneCardRespBean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * BNKAGRCD, BNKMBLNO, BNKNO, CRDTYPE, SIGNFLG, CRDNO and USRNM have getters and setters in
	 * KJRecItem too, so a property copy between the two carries them across.
	 */
	private String BNKAGRCD;

	public String getBNKAGRCD() {
		return BNKAGRCD;
	}

	public void setBNKAGRCD(String value) {
		this.BNKAGRCD = value;
	}

	private String BNKINFFLG;

	public String getBNKINFFLG() {
		return BNKINFFLG;
	}

	public void setBNKINFFLG(String value) {
		this.BNKINFFLG = value;
	}

	private String BNKMBLNO;

	public String getBNKMBLNO() {
		return BNKMBLNO;
	}

	public void setBNKMBLNO(String value) {
		this.BNKMBLNO = value;
	}

	private String BNKMBLTYP;

	public String getBNKMBLTYP() {
		return BNKMBLTYP;
	}

	public void setBNKMBLTYP(String value) {
		this.BNKMBLTYP = value;
	}

	private String BNKNM;

	public String getBNKNM() {
		return BNKNM;
	}

	public void setBNKNM(String value) {
		this.BNKNM = value;
	}

	private String BNKNO;

	public String getBNKNO() {
		return BNKNO;
	}

	public void setBNKNO(String value) {
		this.BNKNO = value;
	}

	private String COMPLETIONFLG;

	public String getCOMPLETIONFLG() {
		return COMPLETIONFLG;
	}

	public void setCOMPLETIONFLG(String value) {
		this.COMPLETIONFLG = value;
	}

	/**
	 * CRDCITYTYP, CRDPROVTYP and EXPDTTYP have accessors here but are bare public fields without
	 * accessors in KJRecItem, so a copy that goes only through getters and setters drops them.
	 */
	private String CRDCITYTYP;

	public String getCRDCITYTYP() {
		return CRDCITYTYP;
	}

	public void setCRDCITYTYP(String value) {
		this.CRDCITYTYP = value;
	}

	private String CRDNO;

	public String getCRDNO() {
		return CRDNO;
	}

	public void setCRDNO(String value) {
		this.CRDNO = value;
	}

	private String CRDPROVTYP;

	public String getCRDPROVTYP() {
		return CRDPROVTYP;
	}

	public void setCRDPROVTYP(String value) {
		this.CRDPROVTYP = value;
	}

	private String CRDTYPE;

	public String getCRDTYPE() {
		return CRDTYPE;
	}

	public void setCRDTYPE(String value) {
		this.CRDTYPE = value;
	}

	/**
	 * Like the other TYP and FLG fields, any string is accepted; no set of allowed values is
	 * enforced.
	 */
	private String CVV2TYP;

	public String getCVV2TYP() {
		return CVV2TYP;
	}

	public void setCVV2TYP(String value) {
		this.CVV2TYP = value;
	}

	private String EXPDTTYP;

	public String getEXPDTTYP() {
		return EXPDTTYP;
	}

	public void setEXPDTTYP(String value) {
		this.EXPDTTYP = value;
	}

	private String FUNARGTYP;

	public String getFUNARGTYP() {
		return FUNARGTYP;
	}

	public void setFUNARGTYP(String value) {
		this.FUNARGTYP = value;
	}

	private String KJFLG;

	public String getKJFLG() {
		return KJFLG;
	}

	public void setKJFLG(String value) {
		this.KJFLG = value;
	}

	private String MBLNO;

	public String getMBLNO() {
		return MBLNO;
	}

	public void setMBLNO(String value) {
		this.MBLNO = value;
	}

	private String NCUFLG;

	public String getNCUFLG() {
		return NCUFLG;
	}

	public void setNCUFLG(String value) {
		this.NCUFLG = value;
	}

	private String SIGNFLG;

	public String getSIGNFLG() {
		return SIGNFLG;
	}

	public void setSIGNFLG(String value) {
		this.SIGNFLG = value;
	}

	/**
	 * USRID, USRNM and their FLG companions are separate strings; setting a value never updates
	 * its flag, or the reverse.
	 */
	private String USRID;

	public String getUSRID() {
		return USRID;
	}

	public void setUSRID(String value) {
		this.USRID = value;
	}

	private String USRIDFLG;

	public String getUSRIDFLG() {
		return USRIDFLG;
	}

	public void setUSRIDFLG(String value) {
		this.USRIDFLG = value;
	}

	private String USRNM;

	public String getUSRNM() {
		return USRNM;
	}

	public void setUSRNM(String value) {
		this.USRNM = value;
	}

	private String USRNMFLG;

	public String getUSRNMFLG() {
		return USRNMFLG;
	}

	public void setUSRNMFLG(String value) {
		this.USRNMFLG = value;
	}

	/**
	 * USRUPDFLG, like every field here, defaults to null, so callers comparing it should compare
	 * from a literal or check for null first.
	 */
	private String USRUPDFLG;

	public String getUSRUPDFLG() {
		return USRUPDFLG;
	}

	public void setUSRUPDFLG(String value) {
		this.USRUPDFLG = value;
	}
}
