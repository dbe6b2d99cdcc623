/*
 * Carries the outcome of a payment or account operation back to the caller and formats it as text.
 * A result code maps to a fixed message through the parallel arrays RESULT_CODES and RESULT_MSGS.
 * The constructors also copy the merchant order number, partner and request id from the shared
 * IPOSApplication.STORE_BEAN order when one is set. Optional payment date, time, amount and
 * balance fields are filled through setters before getResultStrForOther renders everything as an
 * XML-like RESULT block, which toString also returns.
 */
package com.brinofen.ipos2.util;

import com.brinofen.ipos2.IPOSApplication;

public class ResultBean {
	// 成功
	public final static String RESULT_SUCCESS = "0000";
	// 未知错误
	public final static String RESULT_ERROR = "0001";
	// 订单数据错误
	public final static String RESULT_CREATE_ORDER_ERR = "1001";
	// 网络错误
	public final static String CREATE_ORDER_NET_ERR = "1002";
	// 用户手动放弃支付
	public final static String RESULT_GIVE_UP = "2001";
	// 支付超时
	public final static String PRO_TIME_OUT = "2002";
	// 平台组件正在升级
	public final static String RESULT_UPDATE_IPOS = "3001";
	// 等待支付
	public final static String WAIT_FOR_PAY = "4001";
	// 查询订单出错
	public final static String QUERY_ORDER_ERROR = "5001";
	// 订单数据错误
	public final static String ORDER_DATA_ERROR = "6001";
	// 不支持的方式
	public final static String NO_FUNCTION_SUPPORT = "7001";
	// 密码重置失败
	public final static String RESET_PWD_FAIL = "8001";
	// 注册失败
	public final static String REGISTER_FAIL = "9001";
	// 绑卡成功
	public final static String BIND_SUC = "1000";

	// 充值成功
	public final static String RECHARGE_SUCCESS = "00000";
	// 提现成功
	public final static String CASH_SUCCESS = "00001";
	// 密码修改成功
	public final static String SET_PWD_SUCCESS = "00002";
	// 密保问题修改成功
	public final static String SET_PWD_QUS_SUCCESS = "00003";


	/**
	 * Index i here must match index i in RESULT_MSGS, so adding a code means adding its message at
	 * the same position in both arrays.
	 */
	public final static String[] RESULT_CODES = { RESULT_SUCCESS, RESULT_ERROR,
			RESULT_CREATE_ORDER_ERR, CREATE_ORDER_NET_ERR, RESULT_GIVE_UP,
			PRO_TIME_OUT, RESULT_UPDATE_IPOS, WAIT_FOR_PAY, QUERY_ORDER_ERROR,
			ORDER_DATA_ERROR, NO_FUNCTION_SUPPORT, RESET_PWD_FAIL,
			REGISTER_FAIL, BIND_SUC, RECHARGE_SUCCESS, CASH_SUCCESS,
			SET_PWD_SUCCESS, SET_PWD_QUS_SUCCESS };

	public final static String[] RESULT_MSGS = { "支付成功", "未知错误", "订单数据错误",
			"网络连接异常", "用户主动放弃支付", "支付超时", "支付组件正在升级", "等待支付", "查询订单出错", "订单格式错误",
			"不支持的sdk功能", "支付密码重置失败", "注册失败", "绑卡成功", "充值成功", "提现成功", "密码修改成功",
			"密保问题修改成功" };

	/**
	 * Scans linearly with exact string equality, so "0000" and "00000" are different codes. For
	 * example, "1002" sits at index 3 and yields the network error message. A null or unknown code
	 * returns null.
	 */
	public static String getResultMsgByCodes(String resultCode) {
		String msg = null;
		if (resultCode == null) {
			return msg;
		}
		for (int i = 0; i < RESULT_CODES.length; i++) {
			if (RESULT_CODES[i].equals(resultCode)) {
				msg = RESULT_MSGS[i];
				break;
			}
		}
		return msg;
	}

	private String callbackUrl = null;

	private String resultCode;
	private String resultMsg;
	private String orderId;
	private String parter;
	private String requestId;

	/**
	 * The message is looked up from the code, so an unknown code leaves resultMsg null, and
	 * buildNode later omits RESULT_MESSAGE.
	 */
	public ResultBean(String resultCode) {
		this.resultCode = resultCode;
		this.resultMsg = getResultMsgByCodes(resultCode);
		// When no store bean or order bean is set, the order fields stay null and their XML
		// elements are left out.
		if (IPOSApplication.STORE_BEAN != null
				&& IPOSApplication.STORE_BEAN.orderBean != null) {
			orderId = IPOSApplication.STORE_BEAN.orderBean.getMercOrderNo();
			parter = IPOSApplication.STORE_BEAN.orderBean.getPartner();
			requestId = IPOSApplication.STORE_BEAN.orderBean.getRequestId();
		}
	}

