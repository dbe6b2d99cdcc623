/*
 * Keeps the app-wide payment state in one static Store and fills it from server responses.
 * initSuccessVariableAssignmentsMethod reads the merchant's payWay flag string and the order type
 * and decides which payment channels are open. loginSuccessVaribleAssignmentsMethod then narrows
 * those flags and loads balances, so it must run after the init handler.
 * initAndloginSuccessVaribleAssignmentsMethod does both steps from one response, and
 * setLoginRespBean then rebuilds a login object from the stored result. The ticket helpers pick,
 * track and total coupons against the usable amount and count, and the password helpers encrypt
 * with the public key held in the Store.
 */
package com.brinofen.ipos2;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brinofen.ipos2.beans.HBOrderBean;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.beans.Tickets;
import com.brinofen.ipos2.beans.req.StartNoPasswordsPayReq;
import com.brinofen.ipos2.beans.resp.HBInitRespBean;
import com.brinofen.ipos2.beans.resp.InitAndLoginRespbean;
import com.brinofen.ipos2.beans.resp.InitRespbean;
import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.beans.resp.LoginRespBean;
import com.brinofen.ipos2.interf.PayCallback;
import com.brinofen.ipos2.interf.PayResultCallback;
import com.brinofen.ipos2.sys.StreamsUtils;
import com.brinofen.ipos2.util.Global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import org.brinofen.cmpay.api.BrinofenRSA;

/**
 * Every static method here works on the single STORE_BEAN, so the values one handler writes are
 * the input of the next. Store must hold a non-null orderBean before any init handler runs,
 * because the handlers write into it and Store starts it as null.
 */
public class IPOSApplication extends Application {

    /**
     * Shared mutable state for the whole process, with no locking; it is reassigned only by code
     * outside this class.
     */
    public static Store STORE_BEAN = new Store(); // 全局数据

    /**
     * @fields BRINOFEN_RSA : RSA加密工具
     */
    public static final BrinofenRSA BRINOFEN_RSA = new BrinofenRSA();

    // 微信APPID
    public static String AppId = "YOUR_WECHAT_APP_ID";
    public static PayCallback payCall;
    public static PayResultCallback payResultCall;
    public static boolean IsFromHBFlashPage = false;// 是否从合聚宝页面的轮询页面过来

    /**
     * Bumps the SERLNO counter as a side effect. The returned serial number is the current epoch
     * milliseconds as a string, not the counter, so two calls in the same millisecond return the
     * same value.
     */
    public static String getSerlno() {
	STORE_BEAN.SERLNO++;
	return "" + System.currentTimeMillis();
    }

    /**
     * 自动选择电子券，返回选中电子券的总金额
     */
    public static int autoSelectTickes() {
	// A new selection list is made on every call, so any earlier manual selection is dropped
	// before returning, even when TicketList is null.
	int ticketSumMoney = 0; //票劵总金额
	STORE_BEAN.TicketListSelected = new ArrayList<Tickets>();
	if (STORE_BEAN.TicketList == null) {
	    return 0;
	}
	Iterator<Tickets> iterator = STORE_BEAN.TicketList.iterator();
	int count = 0;
	// Tickets are taken in list order until the running sum reaches ticketCanUse or the count
	// reaches ticketCanUseCount. With ticketCanUse=500, count limit 3 and tickets of 200 each, the
	// sums are 200, 400, 600 and the loop stops at 600, so the result can exceed ticketCanUse.
	// With the default count limit of -1, nothing is selected.
	while (ticketSumMoney < STORE_BEAN.ticketCanUse && count < STORE_BEAN.ticketCanUseCount && iterator.hasNext()) {
	    Tickets ticket = iterator.next();
	    ticketSumMoney = ticketSumMoney + ticket.getMoney();//遍历后票劵总金额
	    STORE_BEAN.TicketListSelected.add(ticket);
	    count++;
	}
	return ticketSumMoney;
    }

    /**
     * Duplicates are skipped through the contains check, which uses Tickets.equals. Removal
     * happens only when isTicketSelected reports the ticket as present.
     */
    public static void setTicketSelected(Tickets ticket, boolean isAdd) {
	if (ticket != null) {
	    if (isAdd) {
		if (!isTicketSelected(ticket)) {
		    STORE_BEAN.TicketListSelected.add(ticket);
		}
	    } else if (isTicketSelected(ticket)) {
		STORE_BEAN.TicketListSelected.remove(ticket);
	    }
	}
    }

    /**
     * Reports false whenever the full TicketList is null, even if the selected list still holds
     * entries.
     */
    public static boolean isTicketSelected(Tickets ticket) {
	boolean flag = false;
	if (STORE_BEAN.TicketList == null)
	    return false;
	if (STORE_BEAN.TicketListSelected == null)
	    return false;
	if (ticket == null)
	    return false;
	flag = STORE_BEAN.TicketListSelected.contains(ticket);
	return flag;
    }

    public static ArrayList<Tickets> getTicketList() {
	return STORE_BEAN.TicketList;
    }

