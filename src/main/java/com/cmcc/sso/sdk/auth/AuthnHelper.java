/*
 * Wraps one shared, dynamically created IAuthHelper and routes the SDK's public calls to it,
 * logging each call first. The constructor initialises the SDK context and then calls init, which
 * builds the static helper through DynamicAuthFactory on the first call and only re-initialises it
 * on later calls. Most methods just forward their arguments and listener unchanged.
 * openSecurityCodeActivity chains two asynchronous steps: it gets an access token, then asks the
 * helper about the security code, and only then starts SsoSecurityCodeActivity. The security-code
 * methods answer 102303 without contacting the helper when Property.TAG is "NO_RES".
 */
package com.cmcc.sso.sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.sso.dynamic.DynamicAuthFactory;
import com.cmcc.sso.sdk.common.Config;
import com.cmcc.sso.sdk.common.Property;
import com.cmcc.sso.sdk.securitycode.SsoSecurityCodeActivity;
import com.cmcc.sso.sdk.util.LogUtil;
import com.cmcc.sso.sdk.util.SdkContextInitializer;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper implements IAuthHelper {

	/**
	 * Context from this instance's constructor; openSecurityCodeActivity uses it to build and
	 * start the activity intent.
	 */
	private Context mContext;
	/**
	 * Static, so every AuthnHelper instance shares the helper created by the first init; later
	 * instances only pass their context to it through helper.init.
	 */
	private static IAuthHelper helper = null;
	
	/**
	 * 用构造方法加载环境，故在使用中，无需再调init
	 * @param c
	 */
	public AuthnHelper(Context c) {
		mContext = c;
		LogUtil.info("SSO SDK VERSION: " + Config.CMCC_SSO_SDK_VERION);
		SdkContextInitializer.initialize(c);
		// Running init in the constructor sets helper before any forwarding method can use it;
		// until some instance has been constructed or init has been called, helper is null.
		init(c);
	}

	/**
	 * 回调 listener
	 * @param result 返回结果
	 * @param listener 回调接口
	 */
	private void callbackForResult(int result, TokenListener listener) {
		// With no listener the result code is only logged as a warning and is otherwise dropped.
		if(listener == null) {
			LogUtil.warn("listener for callback is null");
		} else {
			// The JSON holds only resultCode, e.g. {"resultCode":102303}; a JSONException or an
			// exception thrown by the listener is printed and never reaches the caller.
			try {
				JSONObject authResult = new JSONObject();
				authResult.put("resultCode", result);
				listener.onGetTokenComplete(authResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void changePassword(String appId, String appKey, String userName,
			String password, final String extra, TokenListener listener) {
		LogUtil.info("changePassword called.");
		helper.changePassword(appId, appKey, userName, password, extra, listener);
	}

	@Override
	public void checkSmsCode(String appId, String appKey, String userName,
			String smsCode, final String extra, TokenListener listener) {
		LogUtil.info("checkSmsCode called.");
		helper.checkSmsCode(appId, appKey, userName, smsCode, extra, listener);
	}

	@Override
	public void cleanSSO(TokenListener listener) {
		LogUtil.info("cleanSSO called.");
		helper.cleanSSO(listener);
	}

	@Override
	public void close() {
		LogUtil.info("close called.");
		helper.close();
	}
	
	@Override
	@Deprecated
	public void disableLog() {
		LogUtil.info("disableLog called.");
		helper.disableLog();
	}

	@Override
	public void disableWapInWifi() {
		LogUtil.info("disableWapInWifi called.");
		helper.disableWapInWifi();
	}
	@Override
	public void enableLog(boolean bool) {
		LogUtil.info("enableLog called: " + bool);
		//Log工具类使用静态接口，目前使用下面代码开启log
		if(bool){
			LogUtil.enableLog();
		}else{
			LogUtil.disableLog();
		}
		helper.enableLog(bool);
	}

	@Override
	public void getAccessToken(String appId, String appKey, String userName,
			String extra, TokenListener listener) {
		LogUtil.info("getAccessToken called.");
		helper.getAccessToken(appId, appKey, userName, extra, listener);
	}

	@Override
	public void getAccessTokenByCondition(String appId, String appKey,
			int serviceId, String userName, String extra, TokenListener listener){
		LogUtil.info("getAccessTokenByCondition called.");
		helper.getAccessTokenByCondition(appId, appKey, serviceId, userName, extra, listener);
	}
	@Override
	public void getAccessTokenBySimId(String appId, String appKey,
			int simId, TokenListener listener) {
		LogUtil.info("getAccessTokenBySimId called.");
		helper.getAccessTokenBySimId(appId, appKey, simId, listener);
	}

	@Override
	public void getAccessTokenBySimIdWap(String appId, String appKey,
			int simId, TokenListener listener) {
		LogUtil.info("getAccessTokenBySimIdWap called.");
		helper.getAccessTokenBySimIdWap(appId, appKey, simId, listener);
	}

	@Override
	public void getAppPassword(String appId, String appKey, String userName,
			String extra, TokenListener listener) {
		LogUtil.info("getAppPassword called.");
		helper.getAppPassword(appId, appKey, userName, extra, listener);
	}

	@Override
	public void getAppPasswordByCondition(String appId, String appKey,
			int serviceId, String userName, String extra, TokenListener listener){
		LogUtil.info("getAppPasswordByCondition called.");
		helper.getAppPasswordByCondition(appId, appKey, serviceId, userName, extra, listener);
	}
	@Override
	public void getAppPasswordBySimId(String appId, String appKey,
			int simId, TokenListener listener) {
		LogUtil.info("getAppPasswordBySimId called.");
		helper.getAppPasswordBySimId(appId, appKey, simId, listener);
	}

	@Override
	public void getAppPasswordBySimIdWap(String appId, String appKey,
			int simId, TokenListener listener) {
		LogUtil.info("getAppPasswordBySimIdWap called.");
		helper.getAppPasswordBySimIdWap(appId, appKey, simId, listener);
	}

	@Override
	public void getAppPasswordWithoutCache(String appId, String appKey,
			String userName, String extra, TokenListener listener) {
		LogUtil.info("getAppPasswordWithoutCache called.");
		helper.getAppPasswordWithoutCache(appId, appKey, userName, extra, listener);
	}

	@Override
	public void getSimInfo(String appKey, String extra, TokenListener listener) {
		LogUtil.info("getSimInfo called.");
		helper.getSimInfo(appKey, extra, listener);
	}
	@Override
	public void getSmsCode(String appId, String appKey, String userName,
			String extra, TokenListener listener) {
		LogUtil.info("getSmsCode called.");
		helper.getSmsCode(appId, appKey, userName, extra, listener);
	}

	@Override
	public synchronized void init(Context c) {
		// On the first call the factory's result becomes the shared helper; on any later call the
		// existing helper receives the new context and nothing is replaced.
		if (helper == null) {
			helper = DynamicAuthFactory.create(c);
		} else {
			helper.init(c);
			LogUtil.info("helper already inited...");
		}
	}
	/**
	 * 打开安全码设置管理界面
	 * @param appid 开发者的 appid
	 * @param appkey 开发者的 appkey
	 * @param username 用户手机号
	 * @param tokenListener SDK回调接口
	 */
	@Override
	public void openSecurityCodeActivity(final String appid, final String appkey,
			final String username, TokenListener tokenListener) {
		LogUtil.info("openSecurityCodeActivity called.");
		// When Property.TAG is "NO_RES" the request is refused with 102303 through
		// callbackForResult, and no token request or activity start happens.
		if("NO_RES".equals(Property.TAG)){
			LogUtil.warn("not supported, VERSION "+Property.TAG);
			callbackForResult(102303, tokenListener);
			return;
		}else{
			// A null listener ends the call silently, since there would be no way to deliver the
			// activity's outcome.
			if(tokenListener==null){
				LogUtil.info("openSecurityCodeActivity, listener is null.");
				return;
			}
			// A null or empty appid, appkey or username is rejected with resultCode 102203 and
			// resultString "input param is null", and no network step is started.
			if(TextUtils.isEmpty(appid)||TextUtils.isEmpty(appkey) ||TextUtils.isEmpty(username)){
				LogUtil.info("openSecurityCodeActivity, input param is null.");
				JSONObject authResult = new JSONObject();
				try {
					authResult.put("resultCode", 102203);
					authResult.put("resultString", "input param is null");
					tokenListener.onGetTokenComplete(authResult);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}
		}
	    // Both listeners below share one intent: the first step adds CARRYINFO and the second adds
	    // the remaining extras, so the activity receives both sets.
	    final TokenListener callback=tokenListener;
		final Intent intent = new Intent(mContext,SsoSecurityCodeActivity.class);
		// Second step, run when the helper answers the security-code query. On 102000,
		// ifsetsecuritycode "1" gives MODE_SET false; any other value, such as "0" or a missing
		// key, gives MODE_SET true. Any other result code goes straight to the caller's listener,
		// and a null object is ignored, so the caller then gets no answer.
		TokenListener listener=new TokenListener(){
			@Override
			public void onGetTokenComplete(JSONObject object) {
				if(object!=null){
					int token = object.optInt("resultCode");
					if(token == 102000){
						String ifsetsecuritycode=object.optString("ifsetsecuritycode");
						String secdescurl=object.optString("secdescurl");
						//0,未设置安全码，1，已设置
						if("1".equals(ifsetsecuritycode)){
							intent.putExtra("MODE_SET", false);
						}else{
							intent.putExtra("MODE_SET", true);
						}
						intent.putExtra("appid", appid);
						intent.putExtra("appkey", appkey);
						intent.putExtra("username", username);
						intent.putExtra("descurl", secdescurl);
						// The static callback is set before the activity starts so that the
						// activity can report to the caller's listener.
						SsoSecurityCodeActivity.callback = callback;
						// Needed because mContext may not be an Activity, and Android requires
						// FLAG_ACTIVITY_NEW_TASK to start an activity from another kind of
						// context.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}else{
						callback.onGetTokenComplete(object);
					}
				}
			}
		};
		
		// First step: a successful token result (102000) is stored whole as the CARRYINFO string
		// and triggers the helper's security-code query; any failure is passed to the caller
		// unchanged.
		TokenListener getTokenListener=new TokenListener(){

			@Override
			public void onGetTokenComplete(JSONObject object) {
				if(object!=null){
					int token = object.optInt("resultCode");
					if(token == 102000){
						intent.putExtra("CARRYINFO", object.toString());
						helper.openSecurityCodeActivity(appid,appkey,username,listener);
					}else{
						callback.onGetTokenComplete(object);
					}
				}
			}
			
		};
		
		// Starts the chain with extra "default" and returns at once; every later step, including
		// the activity start, happens in callbacks.
		getAccessToken(appid,appkey,username,"default",getTokenListener);
		
		
	}
	/**
	 * 安全操作 清除安全码 OR 更改安全码 OR 验证安全码
	 * @param appid APPID
	 * @param appKey APPKEY
	 * @param userName 用户手机号
	 * @param securityCode 安全码
	 * @param accessToken AccessToken
	 * @param listener 回调接口 
	 */
	@Override
	public void operateSecurityCode(String appid, String appKey,
			String userName, String securityCode, String accessToken,
			TokenListener listener) {
		LogUtil.info("operateSecurityCode called.");
		// Same "NO_RES" gate as openSecurityCodeActivity, answering 102303. Otherwise the call is
		// forwarded without checking the arguments or the listener here.
		if("NO_RES".equals(Property.TAG)){
			LogUtil.warn("not supported, VERSION "+Property.TAG);
			callbackForResult(102303, listener);
			return;
		}else{
			helper.operateSecurityCode(appid,appKey,userName,securityCode,accessToken,listener);
		}
	}

	@Override
	public void registerForRandom(String appId, String appKey, String userName,
			String password, final String extra, TokenListener listener) {
		LogUtil.info("registerForRandom called.");
		helper.registerForRandom(appId, appKey, userName, password, extra, listener);
	}

	@Override
	public void registerUser(String appId, String appKey, String userName,
			String password, final String extra, TokenListener listener) {
		LogUtil.info("registerUser called.");
		helper.registerUser(appId, appKey, userName, password, extra, listener);
	}

	@Override
	public void resetPassword(String appId, String appKey, String userName,
			String password, final String extra, TokenListener listener) {
		LogUtil.info("resetPassword called.");
		helper.resetPassword(appId, appKey, userName, password, extra, listener);
	}

	@Override
	public void resetPwdForRandom(String appId, String appKey, String userName,
			String password, final String extra, TokenListener listener) {
		LogUtil.info("resetPwdForRandom called.");
		helper.resetPwdForRandom(appId, appKey, userName, password, extra, listener);
	}

}