	/**
	 * Uses the caller's message as given, with no table lookup.
	 */
	public ResultBean(String resultCode, String resultMsg) {
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		if (IPOSApplication.STORE_BEAN != null
				&& IPOSApplication.STORE_BEAN.orderBean != null) {
			orderId = IPOSApplication.STORE_BEAN.orderBean.getMercOrderNo();
			parter = IPOSApplication.STORE_BEAN.orderBean.getPartner();
			requestId = IPOSApplication.STORE_BEAN.orderBean.getRequestId();
		}
	}

	/**
	 * Returns this so calls can be chained, like the other ResultBean-returning setters below.
	 */
	public ResultBean setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
		return this;
	}

	private String usrPayDt;// 付款日期
	private String usrPayTm;// 付款时间
	private String ordAmt;// 订单面值

	/**
	 * These two fields have only void setters, so setting them cannot be chained.
	 */
	private String DRWTOTBAl;// 充值后钱包总余额
	private String STBAL;// 实际支付余额

	public ResultBean setUsrPayDt(String usrPayDt) {
		this.usrPayDt = usrPayDt;
		return this;
	}

	public ResultBean setUsrPayTm(String usrPayTm) {
		this.usrPayTm = usrPayTm;
		return this;
	}

	public ResultBean setOrdAmt(String ordAmt) {
		this.ordAmt = ordAmt;
		return this;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getParter() {
		return parter;
	}

	public void setParter(String parter) {
		this.parter = parter;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getUsrPayDt() {
		return usrPayDt;
	}

	public String getUsrPayTm() {
		return usrPayTm;
	}

	public String getOrdAmt() {
		return ordAmt;
	}

	public String getDRWTOTBAl() {
		return DRWTOTBAl;
	}

	public void setDRWTOTBAl(String dRWTOTBAl) {
		DRWTOTBAl = dRWTOTBAl;
	}

	public String getSTBAL() {
		return STBAL;
	}

	public void setSTBAL(String sTBAL) {
		STBAL = sTBAL;
	}

	/**
	 * On success only the callback URL is wrapped, as URL:[...]; any other code returns the
	 * message, which reads INFO:[null] if no message was found.
	 */
	public String getResultStrForSina() {
		if (RESULT_SUCCESS.equals(resultCode)) {
			return "URL:[" + callbackUrl + "]";
		} else {
			return "INFO:[" + resultMsg + "]";
		}
	}
	
	/**
	 * Null fields are left out by buildNode, so the set of elements varies. FUNCTIONTYPE is written
	 * only when STORE_BEAN is set, since the constructors allow it to be null.
	 */
	public String getResultStrForOther() {
		// 组合其他的返回字段
		StringBuffer stringBuffer = new StringBuffer();
		// Elements are written in a fixed order inside a single RESULT root, and values are
		// concatenated as given.
		stringBuffer.append("<RESULT>");
		stringBuffer.append(buildNode("RESULT_CODE", resultCode));
		stringBuffer.append(buildNode("RESULT_MESSAGE", resultMsg));
		stringBuffer.append(buildNode("ORDER", orderId));
		stringBuffer.append(buildNode("PARTNER", parter));
		stringBuffer.append(buildNode("REQUESTID", requestId));
		stringBuffer.append(buildNode("USRPAYDT", usrPayDt));
		stringBuffer.append(buildNode("USRPAYTM", usrPayTm));
		stringBuffer.append(buildNode("ORDAMT", ordAmt));
		stringBuffer.append(buildNode("DRWTOTBAl", DRWTOTBAl));
		stringBuffer.append(buildNode("STBAL", STBAL));
		// functionType is concatenated with "" to turn it into a string.
		stringBuffer.append(buildNode("FUNCTIONTYPE",
				IPOSApplication.STORE_BEAN == null ? null
						: IPOSApplication.STORE_BEAN.functionType + ""));
		stringBuffer.append("</RESULT>");
		return stringBuffer.toString();
	}

	@Override
	public String toString() {
		return this.getResultStrForOther();
	}

	/**
	 * On success this yields a fixed RESULT:[SUCCESS] marker instead of a URL; otherwise it
	 * returns the same INFO form as above.
	 */
	private String getWxResultStr() {
		String str = null;
		if (RESULT_SUCCESS.equals(resultCode)) {
			str = "RESULT:[SUCCESS]";
		} else {
			str = "INFO:[" + resultMsg + "]";
		}

		return str;

	}

	/**
	 * Returns an empty string when either key or value is null, which is how absent fields drop
	 * out; for example, ("ORDAMT", "100") gives <ORDAMT>100</ORDAMT>.
	 */
	public static String buildNode(String key, String value) {
		if (value == null || key == null) {
			return "";
		}
		return "<" + key + ">" + value + "</" + key + ">";
	}
}
