/*
 * Keeps the app's single login session: the account, password, token and IMSI gathered by the
 * sign-in SDK, plus a login state pushed back from a separate service. Each login route (SIM
 * one-tap, cached, SMS code, password) fills the shared fields through SDK callbacks and ends in
 * loginServer, which sends the credentials to the service over IPC. The service's replies arrive
 * through a UI observer, which updates the state, runs one-time post-login tasks and passes each
 * reply to one weak login listener and a set of weak state listeners. init must run once before
 * state updates arrive, because it registers that observer.
 */
package com.cmic.module_main.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinaMobile.MobileAgent;
import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.ixvono.common.utils.ApplicationUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.dialogs.UVDialog;
import com.cmcc.cmrcs.android.ui.interfaces.LoginListener;
import com.cmcc.cmrcs.android.ui.interfaces.LoginStateDetailListener;
import com.cmcc.cmrcs.android.ui.interfaces.LoginStateListener;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserver;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.cmrcs.android.ui.utils.ManagePersonalCfg;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.galratec.module_main.R;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.GroupOperationUtils;
import com.ixvono.business.util.LoadAuthUrlUtil;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.NavigationUtil;
import com.ixvono.business.util.SimInfoUtil;
import com.ixvono.business.util.UploadLogUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.XLogHelper;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.moduleredpager.RedpagerProxy;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * 登录信息工具类
 */
public class LoginUtils {

    private static final String TAG = "LoginUtils";

    /**
     * Lazily created by the synchronized getInstance, so every caller shares one set of login
     * fields.
     */
    private static LoginUtils mLoginUtils;

    private LoginUtils() {
    }

    /**
     * Guards init so the observer is registered at most once per process; neither reset method
     * clears it.
     */
    private boolean hasInit = false;

    /**
     * SIM snapshot used only by updateDefaultDataSimId; clearSimInfo swaps in an empty one, and
     * getSimInfo does not read it.
     */
    private AuthSimInfo mAuthSimInfo = new AuthSimInfo();

    private int mSimId = -1;
    private String mAccount = "";
    private String mPassword = "";
    private String mToken = "";
    private String mImsi = "";
    /**
     * True by default and after reset; each explicit login route sets it to false before
     * authenticating, and loginServer forwards it as the "cache_login" extra.
     */
    public boolean mIsCacheLogin = true;
    /**
     * Holds the last relogin error with its message and code until setReloginError is called
     * again; neither reset clears these.
     */
    private boolean isReloginError = false;
    private String reloginMsg = "";
    private String reloginErrorCode = "";
    /**
     * Never set to true in this class; both reset methods set it back to false.
     */
    private boolean mShouldAutoLogin;

    /**
     * While true, getLoginUserName returns an empty string. init sets it unless the cached SIM
     * still matches, a 1001 state reply clears it, and reset(true) sets it again.
     */
    private boolean mInLoginoutState;

    /**
     * The predicates below read it as 0 idle, 1 logging in, 2 logged in and 3 logging out. It is
     * copied from the 1001 reply's "loginState" extra, which becomes -1 when that extra is
     * missing.
     */
    private int mLoginState = 0;

    //标记开始取令牌时间
    private static long TokenStartTime = 0;
    //标记记录获取令牌所需时间
    private static long TokenEndTime = 0;


    private boolean mAuthInvalid;

    /**
     * One-shot flags for the tasks run on the first state-2 reply. Both reset methods clear them,
     * so the tasks run again after the next login.
     */
    private boolean mHasLinkSensorsLogin;
    private boolean mHasGetPersonalCfg;
    private boolean mHasSysGroup;
    private boolean mHasUpdateMsgState;
    private boolean mHasRedPaper;
    private boolean mHasUploadLoginData;

    /**
     * A single listener held weakly: a later setLoginListener replaces it, and it stops getting
     * callbacks once it has been collected.
     */
    private WeakReference<LoginListener> mLoginListenerWeak;
    /**
     * WeakReference keeps identity equality, so registering the same listener twice stores two
     * entries and it is called twice per event. Every access locks on this set.
     */
    private final Set<WeakReference<LoginStateListener>> mLoginStateListeners = new HashSet<>();


    public static synchronized LoginUtils getInstance() {
        if (mLoginUtils == null) {
            mLoginUtils = new LoginUtils();
        }
        return mLoginUtils;
    }

    /**
     * Clears credentials and flags but leaves the logout flag unchanged.
     */
    public void reset() {
        reset(false);
    }

    /**
     * Clears every credential and one-shot flag and sets the state back to 0. Only when isMain is
     * true does it also mark the session as logged out. The observer uses that form for a logout
     * that cleans the cache.
     */
    public void reset(boolean isMain) {
        LogF.i(TAG, "------LoginUtils reset------");
        clearSimInfo();
        mSimId = -1;
        mAccount = "";
        mPassword = "";
        mToken = "";
        mImsi = "";
        mIsCacheLogin = true;
        mHasGetPersonalCfg = false;
        mHasSysGroup = false;
        mHasUpdateMsgState = false;
        mHasLinkSensorsLogin = false;
        mShouldAutoLogin = false;
        mHasRedPaper = false;
        mHasUploadLoginData = false;
        if (isMain) {
            mInLoginoutState = true;
        }
        mLoginState = 0;
    }

