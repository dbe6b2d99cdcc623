/*
 * Runs the RCS sign-in flow as one shared state machine. Service actions, SIM and connectivity
 * broadcasts and SDK callbacks are each turned into messages on one Handler, whose handlers run
 * the steps in order. A try step reads SIM info and the stored credentials, then picks a cache
 * login (stored account plus a fresh token) or an auto login (credentials fetched by SIM id). A
 * token leads to dm and cp, cp success leads to login, and registration changes either save the
 * credentials or queue a logout. mLoginFlowId and mIsBlock let a logout or SIM change discard
 * pending auth callbacks and queued steps, and outcomes reach the app as Bundles keyed by an
 * action code.
 */
package com.ixvono.business.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.zenrimex.cmcc.app.lemon.MtcCliConstants;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.business.util.SimInfoUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.RcsPreferences;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.ixvono.core.juphoonwrapper.ILoginWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;

public class BusinessLoginLogic extends BusinessBaseLogic implements MtcCliConstants {
    private static final String TAG = "BusinessLoginLogic";

    private static BusinessLoginLogic loginLogic;
    private Context mContext;
    private String mAccount = "";
    private String mPassword = "";
    private String mToken = "";
    private String mImsi = "";
    /**
     * Set by a logout or SIM removal and cleared only when handleTryLogin starts a new attempt.
     * While it is true, the auth-error, dm/cp, cp-error, cp-retry, go-login, login-state and
     * password handlers do nothing.
     */
    private boolean mIsBlock;// 是否阻塞
    private boolean mIsCacheLogin; // 是否是缓存登录
    /**
     * Set when a login step finds no network. The connectivity receiver then calls tryLogin once
     * the network is back; otherwise it only checks whether the default data SIM changed.
     */
    private boolean mShouldAutoLogin;
    /**
     * Snapshot taken by each handleTryLogin. It supplies the SIM id and IMSI for auto login, the
     * SIM pair saved on success, and the default data IMSI used to detect a card switch.
     */
    private AuthSimInfo mSimInfo;
    private static final long MAX_RECONNECT_TIME = 32 * 1000;
    private static final long MIN_RECONNECT_TIME = 1000;
    /**
     * Backoff delay for retries, in milliseconds. It doubles after each scheduled retry and is
     * capped: 1000, 2000, 4000, 8000, 16000, 32000, 32000. It is reset by handleDmCp,
     * handleGoLogin and a logout that returns to WAITING_STATE.
     */
    private long reAutoConnectTime = MIN_RECONNECT_TIME;
    /**
     * Message codes handled by mHandler; only their distinctness matters.
     */
    private static final int TRY_LOGIN = 0;
    private static final int AUTH_ERROR = 1;
    private static final int GO_DMCP = 2;
    private static final int CP_ERROR = 3;
    private static final int GO_CP = 4;
    private static final int GO_LOGIN = 5;
    private static final int HANDLE_LOGIN_STATE = 6;
    private static final int HANDLE_PASSWORD_ERROR = 7;
    private static final int GO_RELOGIN = 8;
    private static final int GO_LOGOUT = 9;
    /**
     * Generation counter captured by each auth request and bumped on logout or SIM change. For
     * example, a request made with flow 3 whose callback arrives after a logout raised the counter
     * to 4 fails the flowId == mLoginFlowId test, so it queues nothing.
     */
    private int mLoginFlowId = 0;
    private ILoginWrapper loginWrapper;// 通用sdk封装类--登录注册模块

    /**
     * Same values as the arg1 flag read by logout: 1 wipes the cached login and tells the app, 0
     * only stops the session.
     */
    public static final int CLOSE_AND_LOGOUT = 1; // 关闭RCS并登出

    public static final int ONLY_CLOSE = 0; // 只关闭RCS

    /**
     * handleTryLogin only proceeds from WAITING_STATE, and service action 6 only from
     * WAITING_STATE or STOP_STATE. LOADING_STATE and LOADED_STATE therefore make further tries
     * no-ops until a handler moves the state back.
     */
    private int mLoginFlowState = 0;
    public static final int WAITING_STATE = 0; // 等待登录
    public static final int LOADING_STATE = 1; // 执行登录过程中
    public static final int LOADED_STATE = 2; // 登录成功
    public static final int STOP_STATE = 3; // RCS关闭状态