    /**
     * The sum is built in an int and then capped. For example, selected tickets of 300 and 400
     * with ticketCanUse=600 give 700, and the method returns 600.
     */
    public static long getSelctedTicketsMoney() {
	int totalMoney = 0;

	if (STORE_BEAN.TicketListSelected == null) {
	    return totalMoney;
	} else {
		for (int i = 0; i < STORE_BEAN.TicketListSelected.size(); i++) {
		    Tickets t = STORE_BEAN.TicketListSelected.get(i);
		    totalMoney += t.getMoney();
		}

		// 如果选择电子券的总金额大于可用的电子券，则返回可用的电子券
		if (totalMoney > STORE_BEAN.ticketCanUse) {
		    return STORE_BEAN.ticketCanUse;
		}
	    }
	return totalMoney;
    }

    public static void setTicketList(ArrayList<Tickets> ticketList) {
	STORE_BEAN.TicketList = ticketList;
    }

		public static ArrayList<Tickets> getTicketListSelected() {
			return STORE_BEAN.TicketListSelected;
		}

		// 按剩余天数排序，天数相同时按金额排序
		static class TicketsComparator implements Comparator<Tickets> {
			/**
			 * Sorts ascending by getLastDays, so tickets expiring soonest come first, and breaks
			 * ties with the smaller amount first. Null arguments or any exception count as equal.
			 */
			@Override
			public int compare(Tickets obj1, Tickets obj2) {
				if (obj1 == null || obj2 == null)
					return 0;
				try {
					int last = obj1.getLastDays() - obj2.getLastDays();
					if (last != 0)
						return last;
					return obj1.getMoney() - obj2.getMoney();
				} catch (Exception e) {
					Global.error(e);
				}
				return 0;
			}
		}

    /**
     * Returns null until STORE_BEAN.PUBILC_KEY is set; BRINOFEN_RSA is a final non-null constant,
     * so only the key check can fail.
     */
    public static String encyptLoginPwd(String pwd) {
	if (BRINOFEN_RSA == null || STORE_BEAN.PUBILC_KEY == null) {
	    return null;
	}
	return BRINOFEN_RSA.encryptLoginPwd(pwd, STORE_BEAN.PUBILC_KEY);
    }

    /**
     * 对支付密码进行加密
     */
    public static String[] encryptPayPwd(String password) {
	// The key is passed through as it is; the result is whatever array BrinofenRSA returns for the
	// password.
	String[] pks = BRINOFEN_RSA.encryptPayPwd(password, STORE_BEAN.PUBILC_KEY);
	return pks;
    }

