/*
 * Watches the SMS content provider and, on each change, looks for a six-digit code in the newest
 * recent message from a set of sender addresses. A found code is posted to the Handler: the
 * message's what is callFunction, its arg1 is smsGetSuccess, and its obj is an Object array
 * holding the code. The constructor also reads once at creation, but that result is discarded.
 */
package com.brinofen.ipos2.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.brinofen.ipos2.IPOSApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {
	private int callFunction = 0;//返回手机端的回调函数
	private int smsGetSuccess = 0;//获取到短信验证码时的回调ID
	private Handler handler;//回调Handler
	private Context context=null;//上下文
	private String SMS_URL = null; 
	public SmsObserver(Handler handler, Context c, int callFuction,int smsGetSuccess) {
		super(handler);
		this.context=c;
		this.handler=handler;
		this.callFunction = callFuction;
		this.smsGetSuccess = smsGetSuccess;//初始化短信返回回调函数
		//初始化时先读取一次短信
		getSmsFromPhone();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		String smsRes = getSmsFromPhone();
		if(smsRes != null){
			runCallFunctionInHandler(smsGetSuccess,new Object[]{smsRes});
		}
	}
	
	/**
	 * 发送消息至Handler，这里不会尝试将this作为Handler对象发送
	 */
	public void sendMessageToHanler(int msgId, Object dat, int arg1) {
		Message msg = handler.obtainMessage();
		msg.what = msgId;
		msg.obj = dat;
		msg.arg1 = arg1;
		msg.sendToTarget();
	}

	/**
	 * 以callFunction为消息号、callID为arg1发送回调
	 */
	public void runCallFunctionInHandler(int callID, Object dat[]) {
		sendMessageToHanler(callFunction, dat, callID);
	}
	
	public String getSmsFromPhone() {
		Cursor cur = null;
		try{
			ContentResolver cr = context.getContentResolver();
			String[] projection = new String[] { "body", "address", "person","read" };
			String where = "";
			// Only messages dated within the last 10 seconds (10*1000 ms) count. The store bean's
			// DEBUG flag switches between a sender prefix match and a fixed list of senders.
			if(IPOSApplication.STORE_BEAN.DEBUG){
				 where = " address like '10658445%' and date > " + (System.currentTimeMillis() - (10*1000));
			}else{
				 where = " address in ('10658888','95528','95580' ) and date > " + (System.currentTimeMillis() - (10*1000));
			}

			// Sorting newest first makes position 0 the most recent matching message.
			cur = cr.query(Global.SMS_INBOX, projection, where, null, "date desc");
			if (null == cur || cur.getCount() <= 0) {
				return null;
			}
						
			if (cur.getCount() > 0) {
				cur.moveToPosition(0);
				String body = cur.getString(cur.getColumnIndex("body"));
				// Takes the first run of six digits in the body, so a longer digit run matches on
				// its first six. If nothing matches, control falls through to the failure log and
				// null is returned.
				Pattern p = Pattern.compile("[0-9]{6}");
				Matcher m = p.matcher(body);
				while (m.find()) {
					String res = m.group().substring(0, 6);
					Global.debug("验证码>>>>>>>>>>>>>>>>"+res);
					return res;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (cur != null) {
				cur.close();
			}
		}
		Global.debug("获取验证码失败：>>>>>>>>>>>>>>>>可能没有获取到短信读取权限");
		return null;
	}
}