    public static final int Y = 1; // 可用
    public static final int N = 0; // 不可用

    /**
     * Last Bundle stored by the notify methods, except notifyAppLogout. It is cleared by the
     * service logout action and replayed by sysLoginState.
     */
    private Bundle mErrorAction;
    /**
     * Values sent as simErrorCode with action 1004.
     */
    public static final int SIM_CARD_READY = 8000; // 帐号可以使用
    public static final int NO_SIM_CARD = 8001; // 无卡
    public static final int NO_CMCC_DEFALT_DATA_CARD = 8002; // 没有移动默认数据卡


    /**
     * Registered on the application context by the constructor. With zero SIMs it blocks the flow
     * and queues a logout that clears the cache and returns to WAITING_STATE; otherwise it queues
     * a try. It then reports the SIM state to the app.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.SIM_STATE_CHANGED")) {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int state = tm.getSimState();
                LogF.i(TAG, "--------sim 变动状态--------" + state);

                AuthSimInfo simInfo = SimInfoUtil.getSimInfo(mContext);
                if (simInfo != null) {

                    if (simInfo.getSimCount() <= 0) {
                        // Blocking and bumping the flow id before the logout is queued makes
                        // handler steps still in the queue and pending auth callbacks of the old
                        // attempt do nothing.
                        mIsBlock = true;
                        mLoginFlowId++;

                        Message msg = mHandler.obtainMessage();
                        msg.what = GO_LOGOUT;
                        msg.arg1 = 1;
                        msg.arg2 = 1;
                        mHandler.sendMessage(msg);

                    } else {
                        tryLogin();
                    }
                    // Reports SIM_CARD_READY when the default data card passes
                    // IsDefaultDataSimCmcc; otherwise it reports NO_SIM_CARD or
                    // NO_CMCC_DEFALT_DATA_CARD depending on the SIM count.
                    boolean defaultIsCmcc = simInfo.IsDefaultDataSimCmcc();
                    if (!defaultIsCmcc) {
                        if (simInfo.getSimCount() <= 0) {
                            notifySimStateToApp(NO_SIM_CARD);
                        } else {
                            notifySimStateToApp(NO_CMCC_DEFALT_DATA_CARD);
                        }

                    } else {
                        notifySimStateToApp(SIM_CARD_READY);
                    }
                }

            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                LogF.i(TAG, "--------网络状态变动--------");
                if (AndroidUtil.isNetworkConnected(context)) {
                    // A true flag means an earlier step stopped for lack of network, so the
                    // attempt is simply restarted.
                    if (mShouldAutoLogin) {
                        LogF.i(TAG, "-----tryCacheLogin when network ok-----");
                        tryLogin();
                    }else{
                        LogF.i(TAG, "-----check default data sim-----");
                        AuthSimInfo simInfo = SimInfoUtil.getSimInfo(context);
                        // 默认数据卡变化时登出并重新登录
                        if(null != simInfo && null != mSimInfo && !TextUtils.isEmpty(mSimInfo.getDefaultDataImsi()) && !mSimInfo.getDefaultDataImsi().equals(simInfo.getDefaultDataImsi())){
                            // The check needs a non-empty default data IMSI remembered from the
                            // last try. The logout is queued with arg2 1, so it sets WAITING_STATE
                            // before the TRY_LOGIN queued after it runs on the same handler. That
                            // try then clears the block.
                            mIsBlock = true;
                            mLoginFlowId++;

                            Message msg = mHandler.obtainMessage();
                            msg.what = GO_LOGOUT;
                            msg.arg1 = 1;
                            msg.arg2 = 1;
                            mHandler.sendMessage(msg);

                            tryLogin();
                        }
                    }

                }
            }

        }
    };

    /**
     * Creates the instance on the first call. The field initializer builds mHandler with
     * Handler(), which binds it to the calling thread's Looper, so the first call must come from a
     * thread that has one.
     */
    public static BusinessLoginLogic getInstence() {
        if (loginLogic == null) {
            loginLogic = new BusinessLoginLogic();
        }
        return loginLogic;
    }

