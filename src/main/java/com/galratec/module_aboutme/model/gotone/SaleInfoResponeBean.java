/*
 * Mirrors a membership-level query response. contractRoot holds a head with timestamp, transaction
 * id and sign, and a body with result code, message, user level and customer type, all as public
 * String fields.
 */
package com.galratec.module_aboutme.model.gotone;

public class SaleInfoResponeBean {
    public root contractRoot;

    public static class root{
        public head head;
        public body body;
    }
    public static class head{

    	/** 返回时间戳 */
		public String  reqTime;
		/** 流水号 */
		public String  transactionId;
		/** 本次请求请求标识 */
		public String  sign;
	}

    public static class  body {
		/** 查询结果 */
		public String resultCode;
		/** 查询结果描述 */
		public String resultMsg;
		/** 用户当前等级		 */
		public String userLevel;
		/** 客户类型			*/
		public String custType;


	}
    /**
     * Level codes are the Strings "1" to "6", so comparing one with body.userLevel needs equals
     * rather than ==.
     */
    public final static String	GOTONE_SILVER_CARD     =   "1";			// 银卡会员
	public final static String	GOTONE_GOLD_CARD       =   "2";			// 金卡会员
	public final static String	GOTONE_PLATINUM_CARD   =   "3";		// 白金卡会员
	public final static String	GOTONE_DIAMOND_CARD    =   "4";		// 钻石卡会员
	public final static String  GOTONE_DIAMOND_CARD_LIFELONG  =   "5";		// 钻石长卡
	public final static String  GOTONE_EXPERIENCE_CUSTOMER_CARD  =   "6";		// 体验客户
}