    /**
     * 初始化状态变量的赋值
     */
    public static void initSuccessVariableAssignmentsMethod(InitRespbean bean) {

	// payWay is read as a string of '0'/'1' flags by position. Index 0 is account balance, 5 and 6
	// are debit and credit KJ, and 19 and 20 are debit and credit WCYM. For example, a
	// 21-character value with '1' at index 5 and '0' at index 6 gives supportKJForDebit=true and
	// supportKJForCredit=false.
	if (bean.getPayWay() != null) {
	    final String payWay = bean.getPayWay();
	    // Strings shorter than 21 characters turn both WCYM flags off instead of reading past the
	    // end.
	    if (bean.getPayWay().length() >= 21) {
		if (payWay.substring(19, 20).equals("1")) {
		    STORE_BEAN.merchantSupportWCYMForDebit = true;
		    Global.debug("商户支持无磁有密借记卡");
		} else {
		    Global.debug("商户不支持无磁有密借记卡");
		    STORE_BEAN.merchantSupportWCYMForDebit = false;
		}
		if (payWay.substring(20, 21).equals("1")) {
		    STORE_BEAN.merchantSupportWCYMForCredit = true;
		    Global.debug("商户支持无磁有密信用卡");
		} else {
		    Global.debug("商户不支持无磁有密信用卡");
		    STORE_BEAN.merchantSupportWCYMForCredit = false;
		}
	    } else {
		STORE_BEAN.merchantSupportWCYMForDebit = false;
		STORE_BEAN.merchantSupportWCYMForCredit = false;
	    }

	    // When payWay is shorter than 7 characters, both KJ flags are cleared, but
	    // supportCountMoney keeps its earlier value, because it is set only inside this branch.
	    if (bean.getPayWay().length() >= 7) {
		if (payWay.substring(5, 6).equals("1")) {
		    Global.debug("商户支持借记卡快捷");
		    STORE_BEAN.supportKJForDebit = true;
		} else {
		    Global.debug("商户不支持借记卡快捷");
		    STORE_BEAN.supportKJForDebit = false;
		}
		if (payWay.substring(6, 7).equals("1")) {
		    Global.debug("商户支持信用卡快捷");
		    STORE_BEAN.supportKJForCredit = true;
		} else {
		    Global.debug("商户不支持信用卡快捷");
		    STORE_BEAN.supportKJForCredit = false;
		}
		if (payWay.substring(0, 1).equals("1")) {
		    Global.debug("商户余额支付");
		    STORE_BEAN.supportCountMoney = true;
		} else {
		    Global.debug("商户不支持余额支付");
		    STORE_BEAN.supportCountMoney = false;
		}
	    } else {
		STORE_BEAN.supportKJForDebit = false;
		STORE_BEAN.supportKJForCredit = false;
	    }
	}
	// 只有带回绑定手机号的时候才进行比对
	if (StreamsUtils.isStrNotBlank(bean.getMobileNo())) {
	    // phoneNumIsOnly is true only when the phone stored in MobilePhone exactly matches the
	    // returned number. A blank returned number clears both the flag and authenticationPhone.
	    if (STORE_BEAN.MobilePhone != null && STORE_BEAN.MobilePhone.equals(bean.getMobileNo())) {
		STORE_BEAN.phoneNumIsOnly = true;
	    } else {
		STORE_BEAN.phoneNumIsOnly = false;
	    }
	    STORE_BEAN.authenticationPhone = bean.getMobileNo();
	} else {
	    STORE_BEAN.phoneNumIsOnly = false;
	    STORE_BEAN.authenticationPhone = null;
	}

	// This block runs after the phone block on purpose. When the user is not bound and free login
	// is allowed, authenticationPhone is overwritten with SHMobilePhone, and running it earlier
	// would let the phone block discard that value.
	if (bean.getIsBind().equals("1")) {
	    STORE_BEAN.isAuthentication = true;
	} else {
	    STORE_BEAN.isAuthentication = false;
	    // 允许免密登录时，将手机号赋值给STORE_BEAN.authenticationPhone
	    if ("1".equals(bean.getFREELOGFLG())) {
		STORE_BEAN.isCanNoPwdLogin = true;
		STORE_BEAN.authenticationPhone = STORE_BEAN.SHMobilePhone;
	    } else {
		STORE_BEAN.isCanNoPwdLogin = false;
	    }
	}
	STORE_BEAN.initRespBean = bean;
	// 初始化公钥
	STORE_BEAN.PUBILC_KEY = bean.getPkValue();
	// SYSDate keeps its previous value when the response carries no system date.
	if (STORE_BEAN.initRespBean.getSysdate() != null) {
	    STORE_BEAN.SYSDate = STORE_BEAN.initRespBean.getSysdate();
	}
	STORE_BEAN.orderBean.setCmpayOrderId(bean.getCmpayOrderId());// 从init接口取出订单号
	STORE_BEAN.orderBean.setTxnAmt(bean.getOrderAmt());
	// Derived from the amount just stored; an amount that cannot be converted to int throws here
	// and stops the remaining assignments.
	STORE_BEAN.moneyNeedToAdd = Integer.valueOf(STORE_BEAN.orderBean.getTxnAmt()).intValue();
	// 返回的订单时间为空时，取CREDT时间
	if (bean.getOrderDt() != null) {
	    // Falls back to CREDT only when no order date came back.
	    STORE_BEAN.orderBean.setOrderDate(bean.getOrderDt());
	} else {
	    STORE_BEAN.orderBean.setOrderDate(bean.getCREDT());
	}
	STORE_BEAN.orderBean.setMerName(bean.getGoodsNm());//接收接口返回的商户名

	//账户支付
	if (STORE_BEAN.initRespBean != null && STORE_BEAN.initRespBean.getPayWay() != null
		&& !"".equals(STORE_BEAN.initRespBean.getPayWay())) {
	    //不支持账户支付,不管是哪种订单类型都一样
	    if ("0".equals(STORE_BEAN.initRespBean.getPayWay().substring(0, 1))) {
		// A '0' at index 0 closes account and ticket payment for every order type. Otherwise
		// account payment opens, and tickets open only for MERC and CMPAY orders.
		STORE_BEAN.canUseAccountPayFlag = false;
		STORE_BEAN.canUseTicketPayFlag = false;
	    } else {
		//支持账户支付,但只有MERC和CMPAY订单可用电子券支付
		STORE_BEAN.canUseAccountPayFlag = true;
		if (Global.CONSTANTS_ORDERTYPE_MERC.equals(STORE_BEAN.orderBean.getOrderType())
			|| Global.CONSTANTS_ORDERTYPE_CMPAY.equals(STORE_BEAN.orderBean.getOrderType())) {
		    STORE_BEAN.canUseTicketPayFlag = true;
		} else {
		    STORE_BEAN.canUseTicketPayFlag = false;
		}
	    }

	    //银行卡支付：不支持快捷也不支持无磁有密时不可用，否则按订单类型判断
	    if ((STORE_BEAN.initRespBean.getPayWay().length() < 7
		    || "00".equals(STORE_BEAN.initRespBean.getPayWay().substring(5, 7)))
		    && !STORE_BEAN.merchantSupportWCYMForDebit
		    && !STORE_BEAN.merchantSupportWCYMForCredit) {
		// Bank payment is closed only when both KJ places are '0' (or payWay is too short to hold
		// them) and neither WCYM flag was set above. Otherwise it opens for the listed order
		// types, which include SWT.
		STORE_BEAN.canUsebankPayFlag = false;
	    } else {
		if (Global.CONSTANTS_ORDERTYPE_MERC.equals(STORE_BEAN.orderBean.getOrderType()) || Global.CONSTANTS_ORDERTYPE_CMPAY.equals(STORE_BEAN.orderBean.getOrderType())
			|| Global.CONSTANTS_ORDERTYPE_BILL.equals(STORE_BEAN.orderBean.getOrderType()) || Global.CONSTANTS_ORDERTYPE_HEJUBAO.equals(STORE_BEAN.orderBean.getOrderType())
			|| Global.CONSTANTS_ORDERTYPE_TICKETS.equals(STORE_BEAN.orderBean.getOrderType()) || Global.CONSTANTS_ORDERTYPE_PAY.equals(STORE_BEAN.orderBean.getOrderType())
			|| Global.CONSTANTS_ORDERTYPE_PAYBANK.equals(STORE_BEAN.orderBean.getOrderType()) || Global.CONSTANTS_ORDERTYPE_SWT.equals(STORE_BEAN.orderBean.getOrderType())) {
		    STORE_BEAN.canUsebankPayFlag = true;
		} else {
		    STORE_BEAN.canUsebankPayFlag = false;
		}
	    }
	} else {
	    // With no payWay at all, account payment is closed. Tickets and bank payment follow the
	    // order type alone, and SWT is not in this bank list.
	    STORE_BEAN.canUseAccountPayFlag = false;
	    if (Global.CONSTANTS_ORDERTYPE_MERC.equals(STORE_BEAN.orderBean.getOrderType())
		    || Global.CONSTANTS_ORDERTYPE_CMPAY.equals(STORE_BEAN.orderBean.getOrderType())) {
		STORE_BEAN.canUseTicketPayFlag = true;
	    } else {
		STORE_BEAN.canUseTicketPayFlag = false;
	    }
	    if (Global.CONSTANTS_ORDERTYPE_MERC.equals(STORE_BEAN.orderBean.getOrderType())
		    || Global.CONSTANTS_ORDERTYPE_CMPAY.equals(STORE_BEAN.orderBean.getOrderType())
		    || Global.CONSTANTS_ORDERTYPE_BILL.equals(STORE_BEAN.orderBean.getOrderType())
		    || Global.CONSTANTS_ORDERTYPE_HEJUBAO.equals(STORE_BEAN.orderBean.getOrderType())
		    || Global.CONSTANTS_ORDERTYPE_TICKETS.equals(STORE_BEAN.orderBean.getOrderType())
		    || Global.CONSTANTS_ORDERTYPE_PAY.equals(STORE_BEAN.orderBean.getOrderType())
		    || Global.CONSTANTS_ORDERTYPE_PAYBANK.equals(STORE_BEAN.orderBean.getOrderType())) {
		STORE_BEAN.canUsebankPayFlag = true;
	    } else {
		STORE_BEAN.canUsebankPayFlag = false;
	    }
	}
    }

