/*
 * Serializable payment-order request with mostly String fields, several of which carry preset
 * defaults. getSignStr joins a fixed sequence of fields into one string, mapping null to ""
 * through getNotNullStr. The sign field is stored separately through setSign and is not part of
 * that string. The bean also carries a BindBankBean and a bank list split from a "*"-separated
 * string. The class performs no validation, and every setter stores its argument as given.
 */
package com.brinofen.ipos2.beans;

import java.io.Serializable;

public class OrderBean implements Serializable {
	/**
	 * A fixed value, so serialized instances stay readable across compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private String AppName;
	private String sign;
	private String mercPubKey;
	private String  couponsFlag ="00";// 限定是否可以使用代金劵 00-不限 01-不可用
	private String rsvfld2 ="Rs2"; //保留域  原样返回
	private String rsvfld1 ="Rs1"; //保留域  原样返回
	private String proNum;
	private String proName;
	private String proId;
	private String proDesc;
	/**
	 * This preset and periodUnit "00" enter getSignStr unless they are overwritten, so changing a
	 * default changes the string for every order that never sets it.
	 */
	private String period = "24";
	private String periodUnit = "00";
	private String acDate;
	private String mercOrderNo;
	/**
	 * Starts as "" rather than null. getSignStr contributes nothing for it either way, but
	 * getOrderType returns "" by default.
	 */
	private String orderType = "";
	private String orderDate;
	private String ccy ="00";
	private String txnAmt;
	private String itfVer="2.0.0";
	private String type="CASDirectPayConfirm";
	/**
	 * This is only a label carried in the sign string. No digest is computed anywhere in this
	 * class.
	 */
	private String signType="MD5";
	private String requestId;
	private String character= "00";
	private String notifyUrl;
	private String partner;
	private String orderSessionId;//订单会话ID
	private String merName;       //商户名称
	private String cmpayOrderId;  //订单号从查询订单列表接口中返回
	private String userToken;
	
	private String versionType = "0" ; //版本标识
	
	/**
	 * 支付类型
	 */
	private String payType; 
	/**
	 * 银行号 付款时 选择哪个银行的卡
	 */
	private String bnkno; 
	
	/**
	 * 已经绑定的银行卡协议号
	 */
	private String agrno;
	
	/**
	 * 银行卡类型
	 * 1.    DEBIT 借记卡
	 * 2.    CREDIT 信用卡
	 */
	private String capcrdtyp;
	
	/**
	 * 是否二代支付  
	 *  值为1 二代支付，为0 （或不传）为一代
	 */
	private String pay2dFlg;
	