    /**
     * Only the one-shot flags and the state are cleared. The account, token and SIM data stay, so
     * a later login route can reuse them.
     */
    public void resetState() {
        LogF.i(TAG, "------LoginUtils resetState------");
        mHasGetPersonalCfg = false;
        mHasSysGroup = false;
        mHasUpdateMsgState = false;
        mHasLinkSensorsLogin = false;
        mShouldAutoLogin = false;
        mHasRedPaper = false;
        mHasUploadLoginData = false;
        mLoginState = 0;
    }

    public void init() {
        if (hasInit) {
            return;
        }
        LogF.i(TAG, "------LoginUtils init------");
        // Registers for six service actions; the observer below treats only 1001 and 7 specially
        // and forwards every one of them to the listeners.
        ArrayList<Integer> actions = new ArrayList<>();
        actions.add(1001);
        actions.add(1002);
        actions.add(1004);
        actions.add(9);
        actions.add(1003);
        actions.add(7);
        UIObserverManager.getInstance().registerObserver(mUIObserver, actions);
        hasInit = true;

        // Starts out as logged out with no account. It only leaves that state when the SIM cards
        // match those saved at the last login.
        mInLoginoutState = true;
        mAccount = "";
        AuthSimInfo simInfo = SimInfoUtil.getSimInfo(MyApplication.getApplication());
        if (simInfo != null) {
            String oldSimInfo = (String) SharePreferenceUtils.getDBParam("login_info", MyApplication.getApplication(), "login_sim_info", "");
            String oldImsi = (String) SharePreferenceUtils.getDBParam("login_info", MyApplication.getApplication(), "login_sim_imsi", "");
            // The two IMSIs are joined with a space, for example "A" and "B" become "A B". This is
            // compared with the string stored under login_sim_info, so any change of card in
            // either slot skips the restore.
            String newSimInfo = simInfo.getImsi1() + " " + simInfo.getImsi2();
            if (!TextUtils.isEmpty(newSimInfo)
                    && newSimInfo.equals(oldSimInfo)) {
                LogF.i(TAG, "----当前sim卡信息与缓存一致----");
                String defaultDataImsi = simInfo.getDefaultDataImsi();
                boolean defaultIsCmcc = simInfo.IsDefaultDataSimCmcc();
                // The account is restored only when the default data SIM passes
                // IsDefaultDataSimCmcc and its IMSI equals the one saved as login_sim_imsi.
                // Otherwise getLoginUserName keeps returning an empty string.
                if (defaultIsCmcc && !TextUtils.isEmpty(defaultDataImsi) && defaultDataImsi.equals(oldImsi)) {
                    mInLoginoutState = false;
                    mAccount = (String) SharePreferenceUtils.getDBParam("login_info", MyApplication.getApplication(), "login_account", "");
                }
            }
        }
    }

    /**
     * Calls the single weak listener with every observer action, on whatever thread the observer
     * delivers it.
     */
    private void notifyListener(int action, Intent intent) {
        if (mLoginListenerWeak != null) {
            LoginListener loginListener = mLoginListenerWeak.get();
            if (loginListener != null) {
                loginListener.onReceiveAction(action, intent);
            }
        }
    }

    public void setLoginListener(LoginListener listener) {
        mLoginListenerWeak = new WeakReference<>(listener);
    }