    /**
     * 登陆成功要给的变量
     */
    public static void loginSuccessVaribleAssignmentsMethod(LoginRespBean loginBean) {
	// Expects canUseTicketPayFlag and orderBean already set by one of the init handlers; the
	// ticket and balance decisions below read them.
	STORE_BEAN.loginRespBean = loginBean;

	Global.debug("银行卡张数:" + loginBean.getKtRecItems().size());
	/** 赋值会话ID */
	STORE_BEAN.SESSION_ID = loginBean.getSessionId();
	// A login amount, when present, replaces the init amount and recomputes moneyNeedToAdd the
	// same way.
	if (loginBean.getOrdAmt() != null) {
	    STORE_BEAN.orderBean.setTxnAmt(loginBean.getOrdAmt());
	    STORE_BEAN.moneyNeedToAdd = Integer.valueOf(STORE_BEAN.orderBean.getTxnAmt()).intValue();
	}
	// 是否可用合聚宝支付
	if ("1".equals(loginBean.getIsFunPay())){
	    STORE_BEAN.canUseHejubaoPayFlag = true;
	}else {
	    STORE_BEAN.canUseHejubaoPayFlag = false;
	}
	// 是否可用电子券支付
	if (STORE_BEAN.canUseTicketPayFlag) {
	    // CouponsFlag第一位不为1时不支持电子券支付
	    if (loginBean.getCouponsFlag() != null && loginBean.getCouponsFlag().length() >= 1
		    && !"1".equals(loginBean.getCouponsFlag().substring(0, 1))) {
		// Tickets are refused only when CouponsFlag is present and its first character is not '1'.
		// A null or empty flag falls through to the else branch and allows tickets.
		STORE_BEAN.canUseTicketPayFlag = false ;
	    } else {
		try {
		    // ReadAmt becomes both the usable ticket limit and moneyInTickets; unparsable text
		    // gives 0.
		    STORE_BEAN.ticketCanUse = Long.parseLong(loginBean.getReadAmt());
		} catch (NumberFormatException e) {
		    e.printStackTrace();
		    STORE_BEAN.ticketCanUse = 0;
		}
		STORE_BEAN.moneyInTickets = STORE_BEAN.ticketCanUse;
		Global.debug("可用电子券为:" + STORE_BEAN.ticketCanUse);
	    }
	} else {
	    STORE_BEAN.moneyInTickets = 0;
	    STORE_BEAN.ticketCanUseCount = 0;
	    STORE_BEAN.ticketCanUse = 0;
	}
	// 按订单类型取账户余额
	try {
	    // HEJUBAO, PAY and PAYBANK orders take the account balance from StlBal, and all other
	    // types take it from DrwTolBal. Any parse failure skips the rest of the try, so a bad
	    // DrwTolBal also leaves moneyInHeJuBao at its old value.
	    if (!Global.CONSTANTS_ORDERTYPE_HEJUBAO.equals(STORE_BEAN.orderBean.getOrderType())
		    && !Global.CONSTANTS_ORDERTYPE_PAY.equals(STORE_BEAN.orderBean.getOrderType())
		    && !Global.CONSTANTS_ORDERTYPE_PAYBANK.equals(STORE_BEAN.orderBean.getOrderType())) {
		// 商圈账户余额
		STORE_BEAN.moneyInAccount = Long.parseLong(STORE_BEAN.loginRespBean.getDrwTolBal());
		// 合聚宝余额
		STORE_BEAN.moneyInHeJuBao = Long.parseLong(STORE_BEAN.loginRespBean.getFuntotbal());
	    } else {
		// 商圈账户余额
		STORE_BEAN.moneyInAccount = Long.parseLong(STORE_BEAN.loginRespBean.getStlBal());
		// 合聚宝余额
		STORE_BEAN.moneyInHeJuBao = Long.parseLong(STORE_BEAN.loginRespBean.getFuntotbal());
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}

	// 无磁有密取出账户
	if (STORE_BEAN.loginRespBean.getNCUUSERNPBA() != null) {
	    // A null limit keeps the previous value, which starts as "0".
	    STORE_BEAN.noPwdAccountFroWCYM = STORE_BEAN.loginRespBean.getNCUUSERNPBA();
	}
	Global.debug("无磁有密限额:" + STORE_BEAN.loginRespBean.getNCUUSERNPBA());
	// 用户级别为0时不可使用账户和合聚宝支付
	if("0".equals(loginBean.getUSRLEVEL())){
	    // Runs last so that user level "0" overrides the account and fund flags set by both
	    // handlers.
	    STORE_BEAN.canUseAccountPayFlag=false;
	    STORE_BEAN.canUseHejubaoPayFlag=false;
	}
	Global.debug("是否允许使用账户支付标志:" + STORE_BEAN.canUseAccountPayFlag);
    }

    /**
     * 由初始化加登录返回的数据构造登陆对象
     */
    public static void setLoginRespBean() {
	// Needs initAndLoginRespbean, which initAndloginSuccessVaribleAssignmentsMethod stores. Each
	// call replaces any earlier loginRespBean.
	STORE_BEAN.loginRespBean = new LoginRespBean();

	if (STORE_BEAN.initAndLoginRespbean.getKtRecItems() != null
		&& !"".equals(STORE_BEAN.initAndLoginRespbean.getKtRecItems().BNKAGRCD)) {
	    // The single card record is kept only when it exists and its BNKAGRCD is non-empty.
	    STORE_BEAN.loginRespBean.getKtRecItems().add(STORE_BEAN.initAndLoginRespbean.getKtRecItems());
	}
	STORE_BEAN.loginRespBean.setUsernpFlg(STORE_BEAN.initAndLoginRespbean.getUserNpflg());
	STORE_BEAN.loginRespBean.setSysnpFlg(STORE_BEAN.initAndLoginRespbean.getSysNpflg());
	STORE_BEAN.loginRespBean.setUsernpBal(STORE_BEAN.initAndLoginRespbean.getUserNpbal());
	STORE_BEAN.loginRespBean.setSysnplmt(STORE_BEAN.initAndLoginRespbean.getSysNplmt());
	STORE_BEAN.loginRespBean.setIdNo(STORE_BEAN.initAndLoginRespbean.getIdNo());
	STORE_BEAN.loginRespBean.setUsrCnm(STORE_BEAN.initAndLoginRespbean.getUsrcnm());
	STORE_BEAN.loginRespBean.setRealFlag(STORE_BEAN.initAndLoginRespbean.getRelflg());
    }

    /**
     * 初始化并且登陆成功要给的变量
     */
    public static void initAndloginSuccessVaribleAssignmentsMethod(InitAndLoginRespbean bean) {
	/**
	 * 只有带回绑定手机号的时候才进行比对
	 */
	if (StreamsUtils.isStrNotBlank(bean.getMblNo())) {
	    // Same rule as the init path, but the comparison uses the SIM-derived ICCIDMobilePhone.
	    // There is no free-login branch here.
	    if (STORE_BEAN.ICCIDMobilePhone != null && STORE_BEAN.ICCIDMobilePhone.equals(bean.getMblNo())) {
		STORE_BEAN.phoneNumIsOnly = true;
	    } else {
		STORE_BEAN.phoneNumIsOnly = false;
	    }
	    STORE_BEAN.authenticationPhone = bean.getMblNo();
	} else {
	    STORE_BEAN.phoneNumIsOnly = false;
	    STORE_BEAN.authenticationPhone = null;
	}
	if (bean.getIsBind().equals("1")) {
	    STORE_BEAN.isAuthentication = true;
	} else {
	    STORE_BEAN.isAuthentication = false;
	}
	STORE_BEAN.initAndLoginRespbean = bean;
	// The key comes from one of two fixed strings chosen by STORE_BEAN.DEBUG, and replaces any key
	// set earlier. The non-debug string is the same one Store starts with.
	if (STORE_BEAN.DEBUG) {
	    STORE_BEAN.PUBILC_KEY = "30818902818100EE9D3074A90B35A780F0138ADEA6CFD055E77E4480D89755AFE01AE9CE3C0EBB6AF73355A9B269039D0C5E2C6113C75D7ABAE5D3E51E2AF0C8E8F37B2F637638472EF3CB54EB042F6B3814EEA50E3D8919ED96F0E3AAF7BF8E76EBC40C205704C98EA70C0264FB96D0016FD1F0A9B657AE6DF30E48A35EF63B9C5AA20B4AFE390203010001";
	} else {
	    STORE_BEAN.PUBILC_KEY = "30818902818100ACCD90667A78B74B955EB0F0A5D7A63D5A6CA5794D189CF26C3A537CB192E48F95A287C33A776DBFC2893113AC6502FAC6DE9FCB5855F4EDB459F50CB8E7C4C8BEB72DC06E49C8102647E1637D66179BEA57F3B8277A8450F4C239F142A816D7CCBE5A7FE29EDC8E5E5E7B88E31BA7ADF72C9693F36C0E8D185640036B8CA4030203010001";
	}
	if (STORE_BEAN.initAndLoginRespbean.getSysDate() != null) {
	    STORE_BEAN.SYSDate = STORE_BEAN.initAndLoginRespbean.getSysDate();
	}
	STORE_BEAN.orderBean.setCmpayOrderId(bean.getOrdNo());
	STORE_BEAN.orderBean.setTxnAmt(bean.getOrDamt());
	// As in the init handler, a non-integer amount throws here and leaves later flags and
	// SESSION_ID unset.
	STORE_BEAN.moneyNeedToAdd = Integer.valueOf(STORE_BEAN.orderBean.getTxnAmt()).intValue();
	STORE_BEAN.orderBean.setOrderDate(bean.getOrDdt());

	//账户支付
	if (STORE_BEAN.initAndLoginRespbean != null && STORE_BEAN.initAndLoginRespbean.getPayWay() != null
		&& !"".equals(STORE_BEAN.initAndLoginRespbean.getPayWay())) {
	    //不支持账户支付,不管是哪种订单类型都一样
	    if ("0".equals(STORE_BEAN.initAndLoginRespbean.getPayWay().substring(0, 1))) {
		STORE_BEAN.canUseAccountPayFlag = false;
		STORE_BEAN.canUseTicketPayFlag = false;
	    } else {
		//支持账户支付
		STORE_BEAN.canUseAccountPayFlag = true;
		if (Global.CONSTANTS_ORDERTYPE_MERC.equals(STORE_BEAN.orderBean.getOrderType())
			|| Global.CONSTANTS_ORDERTYPE_CMPAY.equals(STORE_BEAN.orderBean.getOrderType())) {
		    STORE_BEAN.canUseTicketPayFlag = true;
		} else {
		    STORE_BEAN.canUseTicketPayFlag = false;
		}
	    }

	    // The quick-pay and WCYM flags, read from the same payWay places as in the init path.
	    final String payWay = STORE_BEAN.initAndLoginRespbean.getPayWay();
	    // Each flag is true only when the string is long enough and the character at that place is
	    // '1'. A 10-character payWay therefore gives KJ flags from indexes 5 and 6 but both WCYM
	    // flags false.
	    STORE_BEAN.supportKJForDebit = payWay.length() >= 7 && payWay.substring(5, 6).equals("1");
	    STORE_BEAN.supportKJForCredit = payWay.length() >= 7 && payWay.substring(6, 7).equals("1");
	    STORE_BEAN.merchantSupportWCYMForDebit = payWay.length() >= 21 && payWay.substring(19, 20).equals("1");
	    STORE_BEAN.merchantSupportWCYMForCredit = payWay.length() >= 21 && payWay.substring(20, 21).equals("1");

	    //银行卡支付：不支持快捷也不支持无磁有密时不可用，否则按订单类型判断
	    if (!STORE_BEAN.supportKJForDebit
		    && !STORE_BEAN.supportKJForCredit
		    && !STORE_BEAN.merchantSupportWCYMForDebit
		    && !STORE_BEAN.merchantSupportWCYMForCredit) {
		// Uses the four flags just computed, so bank payment closes only when no KJ or WCYM place
		// is '1'.
		STORE_BEAN.canUsebankPayFlag = false;
	    } else {
		if (Global.CONSTANTS_ORDERTYPE_MERC.equals(STORE_BEAN.orderBean.getOrderType()) || Global.CONSTANTS_ORDERTYPE_CMPAY.equals(STORE_BEAN.orderBean.getOrderType())
			|| Global.CONSTANTS_ORDERTYPE_BILL.equals(STORE_BEAN.orderBean.getOrderType()) || Global.CONSTANTS_ORDERTYPE_HEJUBAO.equals(STORE_BEAN.orderBean.getOrderType())
			|| Global.CONSTANTS_ORDERTYPE_TICKETS.equals(STORE_BEAN.orderBean.getOrderType()) || Global.CONSTANTS_ORDERTYPE_PAY.equals(STORE_BEAN.orderBean.getOrderType())
			|| Global.CONSTANTS_ORDERTYPE_PAYBANK.equals(STORE_BEAN.orderBean.getOrderType()) || Global.CONSTANTS_ORDERTYPE_SWT.equals(STORE_BEAN.orderBean.getOrderType())) {
		    STORE_BEAN.canUsebankPayFlag = true;
		} else {
		    STORE_BEAN.canUsebankPayFlag = false;
		}
	    }
	}
	else {
	    // With no payWay, this path opens account payment, and its bank list does not include SWT.
	    STORE_BEAN.canUseAccountPayFlag = true;
	    if (Global.CONSTANTS_ORDERTYPE_MERC.equals(STORE_BEAN.orderBean.getOrderType())
		    || Global.CONSTANTS_ORDERTYPE_CMPAY.equals(STORE_BEAN.orderBean.getOrderType())) {
		STORE_BEAN.canUseTicketPayFlag = true;
	    } else {
		STORE_BEAN.canUseTicketPayFlag = false;
	    }

	    if (Global.CONSTANTS_ORDERTYPE_MERC.equals(STORE_BEAN.orderBean.getOrderType()) || Global.CONSTANTS_ORDERTYPE_CMPAY.equals(STORE_BEAN.orderBean.getOrderType())
		    || Global.CONSTANTS_ORDERTYPE_BILL.equals(STORE_BEAN.orderBean.getOrderType()) || Global.CONSTANTS_ORDERTYPE_HEJUBAO.equals(STORE_BEAN.orderBean.getOrderType())
		    || Global.CONSTANTS_ORDERTYPE_TICKETS.equals(STORE_BEAN.orderBean.getOrderType()) || Global.CONSTANTS_ORDERTYPE_PAY.equals(STORE_BEAN.orderBean.getOrderType())
		    || Global.CONSTANTS_ORDERTYPE_PAYBANK.equals(STORE_BEAN.orderBean.getOrderType())) {
		STORE_BEAN.canUsebankPayFlag = true;
	    } else {
		STORE_BEAN.canUsebankPayFlag = false;
	    }
	}

	/** 赋值会话ID */
	STORE_BEAN.SESSION_ID = bean.getSessionId();

	// For SWT orders the amount from getOrDamt is written again after all flags are set.
	if (Global.CONSTANTS_ORDERTYPE_SWT.equals(STORE_BEAN.orderBean.getOrderType())) {
	    STORE_BEAN.orderBean.setTxnAmt(bean.getOrDamt());
	}
    }

    /**
     * 全局数据
     */
    public static class Store implements Serializable {
	/**
	 * Store is Serializable, so serializing it also requires every referenced bean type to be
	 * serializable.
	 */
	private static final long serialVersionUID = 1L;

	public boolean DEBUG = false;// 是否debug

	public String USRPWDSETNOTICED = "1";

	public String MBL_OS = "";// 系统

	public String MAC = "";// mac地址

	public String IMSI = "";

	public String IMEI = "";

	public String NET_OP = "";// 运营商

	public String NetType = "";// 网络类型

	public String Android_ID = "";

	/**
	 * Starts as the same key that the non-debug branch of
	 * initAndloginSuccessVaribleAssignmentsMethod assigns; initSuccessVariableAssignmentsMethod
	 * replaces it with the server value.
	 */
	public String PUBILC_KEY = "30818902818100ACCD90667A78B74B955EB0F0A5D7A63D5A6CA5794D189CF26C3A537CB192E48F95A287C33A776DBFC2893113AC6502FAC6DE9FCB5855F4EDB459F50CB8E7C4C8BEB72DC06E49C8102647E1637D66179BEA57F3B8277A8450F4C239F142A816D7CCBE5A7FE29EDC8E5E5E7B88E31BA7ADF72C9693F36C0E8D185640036B8CA4030203010001";// 请求报文中用于加密的公钥;

	public String SESSION_ID = null;// 会话ID

	/**
	 * Incremented by getSerlno, which does not return it.
	 */
	public int SERLNO = 7799;// 交易流水号

	public String MobilePhone = null;// 商户初始化带回的手机号

	public String SHMobilePhone = null;// 手机号码更换的号码

	public String SYSDate;// 系统返回的系统日期

	public String authenticationPhone = null;// 通过初始化验证的绑定手机号

	public String ICCIDMobilePhone;// 通过SIM卡获得手机号

	public String NEW_VER_FLAG = "0";// 版本检查时返回是否有更新

	public String usePayPsw = null;// 选择的支付密码

	public String useIdNo = "";// 登录时带回的身份证号

	public String useBnkCardNo = "";// 登录时带回的银行卡号

	public boolean isCanGateWayPay = false;// 是否允许调用网关支付

	public boolean isAuthentication = true;// 是否进行绑定

	public boolean isCanNoPwdLogin = false;// 是否可以免密登录

	public boolean isNewUser = false;// 是否为新用户

	public boolean isResetPwd = false;// 是否重置密码

	public String VERSION;// 当前版本号

	public String UPDATE_URL;// 版本更新下载地址

	public ArrayList<KJRecItem> bankInfo;// 快捷支付用绑定银行卡

	public InitRespbean initRespBean;// 初始化返回的数据

	public HBInitRespBean hbInitRespBean;// 合聚宝初始化返回的数据

	public InitAndLoginRespbean initAndLoginRespbean;// 初始化加登录返回的数据

	public LoginRespBean loginRespBean;// 登录返回的数据

	public OrderBean orderBean;// 订单数据

	public HBOrderBean hbOrderBean; // 合聚宝订单数据

	/**
	 * Private, but the outer class can reach it directly, and the ticket helpers there are the
	 * only code shown that touches it.
	 */
	private ArrayList<Tickets> TicketList;// 电子券列表

	private ArrayList<Tickets> TicketListSelected;// 已选中的电子券

	public long moneyInAccount;// 账户余额

	public long moneyInHeJuBao;// 合聚宝余额

	public long moneyInTickets;// 电子券金额

	public boolean canUseTicketPayFlag = false;// 是否可用电子券支付标志

	public boolean canUseAccountPayFlag;// 是否可用账户支付标志

	public boolean canUseHejubaoPayFlag;// 是否可用合聚宝支付标志

	public boolean canUsebankPayFlag;//是否可用银行卡支付标识

	public long ticketCanUse = 0;// 可以使用多少电子券

	public boolean isUseTicketPayFlag = false;// 是否选择电子券支付

	/**
	 * -1 makes autoSelectTickes select nothing. loginSuccessVaribleAssignmentsMethod sets it to 0
	 * when tickets are unusable.
	 */
	public int ticketCanUseCount = -1;// 可以使用的电子券数量

	public long moneyNeedToAdd = 0;// 需要充值的点数

	public boolean INTENT_GOTOMINI_FORCHOOSEPAYMENT = false;

	public boolean INTENT_RETURNMINI_FORCHOOSEPAYMENT = false;

	public boolean supportKJForDebit = false;// 是否支持借记卡快捷支付

	public boolean supportKJForCredit = false;// 是否支持是用信用卡快捷支付

	public boolean supportAmt = false;

	public boolean merchantSupportWCYMForDebit = false;// 商户支持借记卡无磁有密支付

	public boolean merchantSupportWCYMForCredit = false;// 商户支持信用卡无磁有密支付

	public boolean cardSupportWCYM = false;// 银行卡支持无磁有密

	public boolean supportCountMoney = false;// 商户支持余额支付

	public boolean checkPwd = false;// 本次交易是否需要校验支付密码

	/**
	 * Stored as text and replaced after login only when the server sends a value.
	 */
	public String noPwdAccountFroWCYM = "0";// 剩余无磁有密限额

	public boolean isRELFLG = false;// 是否过实名

	public boolean isBindCard = false;// 有银行卡支付方式时，银行卡支付还是绑卡支付

	public boolean useAccountByAuth = false;

	public boolean needCheckMobile = false; // 是否需要校验绑定手机号码是否一致

	public boolean isBindCardSuc = false;// 是否绑卡成功

	public boolean supportWCYM = false;

	public boolean supportDebitKJ = false;
	public boolean supportCreditKJ = false;

	public boolean phoneNumIsOnly = false;// 手机号在用户设备中是否唯一

	public boolean hasMorenPament;// 默认支付方式
	public boolean isBindCardPay = false;//支付方式是否绑卡支付

	public boolean isToPay = false;//时候准备绑卡支付

	public boolean isToResetPwd = false;//时候准备重置密码

	public boolean isAgreeHejubao = false;//是否同意合聚宝协议

	public boolean responseIsOk = false;

	// 短信验证码的类型
	public String smsType;

	public Global.FunctionType functionType;

	// 快捷免密
	public StartNoPasswordsPayReq startNoPassrodsReqBean;

	// 升级版本更新
	public String iposVersion;// 版本号
	public String MBLTYP;// 系统名称(Android)

    }

    @Override
    public void onCreate() {
	// If the package lookup fails, versionName stays null.
	try {
	    PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	    versionName = packInfo.versionName;
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Filled once in onCreate from the installed package's version name.
     */
    public String versionName;// 当前应用程序版本名
}