    /**
     * Gets the SDK login wrapper, initialises it with the service context, then listens for SIM
     * and connectivity changes for the life of the process.
     */
    private BusinessLoginLogic() {
        loginWrapper = SdkWrapperManager.getLoginWrapper();
        mContext = getRcsService();
        loginWrapper.init(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        MyApplication.getAppContext().registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Subscribes to the service actions that onReceiveAction handles: 6 login, 7 logout, 8
     * relogin, 10 state sync.
     */
    @Override public void initActionListener() {
        addActionListener(6);

        addActionListener(7);

        addActionListener(8);

        addActionListener(10);
    }

    @Override public void onReceiveAction(SendServiceMsg msg) {
        LogF.d(TAG, "---onReceiveAction-----msg.action :" + msg.action);
        // A login request is ignored while an attempt is loading or already loaded. From
        // STOP_STATE it is reset to WAITING_STATE so handleTryLogin accepts the queued try.
        if (msg.action.intValue() == 6) {
            LogF.d(TAG, "---onReceiveAction-----login");
            if (mLoginFlowState == STOP_STATE || mLoginFlowState == WAITING_STATE) {
                mLoginFlowState = WAITING_STATE;
                tryLogin();

            }
        } else if (msg.action.intValue() == 7) {
            LogF.d(TAG, "---onReceiveAction-----logout");
            mIsBlock = true;
            // arg1 1 wipes the cached credentials and notifies the app. arg2 0 leaves the flow in
            // STOP_STATE, so later tries from broadcasts are ignored until action 6 arrives again.
            mLoginFlowId++;
            Message logoutMsg = mHandler.obtainMessage();
            logoutMsg.what = GO_LOGOUT;
            logoutMsg.arg1 = 1;
            logoutMsg.arg2 = 0;
            mHandler.sendMessage(logoutMsg);

            // The stored error is cleared at once, while the logout itself runs later on the
            // handler.
            clearErrorState();

        } else if (msg.action.intValue() == 8) {
            relogin();

        } else if (msg.action.intValue() == 10) {
            sysLoginState();
        }
    }

    /**
     * Every new attempt goes through the handler, so the permission and state checks in
     * handleTryLogin run in queue order with the other steps.
     */
    public void tryLogin() {
        LogF.i(TAG, "-----tryLogin-----");
        mHandler.sendEmptyMessage(TRY_LOGIN);
    }

    private void dm(String account, String password, String imei, String imsi, String cmccToken) {

        // Without a network the flow returns to WAITING_STATE and marks itself for the
        // connectivity receiver to restart it. Only dm is skipped here; the caller goes on to cp.
        if (!AndroidUtil.isNetworkConnected(mContext)) {
            LogF.i(TAG, "-----no network-----");
            mShouldAutoLogin = true;
            mLoginFlowState = WAITING_STATE;
            return;
        }

        mShouldAutoLogin = false;
        LogF.d(TAG, "---dm-----");
        loginWrapper.dm(account, password, imei, imsi, cmccToken);
    }


    private void cp(String token) {
        LogF.d(TAG, "---cp-----");
        loginWrapper.cp(token);
    }

    private void relogin() {
        LogF.d(TAG, "---relogin-----");
        loginWrapper.relogin();
    }

    /**
     * With flag 1 the cached login is wiped and the app gets action 7 with CLEAN_CACHE before the
     * SDK session is stopped. Any other flag only stops the session and clears the binder maps.
     */
    private void logout(int clearCacheFlag) {
        LogF.d(TAG, "---logout-----");
        if (clearCacheFlag == 1) {
            clearLocalCache();
            notifyAppLogout(clearCacheFlag);
        }
        loginWrapper.logout();
        RcsImServiceBinder.clearAllMaps();
    }

    private void login(String account, String password) {
        LogF.d(TAG, "login  account: " + account);
        loginWrapper.login(account, password);
    }
    /**
     * Resends the last stored outcome so the app can catch up; it sends nothing if none is stored
     * or it was cleared.
     */
    public void sysLoginState() {


        LogF.d(TAG, "sysLoginState");
        if (getErrorAction() != null) {
            sendMsgToApp(getErrorAction());
        }
    }

    /**
     * Set by handleTryLogin. A successful registration only saves the credentials when this is
     * false, since a cache login already has them stored.
     */
    public boolean isCacheLogin() {
        return mIsCacheLogin;
    }

    public void setCacheLogin(boolean flag) {
        mIsCacheLogin = flag;
    }

    public String getLoginedUser() {
        String userName = loginWrapper.getLoginedUser();

        LogF.e(TAG, "--- getLoginedUser userName:" + userName + " ------");
        return userName;
    }

    public void setErrorAction(Bundle action) {

        mErrorAction = action;
    }

    public Bundle getErrorAction() {

        return mErrorAction;
    }

    public int getLoginFlowState() {
        return mLoginFlowState;
    }
    public Boolean isShouldAutoLogin() {
        return mShouldAutoLogin;
    }
    public int getLoginState() {
        int state = loginWrapper.getLoginState();
        LogF.e(TAG, "--- getLoginState state:" + state + " ------");
        return state;
    }


    public void sendBroadcast(Intent intent) {
        mContext.sendBroadcast(intent);
    }



    

    /**
     * The SDK callbacks below only post messages, so their handling runs in queue order with the
     * rest of the flow on mHandler's thread.
     */
    public void onRcsCpCbCpOk() {
        LogF.d(TAG, "onRcsCpCbCpOk");
        mHandler.sendEmptyMessage(GO_LOGIN);

    }

    /**
     * Version and error code travel as arg1 and arg2 to handleCpError.
     */
    public void onRcsCpCbCpFailed(final int version, final int errorCode) {
        LogF.d(TAG, "onRcsCpCbCpFailed version : " + version + " errorCode : " + errorCode);

        Message msg = mHandler.obtainMessage();
        msg.what = CP_ERROR;
        msg.arg1 = version;
        msg.arg2 = errorCode;
        mHandler.sendMessage(msg);
    }

    public void onRcsCliCbRegStatChanged(int iRegStat, int dwStatCode) {
        Message msg = mHandler.obtainMessage();
        msg.what = HANDLE_LOGIN_STATE;
        msg.arg1 = iRegStat;
        msg.arg2 = dwStatCode;
        mHandler.sendMessage(msg);

    }

    public void onRcsPasswordInvalid() {

        Message msg = mHandler.obtainMessage();
        msg.what = HANDLE_PASSWORD_ERROR;
        mHandler.sendMessage(msg);
    }





    /**
     * Each notify method builds a Bundle with an action code (1001 login state, 1002 dm/cp
     * failure, 1003 auth failure, 1004 SIM state). It stores the Bundle for sysLoginState and
     * sends it.
     */
    private void notifyLoginStateToApp(int iRegStat, int statusCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 1001);
        bundle.putInt("loginState", iRegStat);
        bundle.putInt("loginStateCode", statusCode);
        setErrorAction(bundle);
        sendMsgToApp(bundle);
    }

    private void notifyDMStateToApp(int failedCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 1002);
        bundle.putInt("dmFailCode", failedCode);
        setErrorAction(bundle);
        sendMsgToApp(bundle);
    }