    /**
     * Detail listeners get the state together with the action and intent, and plain ones get only
     * the state. A listener that throws is logged and skipped, so the others are still called.
     * Listeners must not register or remove listeners from inside this callback, because the set
     * is being iterated under its lock.
     */
    private void notifyStateListener(int state, int action, Intent intent) {
        synchronized (mLoginStateListeners) {
            Iterator<WeakReference<LoginStateListener>> iterator = mLoginStateListeners.iterator();
            while(iterator.hasNext()) {
                WeakReference<LoginStateListener> listener = iterator.next();
                if(listener != null) {
                    LoginStateListener loginStateListener = listener.get();
                    LogF.i(TAG, "--------notifyStateListener--------" + listener);
                    if(loginStateListener != null) {
                        try {
                            if(loginStateListener instanceof LoginStateDetailListener) {
                                ((LoginStateDetailListener) loginStateListener).onLoginStateDetailChange(state, action, intent);
                            } else {
                                loginStateListener.onLoginStateChange(state);
                            }
                        } catch (Exception e) {
                            LogF.e(TAG, "--------notifyStateListener exception--------" + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * The current state is sent to the new listener before it is added, so it starts out in sync
     * without waiting for the next reply.
     */
    public void registerLoginListener(LoginStateListener listener) {
        synchronized (mLoginStateListeners) {
            LogF.i(TAG, "--------registerLoginListener--------" + listener);
            listener.onLoginStateChange(mLoginState);
            mLoginStateListeners.add(new WeakReference<>(listener));
        }
    }

    public void removeLoginListener(LoginStateListener listener) {
        synchronized (mLoginStateListeners) {
            LogF.i(TAG, "--------removeLoginListener--------" + listener);
            Iterator<WeakReference<LoginStateListener>> iterator = mLoginStateListeners.iterator();
            while(iterator.hasNext()) {
                WeakReference<LoginStateListener> weakRef = iterator.next();
                // Clears every entry that points to this listener, including duplicates, along
                // with any entry whose referent has been collected.
                if(weakRef.get() == listener || weakRef.get() == null) {
                    iterator.remove();
                }
            }
        }
    }

    public void setReloginError(boolean b, String msg, String errorCode) {
        this.isReloginError = b;
        this.reloginMsg = msg;
        this.reloginErrorCode = errorCode;
    }

    public boolean getReloginError() {
        return isReloginError;
    }

    public String getReloginMsg() {
        return reloginMsg;
    }

    public String getReloginErrorCode() {
        return reloginErrorCode;
    }

    public String getLoginToken() {
        return mToken;
    }


    /**
     * Returns an empty string while logged out. Otherwise it returns the in-memory account,
     * filling it from the stored login_account value on first use if that value is not empty.
     */
    public String getLoginUserName() {
        String account = "";
        if (mInLoginoutState) {
            return account;
        }
        if (TextUtils.isEmpty(mAccount)) {
            account = (String) SharePreferenceUtils.getDBParam("login_info", MyApplication.getApplication(), "login_account", "");
            if (!TextUtils.isEmpty(account)) {
                mAccount = account;
            }
            LogF.i(TAG, "-----mAccount : " + mAccount + " account : " + account + "-----");
        } else {
            account = mAccount;
        }
        return account;
    }

    /**
     * Skips the logout check and the stored value, so it also returns the account a login in
     * progress has just set.
     */
    public String getLoginingUserName() {
        LogF.i(TAG, "-----getLoginingUserName mAccount : " + mAccount + "-----");
        return mAccount;
    }

    /**
     * Reuses getLoginUserName, so during logout this passes an empty string to the number
     * formatter.
     */
    public String getLoginUserNameWithCountryCode() {
        String loginUserName = getLoginUserName();
        String loginUserNameWithCountryCode = NumberUtils.getDialablePhoneWithCountryCode(loginUserName);
        return loginUserNameWithCountryCode;
    }

    public String getLoginImsi() {
        return mImsi;
    }

    public int getLoginState() {
        return mLoginState;
    }

    public void setLoginState(int state) {
        mLoginState = state;
    }

    /**
     * Only state 2 counts as logged in; idle is 0, logging in is 1 and logging out is 3.
     */
    public boolean isLogined() {
        LogF.d(TAG, "  isLogined()..mLoginState:" + mLoginState);
        return mLoginState == 2;
    }

    public boolean isIdle() {
        return mLoginState == 0;
    }

    public boolean isLoging() {
        return mLoginState == 1;
    }

    public boolean isUnLoging() {
        return mLoginState == 3;
    }

    /**
     * Records the login start time on the application and marks this as a non-cache login. A simid
     * of -1 picks the default data SIM further down.
     */
    public void goLoginBySimId(Context context, int simid) {
        LogF.i(TAG, "-----goLoginBySimId---- simid : " + simid);
        MyApplication.APP_LOGIN_TIME = System.currentTimeMillis();
        mIsCacheLogin = false;
        getAppPasswordBySimId(context, simid);
    }

    /**
     * No credentials are sent here; it only asks the service for its current state (action 10),
     * which comes back through the observer.
     */
    public void goLoginByCache(Context context) {
        LogF.i(TAG, "-----goLoginByCache----");
        sysLoginState();
    }

    /**
     * Starts the SMS authentication first, then records an analytics event. The event's multi-card
     * value is true when getSimInfo reports more than one SIM.
     */
    public void goLoginBySms(Context context, String account, String smsCode) {
        LogF.i(TAG, "-----goLoginBySms----");
        MyApplication.APP_LOGIN_TIME = System.currentTimeMillis();
        mIsCacheLogin = false;
        mAccount = account;
        getAppPasswordBySms(context, account, smsCode);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Login_mode", "短验登录");
            jsonObject.put("is_multi_card", (getSimInfo(context).getSimCount() > 1) ? true : false);
            jsonObject.put("$is_first_time", true);
            SensorsUtils.buryPoint("SubmitLogin", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the account before authenticating, so loginServer uses it unless the SDK's account
     * callback replaces it.
     */
    public void goLoginByPassword(Context context, String account, String password) {
        LogF.i(TAG, "-----goLoginByPassword----");
        MyApplication.APP_LOGIN_TIME = System.currentTimeMillis();
        mIsCacheLogin = false;
        mAccount = account;
        getAppPasswordByPassword(context, account, password);
    }

    /**
     * Only asks the service to log out. Local fields change when the service answers with action 7
     * through the observer.
     */
    public void goLogout() {
        LogF.i(TAG, "-----goLogout----");
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 7;
        IPCUtils.getInstance().send(msg);
    }


    /**
     * Reports the account and SIM id once one-tap authentication has produced a token.
     */
    public interface INumCallback {
        void onSuccess(String account, int simId);
    }

    /**
     * 获取统一认证返回
     *
     * @param context
     * @param simId
     */
    public void getAppPasswordBySimId(Context context, int simId, final INumCallback mINumCallback) {
        // Stores the account and password, then the token and SIM id, without logging in. The
        // callback gets whatever mAccount holds when the token arrives, so that is the SDK's
        // account only if that callback came first. Failures are only logged, and the callback is
        // never called.
        TokenStartTime = SystemClock.elapsedRealtime();
        AuthWrapper authWrapper = AuthWrapper.getInstance(context);
        authWrapper.getAppPasswordBySimId(simId, new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int errorCode) {
                LogF.e(TAG, "---getAppPasswordBySimId---统一认证失败：" + errorCode);
            }

            @Override
            public void onSuccess(String account, String password) {
                LogF.i(TAG, "---get account onSuccess：" + account);
                mAccount = account;
                mPassword = password;
            }

            @Override
            public void onSuccess(String token) {
                LogF.i(TAG, "---get account onSuccess：token");
                mToken = token;
                mSimId = simId;
                mINumCallback.onSuccess(mAccount, mSimId);
            }
        });
    }

    /**
     * With sid -1 the default data SIM is used. If the account, password and token are all cached
     * for that same SIM, the SDK is skipped and the stored values are sent straight to
     * loginServer. Otherwise the account is blanked and a fresh one-tap authentication runs.
     */
    public void getAppPasswordBySimId(Context context, int sid) {
        int simId;
        if (sid == -1) {
            simId = getSimInfo(context).getDefaultDataSimId();
        } else {
            simId = sid;
        }
        if (!TextUtils.isEmpty(mAccount)
                && !TextUtils.isEmpty(mPassword)
                && !TextUtils.isEmpty(mToken)
                && simId == mSimId) {
            LogF.i(TAG, "---已通过统一认证获取了信息：" + mAccount + "---" + simId);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The login screen gets action 1003 with code -100 both here and when a fresh token
            // arrives. Real SDK failures carry the SDK's error code instead.
            bundle.putInt("action", 1003);
            bundle.putInt("authFailCode", -100);
            intent.putExtras(bundle);
            dispatchOnFailedLoginListener(intent);

            String imsi = "";
            AuthSimInfo simInfo = getSimInfo(context);
            // SIM id 0 always maps to the first slot's IMSI. Any other id must match simId1 or
            // simId2. An unknown id logs an error and sends an empty IMSI.
            if (simId == 0 || simId == simInfo.getSimId1()) {
                imsi = simInfo.getImsi1();
            } else if (simId == simInfo.getSimId2()) {
                imsi = simInfo.getImsi2();
            } else {
                LogF.e(TAG, "-----simid error----");
            }
            mImsi = imsi;
            loginServer(context, mAccount, mPassword, mToken, mImsi, mIsCacheLogin);
        } else {
            // Clearing the account first means a stale number is not sent if the token callback
            // comes without an account callback.
            mAccount = "";
            AuthWrapper authWrapper = AuthWrapper.getInstance(context);
            if (MyApplication.INCLUDE_YOUSHU) {
                MobileAgent.onEvent(context, "One-click_login_Initiate");
            }
            authWrapper.getAppPasswordBySimId(simId, new AuthWrapper.RequestTokenListener() {
                @Override
                public void onFail(int errorCode) {
                    LogF.e(TAG, "统一认证（一键登录） onFail errorCode: " + errorCode);

                    if (MyApplication.INCLUDE_YOUSHU) {
                        MobileAgent.onEvent(context, "One-click_login_failure", "" + errorCode);
                    }

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 1003);
                    bundle.putInt("authFailCode", errorCode);
                    intent.putExtras(bundle);
                    dispatchOnFailedLoginListener(intent);
                }

                // Measures the time since TokenStartTime in milliseconds. That static is set by
                // whichever auth call started last, and this method does not set it, so the figure
                // depends on an earlier call.
                @Override
                public void onSuccess(String account, String password) {
                    LogF.i(TAG, "---go login onSuccess：" + account);
                    TokenEndTime = SystemClock.elapsedRealtime() - TokenStartTime;

                    if (MyApplication.INCLUDE_YOUSHU) {
                        MobileAgent.onEvent(context, "One-click_login_success", String.valueOf(TokenEndTime));
                    }

                    mAccount = account;
                    mPassword = password;
                }

                // The token is the last step: it tells the login screen (code -100), picks the
                // IMSI for the chosen SIM and sends everything to the service.
                @Override
                public void onSuccess(String token) {
                    LogF.i(TAG, "---getAppPasswordBySimId onSuccess token");
                    LogF.i(TAG, "---get lock---");

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 1003);
                    bundle.putInt("authFailCode", -100);
                    intent.putExtras(bundle);
                    dispatchOnFailedLoginListener(intent);

                    mToken = token;
                    String imsi = "";

                    AuthSimInfo simInfo = getSimInfo(context);
                    if (simId == 0 || simId == simInfo.getSimId1()) {
                        imsi = simInfo.getImsi1();
                    } else if (simId == simInfo.getSimId2()) {
                        imsi = simInfo.getImsi2();
                    } else {
                        LogF.e(TAG, "-----simid error----");
                    }
                    mImsi = imsi;
                    loginServer(context, mAccount, mPassword, mToken, mImsi, mIsCacheLogin);
                }
            });
        }
    }

    /**
     * Every auth result for the login screen passes through here as action 1003, with the SDK code
     * or -100 in authFailCode.
     */
    private void dispatchOnFailedLoginListener(final Intent intent) {
        // The sign-in SDK answers on its own thread, while the listener (the login screen) updates
        // its views and toasts: it hears this result on the main thread, as it hears the service's.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatchOnFailedLoginListener(intent);
                }
            });
            return;
        }
        if (mLoginListenerWeak != null) {
            LoginListener loginListener = mLoginListenerWeak.get();
            if (loginListener != null) {
                loginListener.onReceiveAction(1003, intent);
            }
        }
    }

    /**
     * Cached login: the given account only goes to the SDK, while loginServer sends the fields
     * already in memory, including mAccount, mPassword and mImsi.
     */
    public void getAccessToken(Context context, String account) {
        TokenStartTime = SystemClock.elapsedRealtime();

        if (MyApplication.INCLUDE_YOUSHU) {
            MobileAgent.onEvent(context, "Cached_login_Initiate");
        }

        AuthWrapper authWrapper = AuthWrapper.getInstance(context);
        authWrapper.getRcsAuth(account, new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int errorCode) {
                LogF.e(TAG, "统一认证（缓存登录） onFail errorCode: " + errorCode);

                TokenEndTime = SystemClock.elapsedRealtime() - TokenStartTime;

                if (MyApplication.INCLUDE_YOUSHU) {
                    MobileAgent.onEvent(context, "Cached_login_failure", String.valueOf(TokenEndTime) + "@@" + errorCode);
                }

                // For these three SDK codes the failure does not reach the login screen. Login
                // still goes ahead with the token already held, which may be empty. Any other code
                // is sent to the screen as action 1003.
                if (errorCode == 102101
                        || errorCode == 102102
                        || errorCode == 102302) {

                    loginServer(context, mAccount, mPassword, mToken, mImsi, mIsCacheLogin);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 1003);
                    bundle.putInt("authFailCode", errorCode);
                    intent.putExtras(bundle);
                    dispatchOnFailedLoginListener(intent);
                }
            }

            // This route ignores the account and password callback, so the cached mAccount and
            // mPassword stay as they are.
            @Override
            public void onSuccess(String account, String password) {
                LogF.i(TAG, "------getAccessToken---- onSuccess account: " + account);
            }

            @Override
            public void onSuccess(String token) {
                LogF.i(TAG, "------getAccessToken---- onSuccess token");

                TokenEndTime = SystemClock.elapsedRealtime() - TokenStartTime;

                if (MyApplication.INCLUDE_YOUSHU) {
                    MobileAgent.onEvent(context, "Cached_login_success", String.valueOf(TokenEndTime));
                }

                mToken = token;
                loginServer(context, mAccount, mPassword, mToken, mImsi, mIsCacheLogin);
            }

        });

    }

    //短信验证码登录
    public void getAppPasswordBySms(Context context, String account, String smsCode) {
        TokenStartTime = SystemClock.elapsedRealtime();
        if (MyApplication.INCLUDE_YOUSHU) {
            MobileAgent.onEvent(context, "SMS_login_Initiate");
        }
        AuthWrapper authWrapper = AuthWrapper.getInstance(context);
        // The SMS code serves as a temporary password. The account and password callback replaces
        // the account set by goLoginBySms.
        authWrapper.getAuthByTempPassword(account, smsCode, new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int errorCode) {
                LogF.e(TAG, "统一认证（短信验证码登录） onFail errorCode: " + errorCode);
                TokenEndTime = SystemClock.elapsedRealtime() - TokenStartTime;
                if (MyApplication.INCLUDE_YOUSHU) {
                    MobileAgent.onEvent(MyApplication.getAppContext(), "SMS_login_failure", String.valueOf(TokenEndTime) + "@@" + errorCode);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1003);
                bundle.putInt("authFailCode", errorCode);
                intent.putExtras(bundle);
                dispatchOnFailedLoginListener(intent);
            }

            @Override
            public void onSuccess(String token) {
                LogF.i(TAG, "------getAppPasswordBySms---- onSuccess token");
                TokenEndTime = SystemClock.elapsedRealtime() - TokenStartTime;
                if (MyApplication.INCLUDE_YOUSHU) {
                    MobileAgent.onEvent(MyApplication.getAppContext(), "SMS_login_success", String.valueOf(TokenEndTime));
                }
                mToken = token;
                // The IMSI is cleared because an SMS login is not tied to a SIM slot.
                mImsi = "";
                loginServer(context, mAccount, mPassword, mToken, mImsi, mIsCacheLogin);
            }

            @Override
            public void onSuccess(String account, String password) {
                LogF.i(TAG, "------getAppPasswordBySms---- onSuccess account: " + account);
                mAccount = account;
                mPassword = password;
            }
        });
    }

    /**
     * Same flow as the SMS route, but it records no analytics events. Failures reach the login
     * screen as action 1003 with the SDK code.
     */
    public void getAppPasswordByPassword(Context context, String account, String password) {
        LogF.d(TAG, "getAppPasswordByPassword---");
        TokenStartTime = SystemClock.elapsedRealtime();
        AuthWrapper authWrapper = AuthWrapper.getInstance(context);
        authWrapper.getAuthByPassword(account, password, new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int errorCode) {
                LogF.e(TAG, "------getAppPasswordByPassword---- onFail：" + errorCode);
                TokenEndTime = SystemClock.elapsedRealtime() - TokenStartTime;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1003);
                bundle.putInt("authFailCode", errorCode);
                intent.putExtras(bundle);
                dispatchOnFailedLoginListener(intent);
            }

            @Override
            public void onSuccess(String token) {
                LogF.i(TAG, "------getAppPasswordByPassword---- onSuccess token");
                TokenEndTime = SystemClock.elapsedRealtime() - TokenStartTime;
                mToken = token;
                // Cleared for the same reason as in the SMS route: the password login belongs to
                // no SIM.
                mImsi = "";
                loginServer(context, mAccount, mPassword, mToken, mImsi, mIsCacheLogin);
            }

            @Override
            public void onSuccess(String account, String password) {
                LogF.i(TAG, "------getAppPasswordByPassword---- onSuccess account: " + account);
                mAccount = account;
                mPassword = password;
            }
        });
    }

    /**
     * Numbers that PhoneUtils.isNotChinaNum does not flag get a "+86" prefix, so "123" would be
     * sent as "+86123". Only the outgoing message changes; mAccount keeps the bare number.
     */
    public void loginServer(Context context, String acount, String password, String token, String imsi, boolean isCacheLogin) {
        LogF.i(TAG, "----login acount: " + acount + " imsi: " + imsi);
        if (!PhoneUtils.isNotChinaNum(acount)) {
            acount = "+86" + acount;
        }
        String imei = AndroidUtil.getDeviceId(context);
        LogF.i(TAG, "----login acount: " + acount + " imsi: " + imsi);
        SendServiceMsg msg = new SendServiceMsg();
        // Action 6 with the full credential bundle; goLogin sends the same action with an empty
        // bundle.
        msg.action = 6;
        msg.bundle.putString("token", token);
        msg.bundle.putString("account", acount);
        msg.bundle.putString("password", password);
        msg.bundle.putString("imsi", imsi);
        msg.bundle.putString("imei", imei);
        msg.bundle.putBoolean("cache_login", isCacheLogin);
        IPCUtils.getInstance().send(msg);
    }

    /**
     * Swaps in an empty snapshot, so the next updateDefaultDataSimId sees zero SIMs and returns
     * false.
     */
    public void clearSimInfo() {
        synchronized (mAuthSimInfo) {
            mAuthSimInfo = new AuthSimInfo();
        }
    }

    /**
     * Returns true only when the snapshot holds two SIMs, the API level is above 21, and the
     * system's default data subscription now matches a different slot than before.
     */
    public boolean updateDefaultDataSimId(Context context) {
        synchronized (mAuthSimInfo) {
            if (mAuthSimInfo.getSimCount() == 2 && Build.VERSION.SDK_INT > 21) {
                int defaultSubId = 0;

                // API 24 and later has a public call; older versions reach the hidden
                // getDefaultDataSubId through reflection, and if that fails defaultSubId stays 0.
                if (Build.VERSION.SDK_INT >= 24) {
                    defaultSubId = SubscriptionManager.getDefaultDataSubscriptionId();
                }else{
                    try {
                        Class  cls = SubscriptionManager.class;
                        Method method = cls.getDeclaredMethod("getDefaultDataSubId");
                        defaultSubId = (int) method.invoke(SubscriptionManager.from(context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A subscription id that matches neither slot leaves the default unchanged, so the
                // method returns false.
                int oldSimId = mAuthSimInfo.getDefaultDataSimId();
                if (defaultSubId == mAuthSimInfo.getSubId1()) {
                    mAuthSimInfo.setDefaultDataSimId(mAuthSimInfo.getSimId1());
                } else if (defaultSubId == mAuthSimInfo.getSubId2()) {
                    mAuthSimInfo.setDefaultDataSimId(mAuthSimInfo.getSimId2());
                }
                if (oldSimId != mAuthSimInfo.getDefaultDataSimId()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Delegates to SimInfoUtil on every call; it does not read or update mAuthSimInfo.
     */
    public AuthSimInfo getSimInfo(Context context) {
        return SimInfoUtil.getSimInfo(context);
    }

    public void keepAlive() {
        IPCUtils.getInstance().keepAlive();
    }

    public boolean isCacheLogin() {
        return mIsCacheLogin;
    }

    /**
     * Blanks all five stored login values. After this, the next init finds no matching SIM string
     * and starts logged out.
     */
    public void clearLocalCache() {
        LogF.d(TAG, "---清除本地缓存---");
        SharePreferenceUtils.setDBParam("login_info", MyApplication.getApplication(), "login_sim_info", "");
        SharePreferenceUtils.setDBParam("login_info", MyApplication.getApplication(), "login_sim_imsi", "");
        SharePreferenceUtils.setDBParam("login_info", MyApplication.getApplication(), "login_account", "");
        SharePreferenceUtils.setDBParam("login_info", MyApplication.getApplication(), "login_password", "");
        SharePreferenceUtils.setDBParam("login_info", MyApplication.getApplication(), "login_token", "");
    }

    /**
     * A trailing separator is added, then children are removed depth-first. The first file or
     * subdirectory that fails stops the loop and returns false, and whatever was already deleted
     * stays deleted.
     */
    public boolean deleteDirectory(String sPath) {
        boolean flag = true;
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + sPath + "不存在！");
            return false;
        }
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Entries that are neither files nor directories are skipped, but dirFile.delete() then
        // fails because the directory is not empty.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false for a missing path or a directory as well as for a failed delete, so callers
     * cannot tell these cases apart.
     */
    public static boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + sPath + "成功！");
                flag = true;
            } else {
                System.out.println("删除单个文件" + sPath + "失败！");
            }
        } else {
            System.out.println("删除单个文件失败：" + sPath + "不存在！");
        }
        return flag;
    }


    /**
     * Runs only when external storage is mounted. It copies the source file one character at a
     * time into trace.txt under that storage, and any error is printed rather than thrown.
     */
    private void copyAnrLog() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            String sdPath = sdCardDir.getPath() + "/anrlog/rcs";


            FileReader input = null;
            FileWriter output = null;
            try {
                File anrFile = new File("/data/anr/anr_2018-06-29-15-45-36-978");
                if (anrFile.exists()) {
                    input = new FileReader(anrFile);
                    output = new FileWriter(sdPath + "/trace.txt");
                    // read() returns -1 at end of file, which ends the copy.
                    int read = input.read();
                    while (read != -1) {
                        output.write(read);
                        read = input.read();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception ex) {
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception ex) {
                    }
                }
            }

            File file = new File(sdPath + "/trace.txt");
            if (file.exists()) {

            }
        }
    }

    /**
     * Sets the flag that makes getLoginUserName return an empty string; it is not touched by state
     * listeners.
     */
    public void setLoginOut(boolean b) {
        mInLoginoutState = b;
    }

    public boolean getLoginOutState() {
        return mInLoginoutState;
    }

    /**
     * Action 6 with no token or account in the bundle, unlike loginServer.
     */
    public void goLogin() {
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 6;
        IPCUtils.getInstance().send(msg);
    }

    public boolean getShouldAutoLogin() {
        return mShouldAutoLogin;
    }

    /**
     * Asks the IPC helper on every call; nothing is cached here.
     */
    public boolean isLimitUser() {
        boolean isLimit = IPCUtils.getInstance().isLimitUser();
        LogF.d(TAG, "---是否是受限用户：" + isLimit + "---");
        return isLimit;
    }

    /**
     * Flushes both logs, then waits 1000 ms on the main looper before starting the upload service,
     * which gives the flushed data a moment to reach storage.
     */
    public static void upLoadLoginLog(final Context context, final String phone, final int daysOffset, final String errorCode) {
        IPCUtils.getInstance().flushLog();
        XLogHelper.flush();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UploadLogUtil.startUploadLoginLogService(context, phone, daysOffset, errorCode);
            }
        }, 1000);
    }

    /**
     * Receives the six actions registered in init. Only 1001 and 7 change fields here, and every
     * action is then passed to both kinds of listener with the state as it is after that update.
     */
    private UIObserver mUIObserver = new UIObserver() {
        @Override
        protected void onReceiveAction(int action, Intent intent) {
            LogF.i(TAG, "--------onReceiveAction-------- action:" + action);
            if (action == 1001) {
                // A state reply always ends the logged-out mode and reloads the account from
                // storage, whatever state it reports.
                mLoginState = intent.getIntExtra("loginState", -1);
                mInLoginoutState = false;
                mAccount = (String) SharePreferenceUtils.getDBParam("login_info", MyApplication.getApplication(), "login_account", "");
                LogF.i(TAG, "--------LOGIN_STATE_ACTION-------- state:" + mLoginState);
                // Work that runs after login: each flagged block runs once per session, while the
                // navigation request, auth URL load and "@pc" sync run on every state-2 reply.
                if (mLoginState == 2) {
                    ApplicationUtils.setMobileByLogin(MyApplication.getAppContext(), mAccount);

                    // Links the analytics user to the account once, and adds a profile only when a
                    // nickname exists.
                    if (!mHasLinkSensorsLogin) {
                        mHasLinkSensorsLogin = true;

                        // 绑定神策用户身份, 登录账号识别
                        SensorsUtils.buryLogin(mAccount);
                        String myNickName = AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(MyApplication.getAppContext());
                        if (!TextUtils.isEmpty(myNickName)) {
                            SensorsUtils.buryProfile(MyApplication.getAppContext(), myNickName, mAccount);
                        }
                    }

                    if (!mHasGetPersonalCfg) {
                        mHasGetPersonalCfg = true;
                        final ManagePersonalCfg managePersonalCfg = ManagePersonalCfg.getInstance(MyApplication.getApplication());
                        // The personal config fetch runs on a plain new thread so the observer
                        // callback is not blocked.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                managePersonalCfg.getPersonalCfg();
                            }
                        }).start();
                    }

                    if (!mHasSysGroup) {
                        mHasSysGroup = true;
                        GroupOperationUtils.groupListSub();
                    }

                    if (!mHasRedPaper) {
                        RedpagerProxy.g.getUiInterface().initRedPaper(MyApplication.getApplication());
                        mHasRedPaper = true;
                    }

                    NavigationUtil singleton = NavigationUtil.getInstance();
                    singleton.sendRequest(mAccount);
                    LoadAuthUrlUtil.getInstance().loadAuthUrl(MyApplication.getAppContext());
                    ComposeMessageActivityControl.rcsImMsgSendSync("@pc");
                    //更新消息状态
                    if (!mHasUpdateMsgState) {
                        // Message state updates run on a background thread through the async
                        // helper; the flag is set first, so a second state-2 reply does not start
                        // another one.
                        mHasUpdateMsgState = true;
                        RxAsyncHelper<String> helper = new RxAsyncHelper<String>("");
                        helper.runInThread(new Func1<String, Object>() {
                            @Override
                            public Object call(String s) {
                                GroupChatUtils.updateMsgByGroupChat(MyApplication.getAppContext());
                                MessageUtils.updateMsg(MyApplication.getAppContext());
                                return null;
                            }
                        }).subscribe();
                    }
                }
            } else if (action == 7) {
                // A logout that cleans the cache also clears credentials and sets the logged-out
                // flag; otherwise only flags and state are reset, so a cached login can reuse the
                // token.
                boolean cleanCache = intent.getBooleanExtra("CLEAN_CACHE", false);
                if (cleanCache) {
                    reset(true);
                } else {
                    resetState();
                }
            }
            // Runs for every registered action, including 1001 replies that report a state other
            // than 2.
            notifyListener(action, intent);
            notifyStateListener(mLoginState, action, intent);
        }
    };

    /**
     * Action 10 asks the service for its login state; the answer comes back as an observer action.
     */
    public void sysLoginState() {
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 10;
        IPCUtils.getInstance().send(msg);
    }

    /**
     * Only the confirm button is registered for clicks, and clicking it dismisses the dialog. The
     * message is written into tv_content after show().
     */
    public void showSimpleTipDialog(Context context, String msg) {
        UVDialog uvDialog = new UVDialog(context, R.layout.layout_simple_tip, new int[]{R.id.btn_confirm});
        uvDialog.setOnItemClickListener(new UVDialog.OnItemClickListener() {
            @Override
            public void onItemClick(UVDialog dialog, View itemView) {
                if (itemView.getId() == R.id.btn_confirm) {
                    dialog.dismiss();
                }
            }
        });

        uvDialog.show();
        TextView tv = (TextView) uvDialog.findViewById(R.id.tv_content);
        tv.setText(msg);
    }

    /**
     * The cases fall through on purpose: SIM types 4, 1 and 2 all give 0, types 5 and 3 give 1,
     * and any other type gives -1. Each case it passes through logs its own line.
     */
    public int checkLoginType(Context context) {
        int type = -1;
        switch (getSimInfo(context).simType()) {
            case 4:
                LogF.i(TAG, "single sim cmcc ..");
            case 1:
                LogF.i(TAG, "two sim cmcc ..");
            case 2:
                LogF.i(TAG, "two sim cmcc and other ..");
                type = 0;
                break;
            case 5:
                LogF.i(TAG, "one sim other ..");
            case 3:
                LogF.i(TAG, "two sim other");
                type = 1;
                break;
            default:
                LogF.i(TAG, "no sim ..");
                type = -1;
                break;
        }
        return type;
    }

}
