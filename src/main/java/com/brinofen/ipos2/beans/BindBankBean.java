/*
 * Holds one bank card bound to the user as a Serializable record: card kind, bank number and name,
 * last four digits, full card number, the phone number registered with the bank, a logo as a
 * Bitmap or a URL, and an int category. The category takes one of the five *_TYPE constants.
 * toJson and toString each print a different subset of the fields, and neither includes the image,
 * the logo URL or the bank phone number.
 */
package com.brinofen.ipos2.beans;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 项目名称：ipos2<br>
 * 类名称：BindBankBean<br>
 * 类描述：用户绑定的银行卡Bean<br>
 * 
 */
public class BindBankBean 
	implements Serializable{
	
	/**
	 * A fixed value, so serialized instances still read back after fields are added, as long as
	 * the class stays compatible.
	 */
	private static final long serialVersionUID = 1701229481424813357L;
	
	/** 添加银行卡 */
	public static final int ADD_BANKCARD_TYPE = 0;
	/** 普通信用卡或储蓄卡 */
	public static final int BANKCARD_TYPE = 1;
	/** 和包指令卡 */
	public static final int HEBAO_TYPE = 2;
	/** 其他和包卡 */
	public static final int OTHER_HEBAO_TYPE = 3;
	/** 和包指令卡 批量扣款 */
	public static final int MORE_HEBAO_TYPE = 4;

	private String dcflg;
	private String crdtype;//卡类型 CREDIT(信用卡)     DEBIT(储蓄卡)
	private String bnkno;//银行号
	private String bankname;//银行名称
	private boolean isEnable = true;//默认可用
	/**
	 * By convention this holds one of the *_TYPE constants above. setTYPE accepts any int, and a
	 * new bean starts at 0, which equals ADD_BANKCARD_TYPE.
	 */
	private int TYPE;//自定义的类型  添加卡、 其他和包卡、绑卡
	private Bitmap image;//银行LOGO图片
	private String banklast4num;//卡号后4位
	//已绑卡新增数据
	private String ImageURL;//服务器那边返回的LogoURL
	private String CAPCRDNO;//卡号
	private String BNKMBLNO;//银行卡绑定的银行手机号

	public int getTYPE() {
		return TYPE;
	}
	public void setTYPE(int tYPE) {
		TYPE = tYPE;
	}
	public String getDcflg() {
		return dcflg;
	}
	public void setDcflg(String dcflg) {
		this.dcflg = dcflg;
	}
	public String getCrdtype() {
		return crdtype;
	}
	public void setCrdtype(String crdtype) {
		this.crdtype = crdtype;
	}
	public String getBnkno() {
		return bnkno;
	}
	public void setBnkno(String bnkno) {
		this.bnkno = bnkno;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public boolean isEnable() {
		return isEnable;
	}
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	
	@Override
	public String toString() {
		// Prints dcflg, crdtype, bnkno, bankname and BNKAGRCD only. The card number, last four
		// digits and phone number are left out.
		return "BindBankBean [dcflg=" + dcflg + ", crdtype=" + crdtype
				+ ", bnkno=" + bnkno + ", bankname=" + bankname
				+ ", BNKAGRCD=" + BNKAGRCD +"]";
	}

	/**
	 * 银行服务协议号
	 */
	private String BNKAGRCD;
	
	public String getBNKAGRCD() {
		return BNKAGRCD;
	}
	
	public void setBNKAGRCD(String bNKAGRCD) {
		BNKAGRCD = bNKAGRCD;
	}
	/**
	 * Builds a JSON object by string concatenation from dcflg, crdtype, bnkno, banklast4num and
	 * bankname. Values are not escaped, and a null field appears as the quoted text "null". For
	 * example, D, DEBIT, 01, 1234 and X give {"dcflg":"D", "crdtype":"DEBIT", "bnkno":"01",
	 * "banklast4num":"1234","bankname":"X"}.
	 */
	public String toJson(){
		StringBuilder json = new StringBuilder();
		json.append("{");
            json.append("\"dcflg\":\"");
            json.append(dcflg          );
            json.append("\", \"crdtype\":\"");
            json.append(crdtype          );
            json.append("\", \""+"bnkno"+"\":\"");
            json.append(bnkno         );
            json.append("\", \""+"banklast4num"+"\":\"");
            json.append(banklast4num);
            // The closing quote of banklast4num and the comma are appended separately, so no space
            // follows this comma, unlike the earlier pairs.
            json.append("\"");
            json.append(",");
            json.append("\""+"bankname"+"\":\"");            
            json.append(bankname          );
            json.append("\"");
		json.append("}");
		return json.toString();
	}
	public String getCAPCRDNO() {
		return CAPCRDNO;
	}

	public void setCAPCRDNO(String cAPCRDNO) {
		CAPCRDNO = cAPCRDNO;
	}

	public String getBNKMBLNO() {
		return BNKMBLNO;
	}

	public void setBNKMBLNO(String bNKMBLNO) {
		BNKMBLNO = bNKMBLNO;
	}

	public String getBanklast4num() {
		return banklast4num;
	}

	public void setBanklast4num(String banklast4num) {
		this.banklast4num = banklast4num;
	}

	public String getImageURL() {
		return ImageURL;
	}

	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}


}
