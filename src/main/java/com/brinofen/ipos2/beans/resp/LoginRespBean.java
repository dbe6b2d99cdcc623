/*
 * Holds the values of a login response as a mutable bean built on ResponseBean, with one private
 * field and a plain getter and setter per value. Nearly every value, amounts and flags included,
 * is kept as a String exactly as set, with no parsing, trimming or range check. A caller that
 * needs a number or a boolean must convert it and handle null itself. Scalar fields start as null,
 * while the two lists start empty, so reading them before any setter runs gives an empty list
 * rather than null. Nothing is synchronized, so filling and reading one instance from several
 * threads needs outside synchronization.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.beans.Tickets;
import java.util.ArrayList;

import com.brinofen.ipos2.sys.ResponseBean;

public class LoginRespBean extends ResponseBean {
	/**
	 * If instances go through Java serialization, this fixed value is what is compared when a
	 * stream is read back. Changing it makes earlier streams unreadable; adding fields while
	 * keeping it does not.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as text, so a value such as "12.50" keeps its exact form and no rounding happens
	 * here. Comparing or adding two amounts needs a numeric conversion by the caller.
	 */
	private String acAblAmt;

	public String getAcAblAmt() {
		return acAblAmt;
	}

	public void setAcAblAmt(String value) {
		this.acAblAmt = value;
	}

	private String accountState;

	public String getAccountState() {
		return accountState;
	}

	public void setAccountState(String value) {
		this.accountState = value;
	}

	private String bonCountLimit;

	public String getBonCountLimit() {
		return bonCountLimit;
	}

	public void setBonCountLimit(String value) {
		this.bonCountLimit = value;
	}

	private String cityCd;

	public String getCityCd() {
		return cityCd;
	}

	public void setCityCd(String value) {
		this.cityCd = value;
	}

	private String couponsFlag;

	public String getCouponsFlag() {
		return couponsFlag;
	}

	public void setCouponsFlag(String value) {
		this.couponsFlag = value;
	}

	private String drwTolBal;

	public String getDrwTolBal() {
		return drwTolBal;
	}

	public void setDrwTolBal(String value) {
		this.drwTolBal = value;
	}

	private String errorMsg;

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String value) {
		this.errorMsg = value;
	}

	private String excepFlag;

	public String getExcepFlag() {
		return excepFlag;
	}

	public void setExcepFlag(String value) {
		this.excepFlag = value;
	}

	private String funtotbal;

	public String getFuntotbal() {
		return funtotbal;
	}

	public void setFuntotbal(String value) {
		this.funtotbal = value;
	}

	/**
	 * The getter below is named getICCIDbind, so JavaBeans introspection derives the property name
	 * ICCIDbind, capitals kept, while the field itself is iCCIDbind. Tools that map by field and
	 * tools that map by accessor see different names.
	 */
	private String iCCIDbind;

	public String getICCIDbind() {
		return iCCIDbind;
	}

	public void setICCIDbind(String value) {
		this.iCCIDbind = value;
	}

	private String idNo;

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String value) {
		this.idNo = value;
	}

	private String idType;

	public String getIdType() {
		return idType;
	}

	public void setIdType(String value) {
		this.idType = value;
	}

	private String isFunPay;

	public String getIsFunPay() {
		return isFunPay;
	}

	public void setIsFunPay(String value) {
		this.isFunPay = value;
	}

	private String ktBankNo;

	public String getKtBankNo() {
		return ktBankNo;
	}

	public void setKtBankNo(String value) {
		this.ktBankNo = value;
	}

	private String ktOpenFlag;

	public String getKtOpenFlag() {
		return ktOpenFlag;
	}

	public void setKtOpenFlag(String value) {
		this.ktOpenFlag = value;
	}

	private String ktRealNameFlag;

	public String getKtRealNameFlag() {
		return ktRealNameFlag;
	}

	public void setKtRealNameFlag(String value) {
		this.ktRealNameFlag = value;
	}

	/**
	 * Starts as an empty list, so getKtRecItems returns non-null until setKtRecItems is given
	 * null. The getter hands out this same list object, so adding to or clearing the returned list
	 * changes the bean's content directly.
	 */
	private ArrayList<KJRecItem> ktRecItems = new ArrayList<>();

	public ArrayList<KJRecItem> getKtRecItems() {
		return ktRecItems;
	}

	/**
	 * Stores the given reference as is, replacing the initial empty list. Later changes the caller
	 * makes to that list show through this bean, and passing null makes the getter return null.
	 */
	public void setKtRecItems(ArrayList<KJRecItem> value) {
		this.ktRecItems = value;
	}

	/**
	 * Because the first two letters are capitals, JavaBeans naming keeps the property name as
	 * MBLTYP instead of lowering its first letter. Any mapper that matches keys by property name
	 * sees it that way.
	 */
	private String MBLTYP;

	public String getMBLTYP() {
		return MBLTYP;
	}

	public void setMBLTYP(String value) {
		this.MBLTYP = value;
	}

	private String NCUUSERNPBA;

	public String getNCUUSERNPBA() {
		return NCUUSERNPBA;
	}

	public void setNCUUSERNPBA(String value) {
		this.NCUUSERNPBA = value;
	}

	private String opnDt;

	public String getOpnDt() {
		return opnDt;
	}

	public void setOpnDt(String value) {
		this.opnDt = value;
	}

	private String ordAmt;

	public String getOrdAmt() {
		return ordAmt;
	}

	public void setOrdAmt(String value) {
		this.ordAmt = value;
	}

	private String provCd;

	public String getProvCd() {
		return provCd;
	}

	public void setProvCd(String value) {
		this.provCd = value;
	}

	private String readAmt;

	public String getReadAmt() {
		return readAmt;
	}

	public void setReadAmt(String value) {
		this.readAmt = value;
	}

	private String readExpDt;

	public String getReadExpDt() {
		return readExpDt;
	}

	public void setReadExpDt(String value) {
		this.readExpDt = value;
	}

	private String realFlag;

	public String getRealFlag() {
		return realFlag;
	}

	public void setRealFlag(String value) {
		this.realFlag = value;
	}

	private String redPackName;

	public String getRedPackName() {
		return redPackName;
	}

	public void setRedPackName(String value) {
		this.redPackName = value;
	}

	private String redPackNo;

	public String getRedPackNo() {
		return redPackNo;
	}

	public void setRedPackNo(String value) {
		this.redPackNo = value;
	}

	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

	private String stlBal;

	public String getStlBal() {
		return stlBal;
	}

	public void setStlBal(String value) {
		this.stlBal = value;
	}

	private String sysnpFlg;

	public String getSysnpFlg() {
		return sysnpFlg;
	}

	public void setSysnpFlg(String value) {
		this.sysnpFlg = value;
	}

	private String sysnplmt;

	public String getSysnplmt() {
		return sysnplmt;
	}

	public void setSysnplmt(String value) {
		this.sysnplmt = value;
	}

	private String TXBEFORETIP;

	public String getTXBEFORETIP() {
		return TXBEFORETIP;
	}

	public void setTXBEFORETIP(String value) {
		this.TXBEFORETIP = value;
	}

	/**
	 * Follows the same pattern as ktRecItems: it starts empty, the getter returns the live list,
	 * and the setter swaps in the caller's reference without copying.
	 */
	private ArrayList<Tickets> ticketList = new ArrayList<>();

	public ArrayList<Tickets> getTicketList() {
		return ticketList;
	}

	public void setTicketList(ArrayList<Tickets> value) {
		this.ticketList = value;
	}

	private String USRLEVEL;

	public String getUSRLEVEL() {
		return USRLEVEL;
	}

	public void setUSRLEVEL(String value) {
		this.USRLEVEL = value;
	}

	private String USRUPDFLG;

	public String getUSRUPDFLG() {
		return USRUPDFLG;
	}

	public void setUSRUPDFLG(String value) {
		this.USRUPDFLG = value;
	}

	private String useOrderRat;

	public String getUseOrderRat() {
		return useOrderRat;
	}

	public void setUseOrderRat(String value) {
		this.useOrderRat = value;
	}

	private String usernpBal;

	public String getUsernpBal() {
		return usernpBal;
	}

	public void setUsernpBal(String value) {
		this.usernpBal = value;
	}

	private String usernpFlg;

	public String getUsernpFlg() {
		return usernpFlg;
	}

	public void setUsernpFlg(String value) {
		this.usernpFlg = value;
	}

	private String usrCnm;

	public String getUsrCnm() {
		return usrCnm;
	}

	public void setUsrCnm(String value) {
		this.usrCnm = value;
	}

	/**
	 * Unlike the other fields this one is public, so code can read or overwrite it directly as
	 * well as through getYYBank and setYYBank; both paths touch the same value.
	 */
	public String YYBank;

	public String getYYBank() {
		return YYBank;
	}

	public void setYYBank(String value) {
		this.YYBank = value;
	}

	/**
	 * Public like YYBank, so direct field access and the accessor pair below read and write the
	 * same value.
	 */
	public String YYBindFlag;

	public String getYYBindFlag() {
		return YYBindFlag;
	}

	public void setYYBindFlag(String value) {
		this.YYBindFlag = value;
	}
}
