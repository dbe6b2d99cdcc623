package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleServiceResponse implements Serializable {

	/**
	 * Here the code is an int, unlike the String code in RespInfo.
	 */
	public int code;
	public List<BusicInfos> busiinfolist = new ArrayList<>();

	public class BusicInfos implements Serializable {
		public String busiType;
		public List<BusiInfo> busiInfo = new ArrayList<>();
		private String busiCount;

		public class BusiInfo implements Serializable {
			public String bunessType; //业务类型:1 会员 2 数字专辑 3 铃音下载
			public String bunessCode; //业务代码 , 如 CMCC-LLRC铃音 CIM-QQ会员服务-自动连续包月 TCL_DY 数字专辑
			public String busiName; // 业务名称 １２５５５　流量加油包Ｌ
			/**
			 * A busiFee of "2500" is 2500 fen, which is 25 yuan.
			 */
			public String busiFee; //业务费用,分单位 , 例如 10000 = 100元
			/**
			 * Fourteen digits: year, month, day, hour, minute, second.
			 */
			public String orderTime; //订购时间  例如 20161114160708
			public String validDate; //生效时间 ,例如 20161114160708  一般是业务开始时间
			public String expireDate; //失效时间 ,例如 00000000000000
			/**
			 * Values 1 to 5 are listed, and 5 continues on the comment line below.
			 */
			public String orderType; // 1 - 个人用户订购 , 2 - 集团统付的订购, 3 - 家庭订购, 4 - 个人订购集团付费(分级付费) (一般是集团设置了上限, 个人订购并且集团支付)
			//5 - 家庭用户订购 集团付费(分级付费) (一般是集团设置了上限, 并且 家庭订购集团支付)
			public String feeType; // 8(阿里音乐)  5 (单次付费,即点播)6(手机阅读服务)3(流量返还)2 (包月)4(彩铃)  0 (比如每次是20M,那么一年就是20M*12个月,即 包月 的明细) 1(今日订购),9(老的音乐的类型,已经废弃)
			public String bizCode; // 数字专辑使用的 订购关系编码
			public String spCode; //SP代码 , 如 CIM , CMCC
		}
	}
}
