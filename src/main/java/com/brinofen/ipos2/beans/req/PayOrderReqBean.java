/*
 * Assembles the payment submission message for the current order in IPOSApplication.STORE_BEAN,
 * and hands replies to PayOrderRespParser. The message mixes that shared order state with the
 * card, account, coupon and wallet details set on this bean. getRequestStr first rewrites the
 * shared order type from the function type, then fills in order-number and password fallbacks,
 * then builds the message. getRequestKey is evaluated during that build, so it sees the rewritten
 * order type. Selected coupons come from IPOSApplication.getTicketListSelected and are flattened
 * by getTicketsStr.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.beans.Tickets;
import com.brinofen.ipos2.parser.PayOrderRespParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;
import com.brinofen.ipos2.util.Global;

import java.util.Iterator;

public class PayOrderReqBean extends RequestBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Values for supType, which is sent as SUPTYPE.
	 */
	public static final String SUPTYPE_ACCOUNT = "1";
	public static final String SUPTYPE_WY = "3";
	public static final String SUPTYPE_YY = "YY";
	public static final String SUPTYPE_YY1 = "6";
	public static final String SUPTYPE_KJ = "8";
	public static final String SUPTYPE_KT = "KT";
	/**
	 * Values meant for the SIGNFLG element, which is filled from KJSignFlag.
	 */
	public static final String SIGNFLG_PAY_AND_SIGN = "0";
	public static final String SIGNFLG_JUST_PAY = "2";
	public static final String CARD_TYPE_SAVING = "0";
	public static final String CARD_TYPE_CREDIT = "1";
	private String supType;
	private String bankNo;
	private String YYCardNo;
	private String bankAgrCd;
	/**
	 * When false, USEBAL is sent as null and moneyUseAccount is ignored.
	 */
	private boolean isUseAccount;
	/**
	 * Amount to cover with selected coupons. Zero or less leaves REDPACKNO null and skips
	 * getTicketsStr.
	 */
	private long moneyUseTickets;
	private long moneyUseAccount;
	private String payPwd;
	// 向往钱包
	public String PAYCAPMOD;
	public String ACCNYAMT;
	public String FUNDAMT;
	public String SPLAMT;
	// 跨境绑卡参数
	public String KJBindType;
	public String KJBankArgCode;
	public String KJBankCardNo;
	public String KJCheckCode;
	public String KJSMSJrnNo;
	public String KJSMSType;
	public String KJCVV2;
	public String KJCardExpDate;
	public String KJCardType;
	public String KJSignFlag;
	public String KJIDNumber;
	public String KJRealUserName;
	public String username;
	public String idNo;
	public String bnkMblNo;
	public String crdProv;
	public String crdCity;
	public String lrgPayFlg;
	public String smsUpFlg;
	private String isRedPack;
	
	public String PAY2D_FLG; //用户是否要求二次调起标志
	
	private String OPRMARK;//支付标识
	/**
	 * Sent as NEWQPFLG, and stays "1" unless its setter changes it.
	 */
	private String NEWQPFLG="1";//新密码控件标识
	private String QPFIG;//gw使用 //1密码控件，0 非密码控件
	private String MSNFLG;// 内部二维码入口
	
	/**
	 * Sent as UPDPHONEFLG, and stays "N" unless changed.
	 */
	private String UPDPHONEFLG="N"; //是否修改手机号标志
	
	public String USRAUTHFLG="N";		// 客户认证标识，用于跨境通(H5/空间)
	private String CREDT;//日期+交易流水号
	
	private String PAGEFLG; //界面版本标识，红包入口区分是用收银台还是空间
	
	public String getCREDT() {
		return CREDT;
	}

	public void setCREDT(String cREDT) {
		CREDT = cREDT;
	}

	public String getACAFYAMT() {
		return ACAFYAMT;
	}

	public void setACAFYAMT(String aCAFYAMT) {
		ACAFYAMT = aCAFYAMT;
	}

	/**
	 * Sent as ACAFYAMT in both message variants.
	 */
	private String ACAFYAMT; //合作方声明金额

	public String getPAY2D_FLG() {
		return PAY2D_FLG;
	}

	public void setPAY2D_FLG(String pAY2D_FLG) {
		PAY2D_FLG = pAY2D_FLG;
	}

	public String getSmsUpFlg() {
		return smsUpFlg;
	}
 
	public void setSmsUpFlg(String smsUpFlg) {
		this.smsUpFlg = smsUpFlg;
	}
 
	public String getCrdProv() {
		return crdProv;
	}

	public void setCrdProv(String crdProv) {
		this.crdProv = crdProv;
	}

	public String getCrdCity() {
		return crdCity;
	}

	public void setCrdCity(String crdCity) {
		this.crdCity = crdCity;
	}

	public String getLrgPayFlg() {
		return lrgPayFlg;
	}

	public void setLrgPayFlg(String lrgPayFlg) {
		this.lrgPayFlg = lrgPayFlg;
	}

	public String getSPLAMT() {
		return SPLAMT;
	}

	public void setSPLAMT(String sPLAMT) {
		SPLAMT = sPLAMT;
	}

	public String getACCNYAMT() {
		return ACCNYAMT;
	}

	public void setACCNYAMT(String aCCNYAMT) {
		ACCNYAMT = aCCNYAMT;
	}

	public String getFUNDAMT() {
		return FUNDAMT;
	}

	public void setFUNDAMT(String fUNDAMT) {
		FUNDAMT = fUNDAMT;
	}

	public String getPAYCAPMOD() {
		return PAYCAPMOD;
	}

	public void setPAYCAPMOD(String pAYCAPMOD) {
		PAYCAPMOD = pAYCAPMOD;
	}

	public String getSupType() {
		return supType;
	}

	public void setSupType(String supType) {
		this.supType = supType;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public boolean isUseAccount() {
		return isUseAccount;
	}

	public void setUseAccount(boolean isUseAccount) {
		this.isUseAccount = isUseAccount;
	}

	public long getMoneyUseTickets() {
		return moneyUseTickets;
	}

	public void setMoneyUseTickets(long moneyUseTickets) {
		this.moneyUseTickets = moneyUseTickets;
	}

	public long getMoneyUseAccount() {
		return moneyUseAccount;
	}

	public void setMoneyUseAccount(long moneyUseAccount) {
		this.moneyUseAccount = moneyUseAccount;
	}

	public String getBankAgrCd() {
		return bankAgrCd;
	}

	public void setBankAgrCd(String bankAgrCd) {
		this.bankAgrCd = bankAgrCd;
	}

	public String getYyCardNo() {
		return YYCardNo;
	}

	public void setYyCardNo(String yyCardNo) {
		YYCardNo = yyCardNo;
	}

	public TextMessageParser getMessageParser() {
		return new PayOrderRespParser();
	}

	/**
	 * Picks the transaction code from the shared order type. Merchant, mobile-pay, bill and SWT
	 * orders, and any unmatched type, all give "801500". The PAY, TICKETS, HEJUBAO and PAYBANK
	 * types each get their own code.
	 */
	public String getRequestKey() {
		if (Global.CONSTANTS_ORDERTYPE_MERC
				.equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType())
				|| Global.CONSTANTS_ORDERTYPE_CMPAY
						.equals(IPOSApplication.STORE_BEAN.orderBean
								.getOrderType())) {
			return "801500";
		} else if (Global.CONSTANTS_ORDERTYPE_BILL
				.equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType())
				|| Global.CONSTANTS_ORDERTYPE_SWT
						.equals(IPOSApplication.STORE_BEAN.orderBean
								.getOrderType())) {

			return "801500";
		} else if (Global.CONSTANTS_ORDERTYPE_PAY
				.equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType())) {
			return "801504";
		} else if (Global.CONSTANTS_ORDERTYPE_TICKETS
				.equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType())) {
			return "801506";
		} else if (Global.CONSTANTS_ORDERTYPE_HEJUBAO
				.equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType())) {
			return "801508";
		} else if (Global.CONSTANTS_ORDERTYPE_PAYBANK
				.equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType())) {
			return "801514";

		} else {

			return "801500";
		}
	}

	public String getRequestStr() {
		String str = null;
		// These are computed before the switch, so the coupon and balance strings depend only on
		// this bean's fields.
		String ticketsStr = moneyUseTickets > 0 ? getTicketsStr() : null;
		String strUseBal = isUseAccount ? String.valueOf(moneyUseAccount) : null;
		String readPack = null;
		//红包区分支付主题
		if (IPOSApplication.STORE_BEAN.functionType != null) switch (IPOSApplication.STORE_BEAN.functionType) {
		case payOrder://支付
			IPOSApplication.STORE_BEAN.orderBean.setOrderType("0");
			break;
		case phoneBill://电信话费
			IPOSApplication.STORE_BEAN.orderBean.setOrderType("2");
			break;
		case phoneFlow://电信流量
			IPOSApplication.STORE_BEAN.orderBean.setOrderType("0");
			break;
		case redPacket://红包
			IPOSApplication.STORE_BEAN.orderBean.setOrderType("11");
			break;
		case recharge://充值
			IPOSApplication.STORE_BEAN.orderBean.setOrderType("12");
			break;
		default:
			break;
		}
		// An ID number containing "*" is cleared on the bean itself. IDNO is then sent empty, and
		// later calls also see "".
		if(idNo != null && idNo.contains("*")){
			idNo = "";
		}
		// If the order has no number yet, the one from hbInitRespBean is stored in the shared
		// order, so both this message and later readers get it.
		if (IPOSApplication.STORE_BEAN.orderBean.getCmpayOrderId() == null
				&& IPOSApplication.STORE_BEAN.hbInitRespBean.getOrdno() != null) {
			IPOSApplication.STORE_BEAN.orderBean
					.setCmpayOrderId(IPOSApplication.STORE_BEAN.hbInitRespBean
							.getOrdno());
		}

		// A password set on this bean takes priority over the stored one; the stored one is copied
		// in only when none was set.
		if (payPwd == null && IPOSApplication.STORE_BEAN.usePayPsw != null) {
			payPwd = IPOSApplication.STORE_BEAN.usePayPsw;
		}
		// PAY2D_FLG is overwritten only when the order says "1". Otherwise any value already set
		// on the bean is kept.
		if(IPOSApplication.STORE_BEAN.orderBean.getPay2dFlg()!=null && IPOSApplication.STORE_BEAN.orderBean.getPay2dFlg().equals("1")){
			PAY2D_FLG=IPOSApplication.STORE_BEAN.orderBean.getPay2dFlg();
		}

		// With a password, the message carries PAYPSW and PAYKEY from encryptPayPwd and leaves out
		// PAY2D_FLG. Without one, it omits both keys and includes PAY2D_FLG. Both variants send
		// PAGEFLG as the constant "2" and FEIXINFLG as "1".
		if (payPwd != null && !"".equals(payPwd)) {
			String[] pks = IPOSApplication.encryptPayPwd(payPwd);
			// Names and values are matched by position, so any new element must go into the same
			// slot of both arrays.
			str = XmlBuildHelper.buildMessage(getRequestKey(), new String[] {
					"ORDTYP", "ORDNO", "ISREDPACK", "REDPACK", "REDPACKNO",
					"USEBAL", "PAY_CAP_MOD", "SPL_AMT", "AC_CNY_AMT",
					"FUND_AMT", "SUPTYPE", "BNKNO", "YYCRDNO", "BNKAGRCD",
					"BNKCRDNO", "BINDTYPE", "SIGNFLG", "CVV2", "CRDEXPDT",
					"CRDTYPE", "DYNSMS", "SMSJRNNO", "SMSTYP", "USRCNM", "IDNO",
					"PAYPSW", "PAYKEY", "BNKMBLNO", "CRDPROV", "CRDCITY",
					"LRGPAYFLG", "SMS_UP_FLG", "OPRMARK","NEWQPFLG","MSNFLG","UPDPHONEFLG","USRAUTHFLG","PAGEFLG","ACAFYAMT"
					,"CREDT","FEIXINFLG"},
					new String[] {
							IPOSApplication.STORE_BEAN.orderBean.getOrderType(),
							IPOSApplication.STORE_BEAN.orderBean
									.getCmpayOrderId(), isRedPack, readPack, ticketsStr,
							strUseBal, PAYCAPMOD, SPLAMT, ACCNYAMT, FUNDAMT,
							supType, bankNo, YYCardNo, KJBankArgCode,
									KJBankCardNo, KJBindType, KJSignFlag, KJCVV2,
									KJCardExpDate, KJCardType, KJCheckCode, KJSMSJrnNo,
									KJSMSType, username,
									idNo, pks[0], pks[1], 
							bnkMblNo, crdProv, crdCity, lrgPayFlg, smsUpFlg,OPRMARK,NEWQPFLG,MSNFLG,UPDPHONEFLG,USRAUTHFLG,"2",ACAFYAMT
							,CREDT,"1" }
					);
		} else {
			str = XmlBuildHelper.buildMessage(getRequestKey(), new String[] {
					"ORDTYP", "ORDNO", "ISREDPACK", "REDPACK", "REDPACKNO",
					"USEBAL", "PAY_CAP_MOD", "SPL_AMT", "AC_CNY_AMT",
					"FUND_AMT", "SUPTYPE", "BNKNO", "YYCRDNO", "BNKAGRCD",
					"BNKCRDNO", "BINDTYPE", "SIGNFLG", "CVV2", "CRDEXPDT",
					"CRDTYPE", "DYNSMS", "SMSJRNNO", "SMSTYP", "USRCNM", "IDNO",
					"BNKMBLNO", "CRDPROV", "CRDCITY", "LRGPAYFLG",
					"SMS_UP_FLG", "PAY2D_FLG", "OPRMARK","NEWQPFLG","MSNFLG","UPDPHONEFLG","USRAUTHFLG","PAGEFLG","ACAFYAMT"
					,"CREDT","FEIXINFLG"},
					new String[] {
							IPOSApplication.STORE_BEAN.orderBean.getOrderType(),
							IPOSApplication.STORE_BEAN.orderBean
									.getCmpayOrderId(), isRedPack, readPack, ticketsStr,
							strUseBal, PAYCAPMOD, SPLAMT, ACCNYAMT, FUNDAMT,
							supType, bankNo, YYCardNo, KJBankArgCode,
									KJBankCardNo, KJBindType, KJSignFlag, KJCVV2,
									KJCardExpDate, KJCardType, KJCheckCode, KJSMSJrnNo,
									KJSMSType, username,
							idNo, bnkMblNo, crdProv, crdCity, lrgPayFlg,
							smsUpFlg, PAY2D_FLG, OPRMARK,NEWQPFLG,MSNFLG,UPDPHONEFLG,USRAUTHFLG,"2",ACAFYAMT,CREDT,"1" }
					);
		}

		return str;
	}

	/**
	 * Walks the selected coupons in iteration order, writing "id|amount!" for each coupon until
	 * the running total reaches moneyUseTickets; the last coupon is capped at what remains.
	 * Example: a target of 150 with coupons A of 100 and B of 80 gives "A|100!B|50!" and then
	 * stops. A null list yields null, and an empty list yields "".
	 */
	private String getTicketsStr() {
		String rp = null;
		int selectedMoney = 0;
		if (IPOSApplication.getTicketListSelected() != null) {
			StringBuffer stringBuffer = new StringBuffer();
			Tickets tickets = null;
			Iterator<Tickets> iterator = IPOSApplication
					.getTicketListSelected().iterator();
			Global.debug("moneyUseTickets=" + this.moneyUseTickets);
			// The loop ends as soon as selectedMoney reaches the target or the coupons run out. If
			// they run out first, the string covers less than the target.
			while (selectedMoney < moneyUseTickets && iterator.hasNext()) {
				tickets = iterator.next();
				if (tickets.getMoney() + selectedMoney < moneyUseTickets) {
					stringBuffer.append(tickets.getId() + "|"
							+ tickets.getMoney() + "!");
				} else {
					stringBuffer.append(tickets.getId() + "|"
							+ (moneyUseTickets - selectedMoney) + "!");
				}
				// Adds the full coupon value, not the capped one, so the total can pass the target
				// and end the loop.
				selectedMoney += tickets.getMoney();

			}
			rp = stringBuffer.toString();

		}
		return rp;

	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	public String getNEWQPFLG() {
		return NEWQPFLG;
	}

	public void setNEWQPFLG(String nEWQPFLG) {
		NEWQPFLG = nEWQPFLG;
	}

	public String getOPRMARK() {
		return OPRMARK;
	}

	public void setOPRMARK(String oPRMARK) {
		OPRMARK = oPRMARK;
	}

	/**
	 * @return the mSNFLG
	 */
	public String getMSNFLG() {
		return MSNFLG;
	}

	/**
	 * @param mSNFLG the mSNFLG to set
	 */
	public void setMSNFLG(String mSNFLG) {
		MSNFLG = mSNFLG;
	}

	public String getIsRedPack() {
		return isRedPack;
	}

	public void setIsRedPack(String isRedPack) {
		this.isRedPack = isRedPack;
	}

	/**
	 * @return the uPDPHONEFLG
	 */
	public String getUPDPHONEFLG() {
		return UPDPHONEFLG;
	}

	/**
	 * @param uPDPHONEFLG the uPDPHONEFLG to set
	 */
	public void setUPDPHONEFLG(String uPDPHONEFLG) {
		UPDPHONEFLG = uPDPHONEFLG;
	}

	/**
	 * @return the uSRAUTHFLG
	 */
	public String getUSRAUTHFLG() {
		return USRAUTHFLG;
	}

	/**
	 * @param uSRAUTHFLG the uSRAUTHFLG to set
	 */
	public void setUSRAUTHFLG(String uSRAUTHFLG) {
		
		USRAUTHFLG = uSRAUTHFLG;
	}

	public String getQPFIG() {
		return QPFIG;
	}

	public void setQPFIG(String qPFIG) {
		QPFIG = qPFIG;
	}

	public String getPAGEFLG() {
		return PAGEFLG;
	}

	public void setPAGEFLG(String pAGEFLG) {
		PAGEFLG = pAGEFLG;
	}

}
