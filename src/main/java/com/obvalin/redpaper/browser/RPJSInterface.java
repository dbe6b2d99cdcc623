/*
 * Bridges the page shown in an RPBrowserActivity to native code. JavaScript calls jsToNative with
 * a JSON string, which is posted to the UI thread, parsed into an RPJSParam and routed by onJSCall
 * on its action. The action can change the navigation bar, close the activity, store a back-key
 * callback script, or answer with the token, msisdn or network parameters through mAct.jsCallBack,
 * using the script name the page supplied. Two further bridge methods hand mAct to
 * SdkInitManager4Red directly. The activity and the registered back-listener script are shared
 * state for all calls.
 */
package com.obvalin.redpaper.browser;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.obvalin.redpaper.browser.bean.JSCardDataBean;
import com.obvalin.redpaper.ui.RPBrowserActivity;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.obvalin.redpaper.utils.SystemUtils;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.utils.UrlParamsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 该类表示JS交互的接口
 */
@NBSInstrumented
public class RPJSInterface {

	private final String TAG = "RPSDK_RPJSInterface";


	/**
	 * Shared by the navigation parsing and JsGetNetworkParameters; onJSCall builds its own
	 * separate instance for the first parse.
	 */
	public Gson gson = new Gson();
	/** 设置导航栏 */
	protected final String ANDROID_SETNAVIGATIONBAR = "android_setNavigationBar";
	/** 隐藏导航栏 */
	protected final String ANDROID_HIDDENNAVIGATIONBAR = "android_hiddenNavigationBar";
	/** 注册监听器 */
	protected final String ANDROID_REGHARDWAREBACKLISTENER = "android_regHardwareBackListener";
	/** 关闭浏览器页面 */
	protected final String ANDROID_ONBROWSERCLOSE = "android_onBrowserClose";
	/** 获取AS的token */
	protected final String ANDROID_GETASTOKEN = "android_getASToken";
	/** 获取网络参数 */
	protected final String JSGETNETWORKPARAMETERS = "jsGetNetworkParameters";
	/** 设置导航栏 */
	protected final String SETNAVIGATIONBAR = "setNavigationBar";
	/** 通知应用刷新token */
	protected final String JSGETNATIVEUPDATETOKEN = "jsGetNativeUpdateToken";
	/** JS获取native用户信息 */
	protected final String JSGETNATIVEUSERINFO = "jsGetNativeUserInfo";
	/** 关闭浏览器页面 */
	protected final String ONBROWSERCLOSE = "onBrowserClose";
	
	/** H5注册的返回键回调脚本 */
	private String jsRegHardwareBackListenerCallBack;
	/** 对应Activity对象 */
	protected RPBrowserActivity mAct;

	/**
	 * Every action reads or changes this activity, and jsToNative uses it to reach the UI thread.
	 */
	public RPJSInterface(RPBrowserActivity mAct){
		this.mAct = mAct;
	}

