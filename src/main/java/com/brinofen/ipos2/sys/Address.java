package com.brinofen.ipos2.sys;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.util.Global;

import java.io.File;

public class Address {

	/** 选择支付方式页面地址（调试时使用UAT环境） */
	public static final String WCYM_CHOOSEPAYMENT = (IPOSApplication.STORE_BEAN.DEBUG ? "http://uat.payservice.example" : "https://www.payservice.example") + "/info/version3/wap/client/EVoucher/html/payMethod.html";

	/** FAQ网址 */
	public static final String FAQ_URL = "http://www.payservice.example/info/wap/client/menhu/payhelp_faq.html ";

	/** 问彩云秒付协议地址 */
	public static final String WCYM_ARGREEMENT = "https://www.payservice.example/info/wap/xy/bankPayAgree.html";
    
	/** 话费宝注册协议地址 */
    public static final String HB_REGISTER_ARGREEMENT = "https://p.operator.example/touchpad/common/touchpad_zfxy.html";
	
	/**
	 * Builds BASE_URL + group path + key + ".dor". For example, "801300" gives BASE_URL +
	 * "CCLIIPS1/801300.dor". Keys are matched as exact strings; null or unlisted keys return null.
	 * A new request key must be added to one group to be reachable.
	 */
	public static String getUrl(String requestKey){
		// The cashier server this app is set up for (string ipos_base_url) takes precedence over the
		// built-in address; it is read when a request is made, once the app's context is known.
		if (BASE_URL == builtInUrl && Global.context != null) {
			int id = com.brinofen.ipos2.util.Resource.getStringByName(Global.context, "base_url");
			if (id > 0) {
				BASE_URL = Global.context.getString(id);
			}
		}
		String url=null;
		if(requestKey!=null){
			if(requestKey.equals("700000") // 客户端获取银联交易结果接口
				|| requestKey.equals("701000") // 充值 (无压力版)
				|| requestKey.equals("702000") // 获取阿里支付宝充值交易签名信息(无压力)
				|| requestKey.equals("703010") // 客户端查询订单接口(无压力)
				|| requestKey.equals("701001")){ // 充值交易完成接口(无压力)
				url=BASE_URL + "CCLIIPS3/" + requestKey + ".dor";
			}
			else if(requestKey.equals("801500")
				|| requestKey.equals("801512")
				|| requestKey.equals("801202")
				|| requestKey.equals("801230") // 移动手机账户充值接口
				|| requestKey.equals("801580") // 电话费充值签名接口
				|| requestKey.equals("801520") // 绑定银行卡（充值签名）
				|| requestKey.equals("801400") // 提交确认充值
				|| requestKey.equals("801410") // 重新发送短信校验码
				|| requestKey.equals("801600") // 银行解绑接口
				|| requestKey.equals("801200") // 彩民信息更新
				|| requestKey.equals("801100")//彩民身份认证
				|| requestKey.equals("801300")//查询支付账户
				|| requestKey.equals("801590")//彩民登出
				|| requestKey.equals("801220")//获取彩民信息
				|| requestKey.equals("801222")//手机修改
				|| requestKey.equals("801225")//换绑邮箱
				|| requestKey.equals("801226")//设置登录密码
				|| requestKey.equals("801240")//彩票账号请求获取
				|| requestKey.equals("801210")//设置PIN
				|| requestKey.equals("801204")//充值记录查询
				|| requestKey.equals("801206")//赠品查询
				|| requestKey.equals("801208")//未开奖查询
				|| requestKey.equals("801506")//充值中心
				|| requestKey.equals("801508")//绑定银行卡（充值下单）
				|| requestKey.equals("801504")//获取已绑定银行卡列表
				|| requestKey.equals("801514")//初始化密码
				|| requestKey.equals("801212")//出票记录查询
				|| requestKey.equals("801582")
				|| requestKey.equals("801583")
				|| requestKey.equals("800000")//首页信息（基金列表）
				|| requestKey.equals("8020014")//基金申购
				|| requestKey.equals("8020016")//基金token列表
				|| requestKey.equals("8020015")//基金交易记录列表
				|| requestKey.equals("801223")//设置支付密码
				|| requestKey.equals("803103")
				|| requestKey.equals("803101")
				|| requestKey.equals("801570")//申请提现，完善银行信息
				|| requestKey.equals("801102")//提现记录查询
				|| requestKey.equals("801581")//提现初始化查询
				|| requestKey.equals("801215")//获取动态验证码接口
				|| requestKey.equals("801572")//取消提现接口
				|| requestKey.equals("801571")//共享信息通知
				|| requestKey.equals("801243")//中奖派奖做交易
				|| requestKey.equals("801214")//初始化信息接口
				|| requestKey.equals("801591")//修改用户税号
				|| requestKey.equals("801203")//购买彩票-获取支付指令
				|| requestKey.equals("801207")//充值-上送确认支付信息
				|| requestKey.equals("801205")//获取已绑定卡和银行、支付工具信息接口
				|| requestKey.equals("801141")) {//客户端支付拒绝通知接口
			// Only this group logs the resolved URL.
			url=BASE_URL + "CCLIIPS1/" + requestKey + ".dor";
			Global.debug(requestKey + "   " + url);
		}
		else if(requestKey.equals("2100020")) { // 客户端获取微信交易结果接口
			url=BASE_URL + "CCLIMCA2/" + requestKey + ".dor";
		}else if(requestKey.equals("601002")
				|| requestKey.equals("604000")
				|| requestKey.equals("604002")
				|| requestKey.equals("602002")
				|| requestKey.equals("603002")
				|| requestKey.equals("601003")
				){
		url=BASE_URL + "CCLIIPS4/" + requestKey + ".dor";
		} 
		}

		return url;
	}

	/** 日志打印开关 */
	public static boolean isLog(String requestKey){
		// Ignores requestKey and always returns true.
		return true;
	}

	/**
	 * The static block below assigns the built-in address; getUrl puts the app's setting in its
	 * place. getUrl appends paths directly, so the value must end with a slash.
	 */
	public static String BASE_URL;
	/** The built-in address the static block chose. */
	private static String builtInUrl;
	static{
		// In debug builds the environment is chosen by marker files on external storage, checked
		// once per process. ipos2ptcflag wins over ipos2preptcflag, and with neither the UAT
		// address is used. Adding or removing a marker takes effect only after a restart.
		if(IPOSApplication.STORE_BEAN.DEBUG){
			File filePtc = new File("/mnt/sdcard/ipos2ptcflag");
			if (filePtc.exists()) {
			    Global.debug("jdoe ipos2ptcflag exists");
			    BASE_URL = "https://mca.payservice.example/ccaweb/"; //ptc 正式地址
			} else {
			    File filePrePtc = new File("/mnt/sdcard/ipos2preptcflag");
			    if (filePrePtc.exists()) {
			        Global.debug("jdoe ipos2preptcflag exists");
			        BASE_URL = "http://203.0.113.10/ccaweb/"; // prod预生产地址
			    }
			    else{
			        Global.debug("jdoe no ptcfiles exists only request uat");
			        BASE_URL = "http://203.0.113.20:28700/ccaweb/"; // uat地址
			    }
			}
		}
		else {
			BASE_URL = "https://mca.payservice.example/ccaweb/"; //正式环境
		}
		builtInUrl = BASE_URL;
	}
}
