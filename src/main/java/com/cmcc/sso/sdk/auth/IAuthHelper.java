package com.cmcc.sso.sdk.auth;

import android.content.Context;

/**
 * Contract for every SDK operation. Results arrive asynchronously through
 * TokenListener.onGetTokenComplete as a JSON object carrying "resultCode". AuthnHelper treats
 * 102000 as success when chaining calls.
 */
public interface IAuthHelper {

	/**
	 * 修改密码
	 * @param appId APPID
	 * @param appKey APPKEY
	 * @param userName 用户手机号
	 */
	public void changePassword(String appId, String appKey, String userName,
			String password, final String extra, TokenListener listener);

	/**
	 * 校验验证码
	 * @param appId APPID
	 * @param appKey APPKEY
	 * @param userName 用户手机号
	 */
	public void checkSmsCode(String appId, String appKey, String userName,
			String smsCode, final String extra, TokenListener listener);

	

	/**
	 * Result is reported to the listener.
	 */
	public void cleanSSO(TokenListener listener);
	

	/**
	 * AuthnHelper marks this deprecated and forwards it to the helper.
	 */
	public void disableLog();
	/**
	 * 禁用 wap 在Wifi状态下
	 */
	public void disableWapInWifi();
	/**
	 * 启用或关闭日志
	 */
	public void enableLog(boolean bool);
	
	/**
	 * AuthnHelper uses this with extra "default" as the first step of opening the security-code
	 * screen.
	 */
	public void getAccessToken(String appId, String appKey, String userName,
			String extra, TokenListener listener);

	/**
	 * The third and fifth parameters receive serviceId and extra from AuthnHelper, despite the
	 * names declared here.
	 */
	public void getAccessTokenByCondition(String appId, String appKey,
			int simId, String userName, String accessToken, TokenListener listener);

	public void getAccessTokenBySimId(String appId, String appKey, int simId,
			TokenListener tokenListener);

	public void getAccessTokenBySimIdWap(String appId, String appKey,
			int simId, TokenListener listener);

	public void getAppPassword(String appId, String appKey, String userName,
			String extra, TokenListener listener);

	/**
	 * As with getAccessTokenByCondition, AuthnHelper passes serviceId and extra in the positions
	 * named simId and appPwd.
	 */
	public void getAppPasswordByCondition(String appId, String appKey,
			int simId, String userName, String appPwd, TokenListener listener);

	public void getAppPasswordBySimId(String appId, String appKey, int simId,
			TokenListener tokenListener);

	public void getAppPasswordBySimIdWap(String appId, String appKey,
			int simId, TokenListener listener);

	/**
	 * Judging by the name, this skips any cached password; its behavior lives in the
	 * implementation.
	 */
	public void getAppPasswordWithoutCache(String appId, String appKey,
			String userName, String extra, TokenListener listener);
	/**
	 * 获取SIM卡信息
	 */
	public void getSimInfo(String appKey, String extra, TokenListener listener);
	/**
	 * 获取验证码
	 * @param appId APPID
	 * @param appKey APPKEY
	 * @param userName 用户手机号
	 */
	public void getSmsCode(String appId, String appKey, String userName,
			String extra, TokenListener listener);
    /**
     * 初始化
     */
	public void init(Context c);
	/**
	 * 打开安全码设置管理界面
	 * @param appid 开发者的 appid
	 * @param appkey 开发者的 appkey
	 * @param username 用户手机号
	 * @param listener SDK回调接口
	 */
	public void openSecurityCodeActivity(String appid, String appkey,
			String username, TokenListener listener);
	/**
	 * 安全操作 清除安全码 OR 更改安全码 OR 验证安全码
	 * @param appId APPID
	 * @param appKey APPKEY
	 * @param userName 用户手机号
	 * @param securityCode 安全码
	 * @param accessToken AccessToken
	 * @param listener 回调接口 
	 */
	public void operateSecurityCode(String appId, String appKey,
			String userName, String securityCode, String accessToken,
			TokenListener listener);
	
	public void registerForRandom(String appId, String appKey,
			String userName, String password, final String extra,
			TokenListener listener);

	public void registerUser(String appId, String appKey, String userName,
			String password, final String extra, TokenListener listener);
	
	public void resetPassword(String appId, String appKey, String userName,
			String password, final String extra, TokenListener listener);

	public void resetPwdForRandom(String appId, String appKey,
			String userName, String password, final String extra,
			TokenListener listener);

	/**
	 * 关闭
	 */
	public void close();

	
	
}