	/**
	 * The WebView calls this on its own bridge thread, not the UI thread, so the work is posted
	 * with runOnUiThread; onJSCall runs later, and the page gets no return value.
	 */
	@JavascriptInterface
	public void jsToNative(final String json) {
		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onJSCall(json);
			}
		});
	}

	/**
	 * Runs on the bridge thread and passes mAct straight to SdkInitManager4Red, skipping the JSON
	 * routing.
	 */
	@JavascriptInterface
	public void toRcsMultiCallContactSelector() {
		SdkInitManager4Red.getInstance().rcsMultiCall(mAct);
	}

	@JavascriptInterface
	public void toRcsContactsController() {
		SdkInitManager4Red.getInstance().rcsGoToRcsContacts(mAct);
	}

	/**
	 * Expects JSON such as {"action":"android_getASToken","script":"cb"}, where action selects the
	 * branch, data holds that action's arguments and script names the page function to call back.
	 */
	protected void onJSCall(String json){
		LogF.e(TAG,"json = "+json);
		RPJSParam param = null;
		Gson gson = new Gson();
		param = gson.fromJson(json, RPJSParam.class);
		LogF.e(TAG,"action = "+param.action);
		LogF.e(TAG,"data = "+param.data);
		String action = param.action;

		// The first four android_ actions match ignoring case, while android_getASToken and the
		// rest must match exactly. Set navigation bar and close each appear under two names that
		// reach the same code, and an unknown action does nothing.
		if (ANDROID_SETNAVIGATIONBAR.equalsIgnoreCase(action)) {// 设置菜单
			setJSNavigationBar(param.data.getAsJsonObject());
		} else if (ANDROID_HIDDENNAVIGATIONBAR.equalsIgnoreCase(action)) {// 隐藏导航栏
			jsIsShowNavigationBar(param.data.getAsJsonObject());
		} else if (ANDROID_REGHARDWAREBACKLISTENER.equalsIgnoreCase(action)) {// 注册监听器
			// Only stores the script; getJsRegHardwareBackListenerCallBack is the way to read it
			// back.
			setJsRegHardwareBackListenerCallBack(param.script);
		} else if (ANDROID_ONBROWSERCLOSE.equalsIgnoreCase(action)) {// 关闭
			mAct.finish();
		} else if (ANDROID_GETASTOKEN.equals(action)) {//获取AS的token
			// Answers the page by passing its script name and the token to mAct.jsCallBack.
			mAct.jsCallBack(param.script,UrlParamsUtils.getToken());
		} else if (JSGETNETWORKPARAMETERS.equals(action)) {// 获取网络参数
			// Passes data as a raw JsonElement, unlike the navigation actions, which convert it to
			// an object first.
			JsGetNetworkParameters(param.data, param.script);
		} else if (SETNAVIGATIONBAR.equals(action)) {// 设置菜单
			setJSNavigationBar(param.data.getAsJsonObject());
		} else if (JSGETNATIVEUPDATETOKEN.equals(action)) {// 通知应用刷新token
			JsGetNativeUpdateToken(param.data.getAsJsonObject());
		} else if (JSGETNATIVEUSERINFO.equals(action)) {// JS获取native用户信息
			jsGetNativeUserInfo(param.script);
		} else if (ONBROWSERCLOSE.equals(action)) {// 关闭浏览器页面
			mAct.finish();
		}
	}
	/**
	 * 设置JS导航栏相关信息
	 * @param data
	 */
	public void setJSNavigationBar(JsonObject data) {
		// Null data leaves the bar unchanged. Otherwise the bar is made visible, and left, title
		// and right are each applied from their JSON through gson or cleared when absent, so a
		// call with only {"title":{...}} also removes both buttons. color is applied only when
		// present and is otherwise kept.
		if (data != null) {
			JsonElement left = data.get("left");
			mAct.jsIsShowNavigationBar(View.VISIBLE);
			if (left != null) {
				LogF.w(TAG,"navigationBar.left = "+left);
				RPH5NavigationLeft navigationLeft = gson.fromJson(left, RPH5NavigationLeft.class);
				mAct.setJSNavigationLeft(navigationLeft);
			} else {
				mAct.setJSNavigationLeftNull();
			}
			// 标题栏背景颜色
			JsonElement color = data.get("color");
			if (color != null)
				mAct.setJSNavigationBarBackgroud(color.getAsString());
			// 标题
			JsonElement title = data.get("title");
			if (title != null) {
				RPH5NavigationMiddle navigationMiddle = gson.fromJson(title,RPH5NavigationMiddle.class);
				mAct.setJSNavigationMiddle(navigationMiddle);
			} else {
				mAct.setJSNavigationMiddleNull();
			}

			// 右边按钮
			JsonElement right = data.get("right");
			if (right != null) {
				RPH5NavigationRight navigationRight = gson.fromJson(right,RPH5NavigationRight.class);
				mAct.setJSNavigationRight(navigationRight);
			} else {
				mAct.setJSNavigationRightNull();
			}
		}
	}
	/**
	 * 隐藏和显示导航栏
	 *
	 * @param data
	 */
	@SuppressWarnings("deprecation")
	public void jsIsShowNavigationBar(JsonObject data) {
		if (data != null) {
			// type "1" hides the bar with View.GONE and "2" shows it; any other value leaves it as
			// it is.
			String isShow = data.get("type").getAsString();
			if (isShow.equals("1")) {
				mAct.jsIsShowNavigationBar(View.GONE);
			} else if (isShow.equals("2")) {
				mAct.jsIsShowNavigationBar(View.VISIBLE);
			}
		}
	}
	public String getJsRegHardwareBackListenerCallBack() {
		return jsRegHardwareBackListenerCallBack;
	}

	/**
	 * Stores the value as given, null included; a later registration replaces the earlier script.
	 */
	public void setJsRegHardwareBackListenerCallBack(
			String jsRegHardwareBackListenerCallBack) {
		this.jsRegHardwareBackListenerCallBack = jsRegHardwareBackListenerCallBack;
	}
	/**
	 * Replies with a JSCardDataBean whose time and busiparams both come from
	 * SystemUtils.formatUrlString applied to the formatted request URL string. bean.time receives
	 * that computed result, not the raw request time, and busiparams uses the page's data
	 * serialised with gson.
	 */
	public void JsGetNetworkParameters(JsonElement data,String script) {
		LogF.e(TAG, "JsGetNetworkParameters data= " + data.toString());
		JSCardDataBean bean = new JSCardDataBean();
		try {
			String time =SystemUtils.getRquestTime();
			// The regex removes every whitespace character and every '*' from the result.
			String sign = SystemUtils.formatUrlString(SystemUtils.formatTime(UrlParamsUtils.getUrlString()),time).replaceAll("[\\s*\t\n\r]", "");
			bean.time = sign;
			String busiparams = SystemUtils.formatUrlString(SystemUtils.formatTime(UrlParamsUtils.getUrlString()), RPJSInterface.this.gson.toJson(data)).replaceAll("[\\s*\t\n\r]", "");
			bean.busiparams = busiparams;
		} catch (Exception e) {
			LogF.e(TAG, "JsGetNetworkParameters Exception: ",e);
		}
		mAct.jsCallBack(script,gson.toJson(bean));
	}

	/**
	 * Reads the int code from data and hands it to UIUtils.sendRefreshTokenBroadcast; nothing is
	 * sent back to the page.
	 */
	public void JsGetNativeUpdateToken(JsonObject data) {
		LogF.e(TAG, "data = " + data);
		int code = data.get("code").getAsInt();
		LogF.e(TAG, "code = " + code);
		UIUtils.sendRefreshTokenBroadcast(code);
	}

	/**
	 * Answers the page with only token and mobile set in the bean, using the script it supplied as
	 * the callback.
	 */
	public void jsGetNativeUserInfo(String script) {
		JSCardDataBean bean = new JSCardDataBean();
		bean.token = UrlParamsUtils.getToken();
		bean.mobile = UrlParamsUtils.getMsisdn();
		mAct.jsCallBack(script,gson.toJson(bean));
	}


}