    private void notifyAuthStateToApp(int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 1003);
        bundle.putInt("authFailCode", errorCode);
        setErrorAction(bundle);
        sendMsgToApp(bundle);
    }

    private void notifySimStateToApp(int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 1004);
        bundle.putInt("simErrorCode", errorCode);
        setErrorAction(bundle);
        sendMsgToApp(bundle);
    }



    private void clearErrorState() {
        setErrorAction(null);
    }

    /**
     * Action 9 carries no extra fields.
     */
    private void notifyPasswordInvalid() {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 9);
        setErrorAction(bundle);
        sendMsgToApp(bundle);
    }

    /**
     * Not stored as the error action, so sysLoginState never replays a logout.
     */
    private void notifyAppLogout(int clearCacheFlag) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 7);
        if (clearCacheFlag == 1) {
            bundle.putBoolean("CLEAN_CACHE", true);
        }
        sendMsgToApp(bundle);
    }

    private void resetReconnectTime(){
        reAutoConnectTime = MIN_RECONNECT_TIME;
    }

    /**
     * Runs only when READ_PHONE_STATE is granted (0 is PackageManager.PERMISSION_GRANTED) and the
     * flow is waiting; otherwise the message is dropped. Setting LOADING_STATE makes repeated
     * tries do nothing while this attempt is in progress.
     */
    private void handleTryLogin() {
        LogF.i(TAG, "---handleTryLogin---");
        if (ActivityCompat.checkSelfPermission(mContext,
                "android.permission.READ_PHONE_STATE") == 0 && mLoginFlowState == WAITING_STATE) {
            LogF.i(TAG, "tryLogin isLogining is false");
            mIsBlock = false;
            mLoginFlowState = LOADING_STATE;
            mSimInfo = SimInfoUtil.getSimInfo(mContext);
            // No retry is scheduled here; a later broadcast or service action has to start the
            // flow again.
            if (mSimInfo == null) {
                mLoginFlowState = WAITING_STATE;
                return;
            }
            String oldSimInfo = (String) SharePreferenceUtils
                    .getDBParam("login_info", mContext,
                            "login_sim_info", "");
            // The key joins both slots' IMSIs with a space, e.g. "A B". A change in either slot
            // differs from the stored value and wipes the cache, which rules out a cache login.
            String newSimInfo = mSimInfo.getImsi1() + " " + mSimInfo.getImsi2();
            if (TextUtils.isEmpty(newSimInfo) || !newSimInfo.equals(oldSimInfo)) {// 双卡变动时
                LogF.i(TAG, "----当前sim卡信息与缓存不一致，清除缓存----");
                clearLocalCache();
            }

            // After a wipe this reads as empty, so the cache branch below cannot match.
            String imsi = (String) SharePreferenceUtils
                    .getDBParam("login_info", mContext,
                            "login_sim_imsi", "");

            boolean isRcsOpen = RcsPreferences.getRcsFunctionIsOpen(mContext);
            LogF.i(TAG, "handleTryLogin isRcsOpen : " + isRcsOpen + " imsi : " + imsi);
            if (isRcsOpen) {
                // 判断是否位移动号码
                String defaultDataImsi = mSimInfo.getDefaultDataImsi();
                boolean defaultIsCmcc = mSimInfo.IsDefaultDataSimCmcc();
                LogF.i(TAG, "handleTryLogin defaultDataImsi : " + defaultDataImsi + " defaultIsCmcc : " + defaultIsCmcc);
                if (!TextUtils.isEmpty(defaultDataImsi) && defaultDataImsi.equals(imsi)) {
                    mIsCacheLogin = true;
                    // getInstence() returns this same object. The current flow id is captured so
                    // that callbacks from a superseded attempt are ignored.
                    getInstence().tryCacheLogin(mLoginFlowId);// 缓存登陆

                } else if (defaultIsCmcc) {

                    mIsCacheLogin = false;
                    getInstence().tryAutoLogin(mLoginFlowId);// 一键登陆

                } else {// 数据卡不为中国移动
                    mLoginFlowState = WAITING_STATE;
                }
            } else {
                // RCS is switched off, so the flow stops until service action 6 resets it.
                mLoginFlowState = STOP_STATE;
            }
        }
    }

    /**
     * Reads the stored account and password and asks for a token for that account. Success stores
     * the token and queues GO_DMCP; failure queues AUTH_ERROR with the code. Both are gated on the
     * flow id.
     */
    public void tryCacheLogin(int flowId) {
        LogF.d(TAG, "-----tryCacheLogin-----");

        if (!AndroidUtil.isNetworkConnected(mContext)) {
            LogF.i(TAG, "-----no network-----");
            mShouldAutoLogin = true;
            mLoginFlowState = WAITING_STATE;
            return;
        }

        mShouldAutoLogin = false;
        mAccount = (String) SharePreferenceUtils
                .getDBParam("login_info", mContext,
                        "login_account", "");
        mPassword = (String) SharePreferenceUtils
                .getDBParam("login_info", mContext,
                        "login_password", "");

        AuthWrapper authWrapper = AuthWrapper.getInstance(mContext);
        authWrapper.getRcsAuth(mAccount, new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int failedCode) {
                LogF.e(TAG, "统一认证（缓存登录） onFail errorCode: " + failedCode);
                LogF.i(TAG,
                        "tryCacheLogin onFail mLoginFlowId: " + mLoginFlowId + " flowId: " + flowId);
                if (flowId == mLoginFlowId) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = AUTH_ERROR;
                    msg.arg1 = failedCode;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(String account, String password) {// 用于一键登录
                LogF.i(TAG, "------getAccessToken---- onSuccess account: " + account);
            }

            @Override
            public void onSuccess(String token) {// 用于缓存登录
                LogF.i(TAG, "------getAccessToken---- onSuccess");
                LogF.i(TAG,
                        "tryCacheLogin onSuccess mLoginFlowId: " + mLoginFlowId + " flowId: "
                                + flowId);
                if (flowId == mLoginFlowId) {
                    mToken = token;
                    mHandler.sendEmptyMessage(GO_DMCP);

                }
            }
        });
    }

    /**
     * Fetches credentials for the default data SIM. mImsi is recorded so that a successful
     * registration saves it as login_sim_imsi, letting the next try use the cache path. mSimInfo
     * comes from the preceding handleTryLogin.
     */
    public void tryAutoLogin(int flowId) {
        LogF.d(TAG, "-----tryAutoLogin-----");

        if (!AndroidUtil.isNetworkConnected(mContext)) {
            LogF.i(TAG, "-----no network-----");
            mShouldAutoLogin = true;
            mLoginFlowState = WAITING_STATE;
            return;
        }
        mShouldAutoLogin = false;
        int sid = mSimInfo.getDefaultDataSimId();
        mImsi = mSimInfo.getDefaultDataImsi();

        AuthWrapper authWrapper = AuthWrapper.getInstance(mContext);
        authWrapper.getAppPasswordBySimId(sid, new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int failedCode) {
                LogF.e(TAG, "统一认证（一键登录） onFail errorCode: " + failedCode);
                LogF.i(TAG,
                        "tryAutoLogin onFail mLoginFlowId: " + mLoginFlowId + " flowId: " + flowId);
                if (flowId == mLoginFlowId) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = AUTH_ERROR;
                    msg.arg1 = failedCode;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(String account, String password) {// 用于一键登录
                LogF.i(TAG, "---go login onSuccess：" + account);

                // 一键登陆成功
                if (flowId == mLoginFlowId) {
                    mAccount = account;
                    mPassword = password;
                }

            }

            @Override
            public void onSuccess(String token) {
                LogF.i(TAG, "---getAppPasswordBySimId onSuccess");
                LogF.i(TAG,
                        "tryAutoLogin onSuccess mLoginFlowId: " + mLoginFlowId + " flowId: "
                                + flowId);
                if (flowId == mLoginFlowId) {
                    mToken = token;
                    mHandler.sendEmptyMessage(GO_DMCP);
                }

            }
        });
    }
    /**
     * For the listed codes it schedules another TRY_LOGIN after the backoff delay and sets
     * WAITING_STATE so that try passes the state check. For example, three failures in a row wait
     * 1, 2 and 4 seconds, leaving 8 seconds for the next. Any other code stops in WAITING_STATE
     * and reports action 1003.
     */
    private void handleAuthError(int failedCode) {
        LogF.i(TAG, "handleAuthError reAutoConnectTime ：" + reAutoConnectTime);
        if (!mIsBlock) {
            if (failedCode == 102101 || failedCode == 102102 || // 超时错误
                    failedCode == 102220 || failedCode == 102221 || // 网络错误
                    failedCode == 102222 || failedCode == 102223 // 无卡、双卡
            ) {
                mLoginFlowState = WAITING_STATE;

                Message msg = mHandler.obtainMessage();
                msg.what = TRY_LOGIN;
                mHandler.sendMessageDelayed(msg, reAutoConnectTime);// 延迟重试

                reAutoConnectTime *= 2;
                if (reAutoConnectTime > MAX_RECONNECT_TIME) {
                    reAutoConnectTime = MAX_RECONNECT_TIME;
                }

            } else {
                mLoginFlowState = WAITING_STATE;
                notifyAuthStateToApp(failedCode);
            }
        }
    }

    /**
     * A token was obtained, so the backoff restarts. dm gets empty IMEI and IMSI strings plus the
     * token, then cp is called with the same token; its result returns through onRcsCpCbCpOk or
     * onRcsCpCbCpFailed.
     */
    private void handleDmCp() {
        LogF.i(TAG, "---handleDmCp--- block : " + mIsBlock);
        if (!mIsBlock) {

            resetReconnectTime();

            dm(mAccount, mPassword, "", "", mToken);


            cp(mToken);
        }
    }

    /**
     * For the listed codes, a positive version skips straight to login, while otherwise cp is
     * retried after the backoff delay, which then doubles. Any other code queues a logout that
     * keeps the cache and leaves STOP_STATE, then reports action 1002 with the code.
     */
    private void handleCpError(int version, int errorCode) {
        LogF.i(TAG,
                "---handleLoginState--- version : " + version + " errorCode : " + errorCode
                        + " block : " + mIsBlock);
        if (!mIsBlock) {
            switch (errorCode) {
            case 57345:
            case 57346:
            case 57348:
            case 57349:
            case 57359:
            case 57360:
            case 57361:
            case 57544:
                if (version > 0) {
                    mHandler.sendEmptyMessage(GO_LOGIN);
                } else {
                    LogF.i(TAG,
                            "handleCpError reAutoConnectTime ：" + reAutoConnectTime);
                    Message msg = mHandler.obtainMessage();
                    msg.what = GO_CP;

                    mHandler.sendMessageDelayed(msg, reAutoConnectTime);// 延迟重试
                    reAutoConnectTime *= 2;
                    if(reAutoConnectTime > MAX_RECONNECT_TIME){
                        reAutoConnectTime = MAX_RECONNECT_TIME;
                    }
                }

                break;
            default:
                LogF.d(TAG, "onRcsCpCbCpFailed and should tip and hand retry");
                Message msg = mHandler.obtainMessage();
                msg.what = GO_LOGOUT;
                msg.arg1 = 0;
                msg.arg2 = 0;
                mHandler.sendMessage(msg);

                notifyDMStateToApp(errorCode);
                break;
            }
        }
    }

    /**
     * Retries cp with the token from the last successful auth.
     */
    private void handleCpRetry() {
        LogF.i(TAG, "---handleCpRetry--- block : " + mIsBlock);
        if (!mIsBlock) {
            cp(mToken);
        }
    }

    /**
     * Login is called with empty strings.
     */
    private void handleGoLogin() {
        LogF.i(TAG, "---handleGoLogin--- block : " + mIsBlock);
        resetReconnectTime();
        if (!mIsBlock) {
            login("", "");
        }
    }
    /**
     * iRegStat 2 is handled as registered. A non-cache login saves the IMSI, account, password,
     * token and SIM pair, and the state becomes LOADED_STATE, whose value is 2. For iRegStat 0,
     * code 57616 queues a logout that wipes the cache, the listed codes queue one that keeps it,
     * and both end in STOP_STATE. Every state is then reported as action 1001.
     */
    private void handleLoginState(int iRegStat, int dwStatCode) {
        LogF.i(TAG, "---handleLoginState--- iRegStat : " + iRegStat + " dwStatCode : " + dwStatCode);
        if (!mIsBlock) {


            if (iRegStat == 2) {
                if (!mIsCacheLogin) {
                    SharePreferenceUtils.setDBParam("login_info",
                            MyApplication.getApplication(), "login_sim_imsi",
                            mImsi);
                    SharePreferenceUtils.setDBParam("login_info",
                            MyApplication.getApplication(), "login_account",
                            mAccount);
                    SharePreferenceUtils.setDBParam("login_info",
                            MyApplication.getApplication(), "login_password",
                            mPassword);
                    SharePreferenceUtils.setDBParam("login_info",
                            MyApplication.getApplication(), "login_token", mToken);
                    SharePreferenceUtils.setDBParam("login_info",
                            MyApplication.getApplication(), "login_sim_info",
                            mSimInfo.getImsi1() + " " + mSimInfo.getImsi2());
                }
                mLoginFlowState = 2;

            } else if (iRegStat == 0) {
                switch (dwStatCode) {
                case 57616:


                    Message clearingLogoutMsg = mHandler.obtainMessage();
                    clearingLogoutMsg.what = GO_LOGOUT;
                    clearingLogoutMsg.arg1 = 1;
                    clearingLogoutMsg.arg2 = 0;
                    mHandler.sendMessage(clearingLogoutMsg);

                    break;
                case 57603:
                case 57604:
                case 57608:
                case 57619:
                case 57621:
                case 57622:
                case 57623:
                case 57624:

                    Message logoutMsg = mHandler.obtainMessage();
                    logoutMsg.what = GO_LOGOUT;
                    logoutMsg.arg1 = 0;
                    logoutMsg.arg2 = 0;
                    mHandler.sendMessage(logoutMsg);

                    break;
                default:
                    break;
                }
            }
            notifyLoginStateToApp(iRegStat, dwStatCode);
        }
    }

    /**
     * Returns to WAITING_STATE and queues a fresh try, which repeats the SIM and cache checks.
     */
    private void handlePasswordError() {
        LogF.i(TAG, "---handlePasswordError--- mIsBlock : " + mIsBlock);
        if (!mIsBlock) {
            mLoginFlowState = WAITING_STATE;
            tryLogin();
        }
    }

    /**
     * Not reached by any message sent in this class; service action 8 calls relogin directly.
     */
    private void handleRelogin() {
        LogF.i(TAG, "---handleRelogin--- ");
        relogin();
    }

    /**
     * arg1 is the cache-clear flag passed to logout. arg2 1 returns to WAITING_STATE with the
     * backoff reset, so a later try can start. Any other value leaves STOP_STATE, which only
     * service action 6 can leave.
     */
    private void handleLogout(Message message) {
        LogF.i(TAG, "---handleLogout--- ");
        logout(message.arg1);
        if(message.arg2 == 1){
            mLoginFlowState = WAITING_STATE;
            resetReconnectTime();
        }else {
            mLoginFlowState = STOP_STATE;
        }
    }

    /**
     * Empties all five stored login keys. With login_sim_imsi empty, the next handleTryLogin
     * cannot take the cache path and has to auto login.
     */
    private void clearLocalCache() {
        LogF.d(TAG, "---清除本地缓存---");

        SharePreferenceUtils
                .setDBParam("login_info", MyApplication.getApplication(),
                        "login_sim_info", "");

        SharePreferenceUtils
                .setDBParam("login_info", MyApplication.getApplication(),
                        "login_sim_imsi", "");

        SharePreferenceUtils
                .setDBParam("login_info", MyApplication.getApplication(),
                        "login_account", "");

        SharePreferenceUtils
                .setDBParam("login_info", MyApplication.getApplication(),
                        "login_password", "");

        SharePreferenceUtils.setDBParam("login_info",
                MyApplication.getApplication(), "login_token", "");
    }

    /**
     * Dispatches every flow step. Because each message runs to completion before the next, steps
     * queued earlier, such as a logout, always take effect before steps queued after them.
     */
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
            case TRY_LOGIN:
                handleTryLogin();
                break;
            case AUTH_ERROR:
                handleAuthError(msg.arg1);
                break;
            case GO_DMCP:
                handleDmCp();
                break;
            case CP_ERROR:
                handleCpError(msg.arg1, msg.arg2);
                break;
            case GO_CP:
                handleCpRetry();
                break;
            case GO_LOGIN:
                handleGoLogin();
                break;
            case HANDLE_LOGIN_STATE:
                handleLoginState(msg.arg1, msg.arg2);
                break;
            case HANDLE_PASSWORD_ERROR:
                handlePasswordError();
                break;
            case GO_RELOGIN:
                handleRelogin();
                break;
            case GO_LOGOUT:
                handleLogout(msg);
                break;
            default:
                break;
            }
        }
    };

}