	/**
	 * Appended last by getSignStr, after orderNum.
	 */
	private String merId;
	public String getMerId() {
		return merId;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	/* 业务类型参数
	 * 消费订单 0 、 绑卡 1， 其他业务待定 2.
	 */
	private String businessType = "0";
	/**
	 * Appended by getSignStr after businessType. shOrderDate below is not included in that string.
	 */
	private String orderNum;
	/** 原订单提交时间  */
	private String shOrderDate;
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getShOrderDate() {
		return shOrderDate;
	}
	public void setShOrderDate(String shOrderDate) {
		this.shOrderDate = shOrderDate;
	}
	/**
	 * 银行预留手机号
	 */
	private String bnkmbl = "";
	public String getBnkmbl() {
		return bnkmbl;
	}
	public void setBnkmbl(String bnkmbl) {
		this.bnkmbl = bnkmbl;
	}
	
	/** 银行卡号 */
	private String bnkcardno = "";
	/**
	 *  银行代码名
	 */
	private String bnknm = "";
	
	/**
	 * 获取 签名排序字符串
	 */
	public String getSignStr() {
		// Appends the fields in a fixed order with no separators, so any reordering, insertion or
		// removal changes the result. A null field adds nothing, and field boundaries cannot be
		// recovered. For example, character "00", notifyUrl null and partner "P1" begin the string
		// as "00P1".
		StringBuffer sb = new StringBuffer();
		sb.append(this.getNotNullStr(character));
		sb.append(this.getNotNullStr(notifyUrl));
		sb.append(this.getNotNullStr(partner));
		sb.append(this.getNotNullStr(requestId));
		sb.append(this.getNotNullStr(signType));
		sb.append(this.getNotNullStr(type));
		sb.append(this.getNotNullStr(itfVer));
		sb.append(this.getNotNullStr(txnAmt));
		sb.append(this.getNotNullStr(ccy));
		sb.append(this.getNotNullStr(orderDate));
		sb.append(this.getNotNullStr(mercOrderNo));
		sb.append(this.getNotNullStr(orderType));
		sb.append(this.getNotNullStr(acDate));
		sb.append(this.getNotNullStr(period));
		sb.append(this.getNotNullStr(periodUnit));
		sb.append(this.getNotNullStr(proDesc));
		sb.append(this.getNotNullStr(proId));
		sb.append(this.getNotNullStr(proName));
		sb.append(this.getNotNullStr(proNum));
		sb.append(this.getNotNullStr(rsvfld1));
		sb.append(this.getNotNullStr(rsvfld2));
		sb.append(this.getNotNullStr(userToken));
		sb.append(this.getNotNullStr(couponsFlag));
		
		// mercPubKey, cmpayOrderId and orderSessionId follow couponsFlag in this order.
		sb.append(this.getNotNullStr(mercPubKey));
		sb.append(this.getNotNullStr(cmpayOrderId));
		sb.append(this.getNotNullStr(orderSessionId));
		sb.append(this.getNotNullStr(versionType)); // 版本标识

		// The card fields come next. bnkcardno, bnkmbl, sign, merName, AppName and shOrderDate
		// never enter this string.
		sb.append(this.getNotNullStr(payType)); //支付类型
		sb.append(this.getNotNullStr(bnkno)); //银行号
		sb.append(this.getNotNullStr(bnknm)); //银行代码名
		sb.append(this.getNotNullStr(agrno)); //服务协议号
		sb.append(this.getNotNullStr(capcrdtyp));//银行卡类型
		sb.append(this.getNotNullStr(pay2dFlg));//是否二代支付
		sb.append(this.getNotNullStr(capcrdtyp));//银行卡类型
		sb.append(this.getNotNullStr(businessType));//业务类型
		sb.append(this.getNotNullStr(orderNum));//原消费订单
		sb.append(this.getNotNullStr(merId));//商户编号
	
		
		// Every preset field contributes its value even if no setter was called. On a fresh bean,
		// the string therefore starts with "00", the character default.
		return sb.toString();
	}
	
	public String getPay2dFlg() {
		return pay2dFlg;
	}
	public void setPay2dFlg(String pay2dFlg) {
		this.pay2dFlg = pay2dFlg;
	}
	public String getVersionType() {
		return versionType;
	}
	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getBnkno() {
		return bnkno;
	}
	public void setBnkno(String bnkno) {
		this.bnkno = bnkno;
	}
	public String getAgrno() {
		return agrno;
	}
	public void setAgrno(String agrno) {
		this.agrno = agrno;
	}
	public String getCapcrdtyp() {
		return capcrdtyp;
	}
	public void setCapcrdtyp(String capcrdtyp) {
		this.capcrdtyp = capcrdtyp;
	}
	/**
	 * Returns "" for null and any other value unchanged, including "". getSignStr relies on this
	 * to skip unset fields without throwing an exception.
	 */
	public String getNotNullStr(String str){
		if(str==null){
			return "";
		}
		return str;
	}
	public String getMercPubKey() {
		return mercPubKey;
	}
	public void setMercPubKey(String mercPubKey) {
		this.mercPubKey = mercPubKey;
	}
	public String getCouponsFlag() {
		return couponsFlag;
	}
	public void setCouponsFlag(String couponsFlag) {
		this.couponsFlag = couponsFlag;
	}
	public String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public String getRsvfld2() {
		return rsvfld2;
	}
	public void setRsvfld2(String rsvfld2) {
		this.rsvfld2 = rsvfld2;
	}
	public String getRsvfld1() {
		return rsvfld1;
	}
	public void setRsvfld1(String rsvfld1) {
		this.rsvfld1 = rsvfld1;
	}
	public String getProNum() {
		return proNum;
	}
	public void setProNum(String proNum) {
		this.proNum = proNum;
	}
	public String getProName() {
		return proName;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	public String getProId() {
		return proId;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}
	public String getProDesc() {
		return proDesc;
	}
	public void setProDesc(String proDesc) {
		this.proDesc = proDesc;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getPeriodUnit() {
		return periodUnit;
	}
	public void setPeriodUnit(String periodUnit) {
		this.periodUnit = periodUnit;
	}
	public String getAcDate() {
		return acDate;
	}
	public void setAcDate(String acDate) {
		this.acDate = acDate;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public String getCcy() {
		return ccy;
	}
	public void setCcy(String ccy) {
		this.ccy = ccy;
	}
	public String getTxnAmt() {
		return txnAmt;
	}
	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}
	public String getItfVer() {
		return itfVer;
	}
	public void setItfVer(String itfVer) {
		this.itfVer = itfVer;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSignType() {
		return signType;
	}
	public void setSignType(String signType) {
		this.signType = signType;
	}
	public String getRequestId() {
		return requestId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public String getCharacter() {
		return character;
	}
	public void setCharacter(String character) {
		this.character = character;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	public String getPartner() {
		return partner;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOrderSessionId() {
		return orderSessionId;
	}

	public void setOrderSessionId(String orderSessionId) {
		this.orderSessionId = orderSessionId;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getCmpayOrderId() {
		return cmpayOrderId;
	}

	public void setCmpayOrderId(String cmpayOrderId) {
		this.cmpayOrderId = cmpayOrderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getMercOrderNo() {
		return mercOrderNo;
	}
	
	public void setMercOrderNo(String mercOrderNo) {
		this.mercOrderNo = mercOrderNo;
	}

	@Override
	public String toString() {
		// Omits AppName, bnkmbl, bnkcardno, hbBusinessType, Limit_Bank and bean.
		return "OrderBean [sign=" + sign + ", mercPubKey=" + mercPubKey
				+ ", couponsFlag=" + couponsFlag + ", userToken=" + userToken
				+ ", rsvfld2=" + rsvfld2 + ", rsvfld1=" + rsvfld1
				+ ", proNum=" + proNum + ", proName=" + proName + ", proId="
				+ proId + ", proDesc=" + proDesc + ", period=" + period
				+ ", periodUnit=" + periodUnit + ", acDate=" + acDate
				+ ", mercOrderNo=" + mercOrderNo + ", orderType=" + orderType
				+ ", orderDate=" + orderDate + ", ccy=" + ccy + ", txnAmt="
				+ txnAmt + ", itfVer=" + itfVer + ", type=" + type
				+ ", signType=" + signType + ", requestId=" + requestId
				+ ", character=" + character + ", notifyUrl=" + notifyUrl
				+ ", partner=" + partner + ", orderSessionId=" + orderSessionId
				+ ", merName=" + merName + ", cmpayOrderId=" + cmpayOrderId +
				", versionType="+versionType+", payType="+payType+", bnkno="+bnkno+", bnknm="+bnknm+
				", agrno="+agrno+", capcrdtyp="+capcrdtyp+", pay2dFlg="+pay2dFlg+", merId="+merId+
				", businessType="+businessType+", orderNum="+orderNum+", shOrderDate="+shOrderDate+
				", bnkno="+bnkno+", bnknm="+bnknm+
				", agrno="+agrno+", capcrdtyp="+capcrdtyp+", pay2dFlg="+pay2dFlg+"]";
	}
	public String getBnknm() {
		return bnknm;
	}
	public void setBnknm(String bnknm) {
		this.bnknm = bnknm;
	}
	public String getBusinessType() {
		return businessType;
	}
	
	/**
	 * Carried with the order. Neither getSignStr nor toString reads it.
	 */
	private BindBankBean bean;
	public BindBankBean getBean() {
		return bean;
	}
	public void setBean(BindBankBean bean) {
		this.bean = bean;
	}
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	
	/**
	 * 业务类型
			  0：支付
			  1：绑卡
 			  2：赎回
 			  3：设置支付密码
 			  4：短信验证码获取
			  5：根据户主编号绑卡
	 */
	private String hbBusinessType = "";
	
	public String getBnkcardno() {
		return bnkcardno;
	}

	public void setBnkcardno(String bnkcardno) {
		this.bnkcardno = bnkcardno;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	/**
	 * Stays null until setLimit_Bank receives a non-empty string. It then holds at most three
	 * entries.
	 */
	private String[] Limit_Bank;
	public  String[] getLimit_Bank() {
		return Limit_Bank;
	}

	/**
	 * 按“*”拆分，最多保留前三项
	 */
	public void setLimit_Bank(String limit_Bank) {
		// A null or empty argument leaves the previous array in place rather than clearing it.
		if(limit_Bank!=null&&limit_Bank.length()>0){
			// The asterisk is escaped because split takes a regular expression. Trailing empty
			// pieces are dropped, so "A**" yields {"A"}, while "*A" yields {"", "A"}.
			String[] str = limit_Bank.split("\\*");
			// Fewer than three pieces are kept as split returned them: "A*B" gives {"A","B"}.
			// Longer input is cut to a new array of the first three: "A*B*C*D" gives
			// {"A","B","C"}.
			if(str.length<3){
				Limit_Bank = str;
			}else{
				Limit_Bank =new String[]{str[0],str[1],str[2]};
			}
		}

	}
}
