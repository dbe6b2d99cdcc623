/*
 * Declares the login service that the main module exposes. It covers starting login by
 * credentials, by cache or by SIM subscription id, logging out, querying login state and notifying
 * listeners. It also records relogin errors that later getters read back. It hands out
 * login-related helpers such as the login wrapper, callback listener and SIM info, plus Intents
 * for the one-key and SMS login screens.
 */
package com.fendarel.module.proxys.modulemain;

import android.content.Context;
import android.content.Intent;

import com.cmcc.cmrcs.android.ui.interfaces.LoginListener;
import com.cmcc.cmrcs.android.ui.interfaces.LoginStateListener;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.ixvono.core.juphoonwrapper.ILoginWrapper;
import com.ixvono.core.listener.LoginCallbackListener;

public interface IMainServer {
    void login(String account, String password);

    String getLoginUserName();

    String getLoginUserNameWithCountryCode();

    int getLoginState();

    /**
     * 返回继续进行自动登录的标记
     */
    boolean getShouldAutoLogin();

    /**
     * 当无网可用时 通过缓存登录
     */
    void goLoginByCache(Context context);


    /**
     * The public and abstract modifiers here and on later methods add nothing, since interface
     * methods are implicitly public and abstract.
     */
    public void loginKeepAlive();

    /**
     * 登录初始化
     */
    public abstract void loginInit();

    public abstract boolean isLogined();

    /**
     * 判断本地sim是登录或者重新登录
     *
     * @param context 上下文
     */
    void goLoginBySimId(Context context, int subId);

    /**
     * 退出登录
     */
    void goLogout();

    void setLoginListener(LoginListener loginListener);

    /**
     * Pairs with removeLoginStateListener; setLoginListener has no matching remove method.
     */
    void setLoginStateListener(LoginStateListener loginStateListener);

    /**
     * 移除登录变化
     *
     * @param loginStateListener
     */
    void removeLoginStateListener(LoginStateListener loginStateListener);

    void upLoadLoginLog(Context mContext, int netType, String operator);

    boolean getReloginError();

    /**
     * The three arguments correspond, in order, to what getReloginError, getReloginMsg and
     * getReloginErrorCode return.
     */
    void setReloginError(boolean isReloginError, String reloginMsg, String reloginErrorCode);

    String getReloginMsg();

    String getReloginErrorCode();

    void loginReset();

    /**
     * Identifies which login start time getLoginConfTime returns.
     */
    enum LoginConfTime {
        CMCCStartTime,//移动登录
        DMStartTime,   //多号码登录
        ZTEStartTime,
        DMStartTime_youshu
    }

    long getLoginConfTime(LoginConfTime type);

    void initLoginUtil();

    /** Sends the login request (IPC action 6) with no credentials. */
    void goLogin();

    /**
     * 清空登录本地缓存
     */
    void clearLoginLocalCache();

    AuthSimInfo getSimInfo(Context mContext);

    LoginCallbackListener getLoginCallbackListener();

    /**
     * 是否缓存登录
     */
    boolean isCacheLogin();

    int checkLoginType(Context mContext);


    /**
     * 是否为有限用户
     */
    public boolean isLimitUser();

    /**
     * 返回是否通过手动登出的标记
     */
    public boolean getLoginOutState();

    ILoginWrapper getILoginWrapper();

    String getLaunchActivityString();

    Intent createOneKeyLoginIntent(Context context);

    Intent createSmsLoginIntent(Context context);
}
