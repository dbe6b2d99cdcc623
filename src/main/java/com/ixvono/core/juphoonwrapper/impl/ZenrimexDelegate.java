/*
 * Drives the SDK's CP (DM configuration) step and the SIP login for a phone account, and
 * coordinates SIM detection, network changes and retries on one static Handler. init loads the
 * native libraries and the SDK once. A login request arrives as a broadcast; its SIM info fetch
 * posts SELECT_LOGIN, and selectLogin then picks a credential source and calls startLogin,
 * startLoginByOtherIsp or startSmsLogin, each of which ends in cp and then Mtc_Cp. The SDK answers
 * through sCpCallback, where success leads to onCpOkLoginSip and failure to handleDMErrorCode, and
 * through the client callbacks, whose registration states drive relogin or failure reports. All
 * state is static and is read and written by the handler cases, the receiver and the SDK callbacks
 * alike, and failures are persisted in the ZenrimexDelegate preference file for netWorkChanged to
 * read back.
 */
package com.ixvono.core.juphoonwrapper.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.CommonUtils;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmic.module_base.R;
import com.zenrimex.cmcc.app.avatar.ZpandNet;
import com.zenrimex.cmcc.app.avatar.ZpandTimer;
import com.zenrimex.cmcc.app.lemon.MtcCallDb;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.cmcc.app.lemon.MtcCliCfg;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcCliHelper;
import com.zenrimex.cmcc.app.lemon.MtcConfDb;
import com.zenrimex.cmcc.app.lemon.MtcCp;
import com.zenrimex.cmcc.app.lemon.MtcCpDb;
import com.zenrimex.cmcc.app.lemon.MtcImDb;
import com.zenrimex.cmcc.app.lemon.MtcMedia;
import com.zenrimex.cmcc.app.lemon.MtcModCmcc;
import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.MtcProf;
import com.zenrimex.cmcc.app.lemon.MtcProfDb;
import com.zenrimex.cmcc.app.lemon.MtcProvDb;
import com.zenrimex.cmcc.app.lemon.MtcUtil;
import com.zenrimex.cmcc.app.lemon.callback.MtcCliCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcCpCb;
import com.zenrimex.cmcc.app.zmf.ZmfAudio;
import com.zenrimex.cmcc.app.zmf.ZmfVideo;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.db.bean.DMAdressBean;
import com.ixvono.core.util.LoadZenrimexSoLib;
import com.ixvono.core.util.LoginCacheUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;


public class ZenrimexDelegate {

    private static final String TAG = "xyz-ZenrimexDelegate";


    /**
     * Error codes given to RcsCpStateListener. They count up from ERR_NONE, so ERR_NO_SIM is 1 and
     * ERR_CP_FAILED is 7. Of these, only ERR_NET_UNAVAILABLE is passed in this class, by cp when
     * the network type is empty.
     */
    public static final int ERR_NONE = 0;
    public static final int ERR_NO_SIM = ERR_NONE + 1;
    public static final int ERR_NOT_CMCC_SIM = ERR_NO_SIM + 1;
    public static final int ERR_READ_SIM_FAILED = ERR_NOT_CMCC_SIM + 1;
    public static final int ERR_NET_UNAVAILABLE = ERR_READ_SIM_FAILED + 1;
    public static final int ERR_SDK_INTERNAL = ERR_NET_UNAVAILABLE + 1;
    public static final int ERR_AUTH_FAILED = ERR_SDK_INTERNAL + 1;
    public static final int ERR_CP_FAILED = ERR_AUTH_FAILED + 1;
    /**
     * Values of sResult. Zero means init has not finished, and a negative value records why the
     * last init failed. RESULT_SUCCESS (901) makes any later init call return true at once.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_CPU_NOT_SUPPORTED = -901;
    public static final int RESULT_LICENSE_EXPIRED = -902;
    public static final int RESULT_SDK_FLODER_CREATE_ERROR = -903;

    public static final int RESULT_UNSATISFIED_LINK_ERROR = -904;

    public static final int RESULT_INIT_ERROR = -905;

    public static final int RESULT_DOWNLOAD_LICENSE_ERROR = -906;

    public static final int RESULT_GET_DEVICEID_ERROR = -907;

    /**
     * What-code of the message that carries the login Intent from the receiver to selectLogin. 1
     * << 10 is 1024, well apart from the other message codes, which lie between 8 and 22.
     */
    private static final int SELECT_LOGIN = 1 << 10;

    /**
     * CP states given to RcsCpStateListener, counting from 0 to 4. isAccountLogin reports
     * STATE_CP_AUTH_IDN and cp reports STATE_CP_FAILED.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CPING = STATE_NONE + 1;
    public static final int STATE_CP_AUTH_IDN = STATE_CPING + 1;
    public static final int STATE_CP_OK = STATE_CP_AUTH_IDN + 1;

    public static final int STATE_CP_FAILED = STATE_CP_OK + 1;

    public static final int RESULT_SUCCESS = 901;

    /**
     * Keys of the extension parameters that setAccountOrigPass and setAccountType write into the
     * SDK profile database.
     */
    private static final String ACCOUNT_ORIG_PASS = "account_orig_pass";

    private static final String ACCOUNT_TYPE = "account_type";
    /**
     * Preference key that cpAuthIndication sets to true whenever its unified auth request fails.
     */
    private static String IS_NEED_UPLOAD_LOGINLOG = "is_need_uploadlogin";

    /**
     * Outcome of init, read through getInitResult; the values are the RESULT_ constants.
     */
    private static int sResult = RESULT_NONE;

    /**
     * Set to true by startLogin and startSmsLogin, and to false by startLoginByOtherIsp.
     */
    private static boolean currentLoginSimType = false;

    /**
     * Application context saved by init, but only once the native libraries have loaded. Every
     * broadcast, preference and telephony call below goes through it, so init must have got past
     * library loading first.
     */
    private static Context sApplicationContext;

    /**
     * CP state listeners. The set is created only at the end of a successful init, so adding or
     * notifying before then finds no set.
     */
    private static HashSet<RcsCpStateListener> sRcsCpStateListenerSet;

    /**
     * Account and password of the current login attempt. The start methods and the credential
     * callbacks set them, and a failed getAppPasswordBySimId clears both to empty.
     */
    private static String mAccount = "";

    private static String mPassword = "";
    /**
     * Type of the active network shifted left by 8, as getNetworkInfo computes it. It is -1 before
     * the first lookup, and -2 when no network is connected or the SIM was lost.
     */
    private static int sNet = -1;

    /**
     * Local IP found by getNetworkInfo; empty when no network is connected.
     */
    private static String sIP;

    /**
     * Consecutive failed pings, shared by the weak-network, DM-failure and auth-network retry
     * cases. Each case resets it to 0 after a good ping or once it reaches 3.
     */
    private static int pingCount;

    /**
     * Gate that lets netWorkChanged start a new DM. cp sets it false when DM begins. A CP success,
     * a CP failure, or a Mtc_Cp result of -1 in setDMByNetworkState sets it back to true.
     */
    private static boolean isDMFinished = true;

    /**
     * Id returned by the last Mtc_Cp call; -1 means none, or that the call failed. The CP
     * callbacks compare their id with it, so results of earlier requests are ignored.
     */
    private static int sCpId = -1;

    /**
     * Set to true on every registration state callback.
     */
    private static boolean isAuthWraper;

    /**
     * One flag per registration failure code: 57603, 57604, 57621, 57623, 57624 and 57618, in
     * field order with isError last. A set flag means a relogin was already tried for that code.
     * resetSipLoginTag clears them all after each SIP login call.
     */
    private static boolean isAuthWraperFail;

    private static boolean isInvalidUser;

    private static boolean isNotFound;

    private static boolean isNotMatch;

    private static boolean isNotExist;

    private static boolean isError;

    private static boolean isTestLogin;

    /**
     * Preference key under which changeLoginState stores the last broadcast action.
     */
    public static final String KEY_ACTION = "action";

    /**
     * Name of the preference file that holds the last fail type, result code and action.
     */
    public static final String SP_FILENAME_JUPHOONDELEGATE = "ZenrimexDelegate";

    /**
     * Delay of 3000 ms that collapses a burst of connectivity broadcasts into one
     * MESSAGE_NET_CHANGED.
     */
    public static final int CONNECTIVITY_CHANGE_DELAY_DEFAULT = 1000 * 3;

    /**
     * Minimum wall-clock gap of 1000 ms between two SimCardOk broadcasts sent from
     * MESSAGE_SIM_STATE_CHANGE_TO_OK. lastClickTime holds the time of the last one sent.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * True when the login Intent asked for UP login. retryDM and the registration callback combine
     * it with the local-number check to send the upLoginFailed broadcast. Each CP failure clears
     * it.
     */
    private static boolean isUPLogin = false;

    /**
     * Set to 1 just before Mtc_CliLogin. Set back to 0 when server login succeeds or login fails.
     */
    public static int loginTag;
    /**
     * SIM slot of the current login. -1 means unknown and 1 or 2 names a slot. 0 means
     * getIMSIByAccount could not match the IMSI to a slot.
     */
    private static int mCurrentSimId;

    private static AuthWrapper authWrapper;
    /**
     * Guards getSimInfo. It is null before the first request, false while that first request is
     * pending, and true once it has been answered.
     */
    static Boolean isGetSimInfoFinished = null;
    /**
     * Token or app password from AuthWrapper. When present, mtcCpCbCpAuthInd prompts the SDK with
     * it instead of fetching a new one. Each login broadcast and each credential failure clear it.
     */
    private static String mToken;

    private static TelephonyManager tm;
    /**
     * SIM info of the device as last fetched. selectLogin, relogin and the retry paths choose
     * slots from it, and most of them do nothing while it is null.
     */
    private static AuthSimInfo mInfo;

    /**
     * SIM info from the previous getSimInfo call. The new result is compared with it to choose
     * between the unchanged-SIM path and a full check.
     */
    private static AuthSimInfo mGetSimInfo;

    /**
     * Error code from a login Intent that is neither explicit, cached nor automatic; it is only
     * stored and logged.
     */
    private static int mAuthErrorCode;

    /**
     * Message codes for sHandler. They must stay distinct, because pending retries are cancelled
     * by code with removeMessages.
     */
    private static final int MESSAGE_AUTHWRAPER_FAIL = 17;
    private static final int MESSAGE_AUTHWRAPER_DOUBLE_FAUL = 18;
    private static final int MESSAGE_NO_SIM_TOAST = 19;
    public static final int MESSAGE_DM_REGISTER = 11;

    public static final int MESSAGE_NET_CHANGED = 8;
    public static final int MESSAGE_ZENRIMEX_DM_FAIL = MESSAGE_NET_CHANGED + 1;
    /**
     * Derived values: MESSAGE_ZENRIMEX_DM_FAIL is 9, MESSAGE_SIM_STATE_CHANGE 13,
     * MESSAGE_WEAK_NETWORK 14, MESSAGE_AUTHWRAPER_NETWORK_FAIL 20, MESSAGE_RELOGIN 21 and
     * MESSAGE_SIM_STATE_CHANGE_TO_OK 22. None of them equals 11, 17, 18 or 19.
     */
    private static final int MESSAGE_AUTHWRAPER_NETWORK_FAIL = MESSAGE_ZENRIMEX_DM_FAIL + 11;
    private static final int MESSAGE_SIM_STATE_CHANGE = MESSAGE_ZENRIMEX_DM_FAIL + 4;
    private static final int MESSAGE_WEAK_NETWORK = MESSAGE_SIM_STATE_CHANGE + 1;
    private static final int MESSAGE_RELOGIN = MESSAGE_WEAK_NETWORK + 7;
    private static final int MESSAGE_SIM_STATE_CHANGE_TO_OK = MESSAGE_RELOGIN + 1;
    /**
     * Delay before a DM retry, starting at 10 s. The DM-failure case doubles it after each retry,
     * and a SIM state change sets it to 2 s. Once it exceeds 64000 ms, the next failure is
     * reported instead of retried.
     */
    private static long timeSpace = 1000 * 10;

    /**
     * Delay of 2 s between the ping-based retries of the weak-network and DM-failure cases.
     */
    private static long weakNetSpace = 1000 * 2;

    /**
     * Registration listeners. addRegisterListener and removeRegisterListener change the set on
     * sHandler's thread.
     */
    private static Set<RegisterListener> sRegisterListeners = new HashSet<>();

    /**
     * True once the SIM is judged changed, or the user is new, and the app goes to its login page.
     * While it is set, SIM and connectivity events only send status broadcasts and start no login.
     * A new login broadcast clears it.
     */
    private static boolean isStartToLoginPage;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first loads this class. Every retry and debounce below runs on that thread. Most sends
     * remove pending messages of the same code first, so at most one retry of each kind waits.
     */
    public static Handler sHandler = new Handler() {

        public void handleMessage(Message msg) {
            LogF.e(TAG, "Handler的时间间隔:" + timeSpace + "---message.what:" + msg.what);
            switch (msg.what) {
                case MESSAGE_DM_REGISTER:
                    LogF.e(TAG, "    handleMessage..thread.id:" + Thread.currentThread().getId());
                    // The credentials come from the Bundle built in getAppPasswordBySimId.
                    startLogin(msg.getData().getString("account"), msg.getData().getString("password"));
                    break;
                case MESSAGE_WEAK_NETWORK:
                    try {
                        // On a good ping, credentials are requested again: for the current slot
                        // with two SIMs, or through getAuthWraperNumber with one SIM.
                        if (AndroidUtil.ping(2000)) {
                            LogF.e(TAG, "   ping network is connected");
                            pingCount = 0;
                            if (mInfo != null) {
                                if (mInfo.getSimCount() == 2) {
                                    if (mCurrentSimId != -1) {
                                        getAppPasswordBySimId(mCurrentSimId);
                                    } else {
                                        LogF.e(TAG, "   mCurrentSimId == -1   ");
                                    }
                                } else if (mInfo.getSimCount() == 1) {
                                    getAuthWraperNumber();
                                }
                            }

                        } else {
                            // Failed pings are counted. The third in a row sends a failure
                            // broadcast (FALSE_WIFI on Wi-Fi, WEAK_NETWORK otherwise) and resets
                            // the count. The check is rescheduled every 2 s either way, so it runs
                            // until a ping succeeds. For example, failures at 0, 2 and 4 s report
                            // at 4 s, and then counting restarts.
                            pingCount++;
                            LogF.e(TAG, "   ping network is not connected pingCount:" + pingCount);
                            if (pingCount >= 3) {
                                pingCount = 0;
                                if ("WIFI".equals(AndroidUtil.getNetWorkType(sApplicationContext))) {
                                    loginFailNotify(msg.arg1, LoginFailType.FALSE_WIFI);
                                } else {
                                    loginFailNotify(msg.arg1, LoginFailType.WEAK_NETWORK);
                                }

                            }
                            LogF.e(TAG, "    sendMessage....pingCount=" + pingCount);
                            if (sHandler.hasMessages(MESSAGE_WEAK_NETWORK)) {
                                sHandler.removeMessages(MESSAGE_WEAK_NETWORK);
                            }
                            LogF.e(TAG, "   arg1:" + msg.arg1);
                            // A fresh Message is needed, because the Looper recycles the one being
                            // handled once handleMessage returns. arg1 carries the original result
                            // code along.
                            Message m = Message.obtain();
                            m.what = msg.what;
                            m.arg1 = msg.arg1;
                            this.sendMessageDelayed(m, weakNetSpace);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MESSAGE_SIM_STATE_CHANGE:
                    LogF.e(TAG, "TelephonyManager---simState:" + tm.getSimState());
                    // After a SIM change, DM retries start from 2 s and double up to 64 s before a
                    // failure is reported.
                    timeSpace = 1000 * 2;
                    simChangeMethod();
                    break;

                case MESSAGE_AUTHWRAPER_DOUBLE_FAUL:
                    // arg1 holds the SIM slot chosen by the sender.
                    int simId = msg.arg1;
                    getAppPasswordBySimId(simId);
                    break;
                case MESSAGE_AUTHWRAPER_FAIL:
                    getAuthWraperNumber();
                    break;
                case MESSAGE_NET_CHANGED:
                    LogF.e(TAG, "网络改变:" + msg.what);
                    // While the login page is shown, only a recovery broadcast is sent. Otherwise
                    // netWorkChanged decides whether to log in again.
                    if (!isStartToLoginPage) {
                        netWorkChanged();
                    } else {
                        LogF.e(TAG, "isNetworkConnected=" + AndroidUtil.isNetworkConnected(sApplicationContext));
                        if (AndroidUtil.isNetworkConnected(sApplicationContext)) {
                            Intent it = new Intent("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.netWorkSucceedState");
                            sApplicationContext.sendBroadcast(it);
                        }
                    }
                    break;
                case MESSAGE_ZENRIMEX_DM_FAIL:
                    // Codes 57345 and 57346 get ping-based retries every 2 s for as long as both
                    // the connectivity check and the ping fail. Once either one succeeds, a new DM
                    // starts at once with no token.
                    if (msg.arg1 == 57345 || msg.arg1 == 57346) {
                        try {
                            if (!AndroidUtil.isNetworkConnected(sApplicationContext) && !AndroidUtil.ping(2000)) {
                                pingCount++;
                                LogF.e(TAG, "   ping network is not connected pingCount:" + pingCount);
                                if (pingCount >= 3) {
                                    pingCount = 0;
                                    if ("WIFI".equals(AndroidUtil.getNetWorkType(sApplicationContext))) {
                                        loginFailNotify(msg.arg1, LoginFailType.FALSE_WIFI);
                                    } else {
                                        loginFailNotify(msg.arg1, LoginFailType.WEAK_NETWORK);
                                    }
                                }
                                LogF.e(TAG, "    sendMessage....pingCount=" + pingCount);
                                if (sHandler.hasMessages(MESSAGE_ZENRIMEX_DM_FAIL)) {
                                    sHandler.removeMessages(MESSAGE_ZENRIMEX_DM_FAIL);
                                }
                                Message m = Message.obtain();
                                m.what = msg.what;
                                m.arg1 = msg.arg1;
                                this.sendMessageDelayed(m, weakNetSpace);
                            } else {
                                LogF.e(TAG, "   ping network is connected");
                                pingCount = 0;
                                setDMByNetworkState(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The retry interval doubles each time until the limit is passed
                        if (timeSpace > 64000) {
                            // Trace from 10 s: the retry handled with 10 s starts DM and sets 20
                            // s, then 20 s becomes 40 s, and 40 s becomes 80 s. The message
                            // handled with 80 s reports a DM failure, and the delay grows to 160
                            // s. Only a SIM state change lowers it again.
                            loginFailNotify(msg.arg1, LoginFailType.DM);
                        } else {
                            setDMByNetworkState(null);
                        }
                        timeSpace = timeSpace + timeSpace;

                    }
                    break;
                case MESSAGE_AUTHWRAPER_NETWORK_FAIL:
                    try {
                        // Acts only while a SIM is ready and the client is not registered (state
                        // 2). A good ping means the network works, so the failure is reported at
                        // once as WEAK_NETWORK. Otherwise the check is resent until three pings
                        // have failed.
                        if (AndroidUtil.isSIMReady(sApplicationContext) && (MtcCli.Mtc_CliGetRegState() != 2)) {
                            if (AndroidUtil.ping(2000)) {
                                LogF.e(TAG, "    anthwraper..failure ..ping network is connect");
                                pingCount = 0;
                                loginFailNotify(msg.arg1, LoginFailType.WEAK_NETWORK);
                            } else {
                                pingCount++;
                                LogF.e(TAG, "    anthwraper..failure ..ping network is unconnect..pingCount:" + pingCount);
                                if (pingCount >= 3) {
                                    if ("WIFI".equals(AndroidUtil.getNetWorkType(sApplicationContext))) {
                                        loginFailNotify(msg.arg1, LoginFailType.FALSE_WIFI);
                                    } else {
                                        loginFailNotify(msg.arg1, LoginFailType.WEAK_NETWORK);
                                    }
                                    pingCount = 0;
                                } else {
                                    if (sHandler.hasMessages(MESSAGE_AUTHWRAPER_NETWORK_FAIL)) {
                                        sHandler.removeMessages(MESSAGE_AUTHWRAPER_NETWORK_FAIL);
                                    }
                                    Message retryMsg = Message.obtain();
                                    retryMsg.what = msg.what;
                                    retryMsg.arg1 = msg.arg1;
                                    // Sent without delay, so the three attempts follow each other
                                    // as fast as each ping returns.
                                    this.sendMessage(retryMsg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MESSAGE_SIM_STATE_CHANGE_TO_OK:
                    LogF.e(TAG, "TelephonyManager---恢复:" + tm.getSimState());
                    // Throttles SimCardOk broadcasts by wall clock. If one was sent at 10000 ms, a
                    // message at 10500 ms is dropped because 500 is under 1000, and one at 11000
                    // ms is sent.
                    long curClickTime = System.currentTimeMillis();
                    LogF.e(TAG, "间隔:" + (curClickTime - lastClickTime));
                    if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                        lastClickTime = curClickTime;
                        LogF.e(TAG, "发广播---:" + tm.getSimState());
                        Intent it = new Intent("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.SimCardOk");
                        it.putExtra("simState", tm.getSimState());
                        sApplicationContext.sendBroadcast(it);
                    }
                    break;

                case SELECT_LOGIN:
                    // Runs selectLogin on the handler thread, with the login Intent that the
                    // receiver captured.
                    selectLogin((Intent) msg.obj);
                    break;
            }
        }
    };

    /**
     * Chooses how to log in from the extras of the login Intent. It first marks that a login was
     * requested, which lets the receiver react to later SIM and connectivity events. It then needs
     * a network, retrying through MESSAGE_NET_CHANGED after 3 s, and a ready SIM. Branches, in
     * priority order: UP login only logs; SMS login uses the given account, password and token;
     * cache login uses stored SIM info and credentials; explicit credentials go straight to
     * startLogin; auto login reuses stored credentials or picks a slot and requests an app
     * password; anything else records the error code.
     */
    private static void selectLogin(Intent intent) {

        String usernameExt = intent.getStringExtra("username");
        String passwordExt = intent.getStringExtra("password");
        boolean isSmsLogin = intent.getBooleanExtra("isSmsLogin", false);
        isUPLogin = intent.getBooleanExtra("isUPLogin", false);
        boolean isCacheLogin = intent.getBooleanExtra("isCacheLogin", false);
        boolean isSwitchSim = intent.getBooleanExtra("isSwitchSim", false);
        boolean isOtherSipLogin = intent.getBooleanExtra("isOtherSipLogin", false);
        boolean isAutoLogin = intent.getBooleanExtra("isAutoLogin", false);
        String token = intent.getStringExtra("token");
        // The slot from the Intent, or -1 if it is absent. Later branches may replace it.
        mCurrentSimId = intent.getIntExtra("simID", -1);
        LogF.e(TAG, "MtcCli.Mtc_CliGetRegState():" + MtcCli.Mtc_CliGetRegState());
        isReceiveLogin = true;
        if (AndroidUtil.isNetworkConnected(sApplicationContext) == false) {
            LogF.e(TAG, "  selectLogin..sim not isNetworkConnected..");
            if (sHandler.hasMessages(MESSAGE_NET_CHANGED)) {
                sHandler.removeMessages(MESSAGE_NET_CHANGED);
            }
            sHandler.sendEmptyMessageDelayed(MESSAGE_NET_CHANGED, CONNECTIVITY_CHANGE_DELAY_DEFAULT);
            return;
        } else if (AndroidUtil.isSIMReady(sApplicationContext) == false) {
            LogF.e(TAG, "  selectLogin..sim not ready..");
            return;
        }
        LogF.e(TAG, "    isOtherSipLogin:" + isOtherSipLogin);

        if (isUPLogin) {
            LogF.e(TAG, "   upLogin..");

        } else if (isSmsLogin) {
            LogF.e(TAG, "   SmsLogin..");
            // isAccountLogin is called here for its notification to CP listeners when this account
            // is already registered; its result is ignored.
            isAccountLogin(usernameExt);
            startSmsLogin(usernameExt, passwordExt, token);

        } else if (!isOtherSipLogin) {

            if (isCacheLogin) {
                LogF.e(TAG, "  cachelogin");
                // The stored SIM info supplies the slot last used for login.
                mInfo = LoginDaoImpl.getInstance().querySimInfo(sApplicationContext);
                mAccount = LoginDaoImpl.getInstance().queryLoginUser(sApplicationContext);
                mPassword = LoginDaoImpl.getInstance().queryLoginPassword(sApplicationContext);
                if (mInfo != null) {
                    mCurrentSimId = mInfo.getCrrentLoginSimId();
                }
                LogF.e(TAG, " onRecevier()  mAccount:" + mAccount + "   mCurrentSimId:" + mCurrentSimId);
                LogF.e(TAG, " onRecevier()  mInfo:" + mInfo);

                if (TextUtils.isEmpty(mAccount) == false && TextUtils.isEmpty(mPassword) == false) {
                    // A local number that passes localNumIsCMCC logs in through startLogin; any
                    // other goes through startLoginByOtherIsp.
                    if (PhoneUtils.localNumIsCMCC() == true) {
                        isAccountLogin(mAccount);
                        startLogin(mAccount, mPassword);
                    } else {
                        isAccountLogin(mAccount);
                        startLoginByOtherIsp(mAccount, mPassword);
                    }
                }

            } else if (!isSwitchSim) {
                if (TextUtils.isEmpty(usernameExt) == false && TextUtils.isEmpty(passwordExt) == false) {
                    LogF.e(TAG, "   usernameExt:" + usernameExt);
                    startLogin(usernameExt, passwordExt);
                } else {
                    if (isAutoLogin) {
                        LogF.e(TAG, "   isAutoLogin.");
                        AuthSimInfo oldInfo = LoginDaoImpl.getInstance().querySimInfo(sApplicationContext);

                        // Stored credentials are reused only when stored SIM info exists and
                        // either no current info was fetched or isSimChange returns true for it.
                        // The else branch of this test is the one logged as a changed SIM or first
                        // login.
                        if (oldInfo != null && (mInfo == null || mInfo.isSimChange(oldInfo))) {
                            mAccount = LoginDaoImpl.getInstance().queryLoginUser(sApplicationContext);
                            mPassword = LoginDaoImpl.getInstance().queryLoginPassword(sApplicationContext);
                            if (TextUtils.isEmpty(mAccount) == false && TextUtils.isEmpty(mPassword) == false) {
                                mInfo = LoginDaoImpl.getInstance().querySimInfo(sApplicationContext);
                                mCurrentSimId = mInfo.getCrrentLoginSimId();
                                if (PhoneUtils.localNumIsCMCC() == true) {
                                    isAccountLogin(mAccount);
                                    startLogin(mAccount, mPassword);
                                } else {
                                    isAccountLogin(mAccount);
                                    startLoginByOtherIsp(mAccount, mPassword);
                                }
                            } else {
                                // No stored credentials, so a slot is chosen. If both SIMs pass
                                // the operator check, the default data SIM is preferred, falling
                                // back to the first passing slot. If one passes, that slot is
                                // used. If none passes, the other-SIP broadcast is sent.
                                if (mInfo != null) {
                                    if (mInfo.getSimCount() == 2) {


                                        if (mInfo.isDoubleSimCMCC() == true) {
                                            mCurrentSimId = mInfo.getDefaultDataSimId();
                                            if (mCurrentSimId == -1) {
                                                if (mInfo.isSim1IsCmcc()) {
                                                    mCurrentSimId = mInfo.getSimId1();
                                                } else if (mInfo.isSim2IsCmcc()) {
                                                    mCurrentSimId = mInfo.getSimId2();
                                                }
                                            }

                                        } else if (mInfo.isSim1IsCmcc()) {
                                            mCurrentSimId = mInfo.getSimId1();

                                        } else if (mInfo.isSim2IsCmcc()) {
                                            mCurrentSimId = mInfo.getSimId2();

                                        } else {
                                            sendOtherSipLoginRecevier();
                                            return;
                                        }
                                        // The chosen slot travels in arg1 to
                                        // MESSAGE_AUTHWRAPER_DOUBLE_FAUL, which requests an app
                                        // password for it.
                                        Message msg = sHandler.obtainMessage();
                                        msg.what = MESSAGE_AUTHWRAPER_DOUBLE_FAUL;
                                        msg.arg1 = mCurrentSimId;
                                        sHandler.sendMessage(msg);
                                    } else if (mInfo.getSimCount() == 1) {
                                        String operator1 = mInfo.getOperator1();

                                        // operator1 is dereferenced directly, so single-SIM info
                                        // must carry a non-null operator.
                                        if (operator1.equals("CMCC")) {
                                            sHandler.sendEmptyMessage(MESSAGE_AUTHWRAPER_FAIL);
                                        } else {
                                            sendOtherSipLoginRecevier();
                                        }
                                    }
                                }
                            }
                        } else {
                            // Sets the login page flag so later SIM and network events stop
                            // starting logins. Then clears cached login data and tells the UI the
                            // SIM is ready for a manual login.
                            isStartToLoginPage = true;
                            LogF.e(TAG, " isAutoLogin  sim is changed or firset login ");
                            logoutRCS();
                            LoginCacheUtil.simChangedClearLocalCache(sApplicationContext);
                            Intent it = new Intent("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.SimCardOk");
                            it.putExtra("simState", tm.getSimState());
                            sApplicationContext.sendBroadcast(it);
                        }

                    } else {
                        mAuthErrorCode = intent.getIntExtra("errorCode", -1);
                        LogF.e(TAG, "   auth error..mAuthErrorCode=" + mAuthErrorCode + "    mCurrentSimID:" + mCurrentSimId);
                    }
                }
            }
        }
    }

    private static BroadcastReceiver myBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            LogF.e(TAG, "BroadcastReceiver " + action);

            // A login request. The stale token is dropped, the login page flag is cleared, and the
            // sticky Intent is removed so it is not delivered again. Fresh SIM info is fetched
            // first, so that selectLogin finds it in mInfo.
            if ("com.cmic.chatbotapp.MeetYou_Dmlogin".equals(action)) {
                mToken = null;
                isStartToLoginPage = false;
                sApplicationContext.removeStickyBroadcast(intent);
                LogF.e(TAG, "BroadcastReceiver 开始去获取手机sim卡信息");

                // authWrapper is set in init, so this branch needs init to have run.
                authWrapper.getSimInfo(new AuthWrapper.RequestSimInfoListener() {

                    @Override
                    public void onSuccess(AuthSimInfo info) {

                        mInfo = info;

                        Message message = new Message();
                        message.what = SELECT_LOGIN;
                        // The same Intent is passed on, so selectLogin reads its extras.
                        message.obj = intent;
                        sHandler.sendMessage(message);

                    }

                    @Override
                    public void onFail(int errorCode) {
                        LogF.e(TAG, "BroadcastReceiver 获取手机sim卡信息失败:" + errorCode);
                    }
                });
            } else if ("com.cmic.chatbotapp.MeetYou_Dmlogout".equals(action)) {
                MtcCli.Mtc_CliLogout();
            } else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                LogF.e(TAG, "BroadcastReceiver---SIM_STATE_CHANGED...isReceiveLogin:" + isReceiveLogin + "    isStartToLoginPage:" + isStartToLoginPage);
                // With neither a ready SIM nor a network, the session is logged out.
                if ((!AndroidUtil.isSIMReady(sApplicationContext)) && (!AndroidUtil.isNetworkConnected(sApplicationContext))) {
                    logoutRCS();
                }
                // SIM events are debounced. Each event removes the pending message and schedules
                // another 5 s later, so five events 1 s apart lead to one handling 5 s after the
                // last. A pending MESSAGE_NET_CHANGED is dropped, because the SIM path rechecks
                // the login itself.
                if (isReceiveLogin && isStartToLoginPage == false) {

                    sHandler.removeMessages(MESSAGE_NET_CHANGED);
                    if (sHandler.hasMessages(MESSAGE_SIM_STATE_CHANGE)) {
                        sHandler.removeMessages(MESSAGE_SIM_STATE_CHANGE);
                    }
                    sHandler.sendEmptyMessageDelayed(MESSAGE_SIM_STATE_CHANGE, 5000);
                } else {
                    LogF.e(TAG, "   isReceiveLogin:" + isReceiveLogin);
                    LogF.e(TAG, "   isStartToLoginPage:" + isStartToLoginPage);
                    if (sHandler.hasMessages(MESSAGE_SIM_STATE_CHANGE_TO_OK)) {
                        sHandler.removeMessages(MESSAGE_SIM_STATE_CHANGE_TO_OK);
                    }
                    sHandler.sendEmptyMessageDelayed(MESSAGE_SIM_STATE_CHANGE_TO_OK, 5000);
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                LogF.e(TAG, "   isReceiveLogin:" + isReceiveLogin + "    isStartToLoginPage:" + isStartToLoginPage);
                // Same debounce for connectivity, with 3 s. On the login page, only a recovery
                // broadcast is sent, and only when connected.
                if (isReceiveLogin && isStartToLoginPage == false) {

                    if (sHandler.hasMessages(MESSAGE_NET_CHANGED)) {
                        sHandler.removeMessages(MESSAGE_NET_CHANGED);
                    }

                    sHandler.sendEmptyMessageDelayed(MESSAGE_NET_CHANGED, CONNECTIVITY_CHANGE_DELAY_DEFAULT);
                } else {
                    LogF.e(TAG, "isNetworkConnected=" + AndroidUtil.isNetworkConnected(sApplicationContext));
                    if (AndroidUtil.isNetworkConnected(sApplicationContext)) {
                        Intent it = new Intent("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.netWorkSucceedState");
                        sApplicationContext.sendBroadcast(it);
                    }
                }
            }
        }
    };

    /**
     * Callbacks from the SDK's CP module. Most of them only log. The ones that act are: AuthInd
     * and AutoAuthInd, which supply a token; CpOk, which starts the SIP login and stores server
     * addresses; and CpFailed, which hands over to handleDMErrorCode.
     */
    private static final MtcCpCb.Callback sCpCallback = new MtcCpCb.Callback() {
        @Override
        public void mtcCpCbEMsgReq(int dwMsgId, String subject, String txt, String acptBtnTxt, String declBtnTxt, boolean needPin) {
            LogF.e(TAG, "mtcCpCbCpRecvMsg dwMsgId:" + dwMsgId + " subject:" + subject + " txt:" + txt + " acptBtnTxt:" + acptBtnTxt + " declBtnTxt:" + declBtnTxt + " needPin:" + String.valueOf(needPin));
        }

        @Override
        public void mtcCpCbEMsgNtfy(int dwMsgId, String subject, String txt, String okBtnTxt) {
            LogF.e(TAG, "mtcCpCbCpRecvMsg dwMsgId:" + dwMsgId + " subject:" + subject + " txt:" + txt);
        }

        @Override
        public void mtcCpCbEMsgAck(int dwMsgId, String subject, String txt) {
            LogF.e(TAG, "mtcCpCbCpRecvMsg dwMsgId:" + dwMsgId + " subject:" + subject + " txt:" + txt);
        }

        @Override
        public void mtcCpCbCpReCfgInd() {
            LogF.e(TAG, "mtcCpCbCpReCfgInd");
        }

        @Override
        public void mtcCpCbCpPromptOTPSMS(int dwCpId) {
            LogF.e(TAG, "mtcCpCbCpPromptOTPSMS dwCpId:" + dwCpId);
        }

        @Override
        public void mtcCpCbCpPromptOTPPIN(int dwCpId) {
            LogF.e(TAG, "mtcCpCbCpPromptOTPPIN dwCpId:" + dwCpId);
        }

        @Override
        public void mtcCpCbCpPromptOTP(int dwCpId) {
            LogF.e(TAG, "mtcCpCbCpPromptOTP dwCpId:" + dwCpId);
            if (sCpId != dwCpId) {
            }
        }

        @Override
        public void mtcCpCbCpPromptMSISDN(int dwCpId) {
            LogF.e(TAG, "mtcCpCbCpPromptMSISDN dwCpId:" + dwCpId);
        }

        @Override
        public void mtcCpCbCpAuthInd(int dwCpId) {
            LogF.e(TAG, "mtcCpCbCpAuthInd 在PGW插入手机号失败后这个方法会被回调--dwCpId:" + dwCpId);
            LogF.e(TAG, "mtcCpCbCpAuthInd:hasToken = " + !TextUtils.isEmpty(mToken));
            // With no token yet, cpAuthIndication fetches one and prompts the SDK asynchronously.
            // Otherwise the stored token is used at once, after the MSISDN is set with a +86
            // prefix: 12345 becomes +8612345, and +8612345 stays as it is.
            if (TextUtils.isEmpty(mToken)) {
                cpAuthIndication();
            } else {
                LogF.e(TAG, "   token is not null");
                String s = mAccount.startsWith("+86") ? mAccount : "+86" + mAccount;
                LogF.e(TAG, "    mtcCpCbCpAuthInd  msisdn:" + s);
                MtcCpDb.Mtc_CpDbSetMsisdn(s);
                MtcCp.Mtc_CpPromptToken(sCpId, mToken);
            }
        }

        @Override
        public void mtcCpCbCpOk(int dwCpId) {
            LogF.e(TAG, "mtcCpCbCpOk dwCpId:" + dwCpId);
            // The pending DM retry is cancelled and the DM gate reopened even for a stale id. The
            // rest runs only when dwCpId matches the id of the latest Mtc_Cp call.
            if (sHandler.hasMessages(MESSAGE_ZENRIMEX_DM_FAIL)) {
                sHandler.removeMessages(MESSAGE_ZENRIMEX_DM_FAIL);
            }
            isDMFinished = true;
            if (sCpId == dwCpId) {
                // Elapsed time since setDMByNetworkState or setDMByNetworkStateForSmsLogin
                // recorded DMStartTime.
                DMElapseTime = SystemClock.elapsedRealtime() - DMStartTime;
                LogF.d(TAG, "DM配置成功耗时:" + DMElapseTime + " ms");
                MtcUtil.Mtc_AnyLogDbgStr(TAG, "DM配置成功耗时:" + DMElapseTime + " ms");
                // Three extension registration capabilities (13, 9 and 10) are applied before
                // onCpOkLoginSip starts the SIP login.
                MtcCliCfg.Mtc_CliCfgSetCmccExtRegCap(13);
                LogF.i(TAG, "nolan--Mtc_CliCfgSetCmccExtRegCap");
                MtcCliCfg.Mtc_CliCfgSetCmccExtRegCap(9);
                MtcCliCfg.Mtc_CliCfgSetCmccExtRegCap(10);
                onCpOkLoginSip();
                MtcConfDb.Mtc_ConfDbSetConfHttpsEnable(true);
                // The server addresses that DM delivered are read back from the client database.
                // They are saved both in the login database, through DMAdressBean, and as separate
                // preference entries under the keys below.
                String profileServiceAddres = MtcCliDb.Mtc_CliDbGetProfileServAddr();
                int profileServicePort = MtcCliDb.Mtc_CliDbGetProfileServPort();
                String paServiceAddres = MtcCliDb.Mtc_CliDbGetPaServAddr();
                int paServicePort = MtcCliDb.Mtc_CliDbGetPaServPort();
                String qrcardServiceAddres = MtcCliDb.Mtc_CliDbGetQrcardServAddr();
                int qrcardServicePort = MtcCliDb.Mtc_CliDbGetQrcardServPort();
                LogF.e(TAG, "profileHost:" + profileServiceAddres + ":" + profileServicePort);
                LogF.e(TAG, "paHost:" + paServiceAddres + ":" + paServicePort);
                LogF.e(TAG, "qrcardHost:" + qrcardServiceAddres + ":" + qrcardServicePort);
                String onlineAddrServiceAddres = MtcCliDb.Mtc_CliDbGetNabServAddr();
                LogF.e(TAG, "onlineAddrServiceAddres:" + onlineAddrServiceAddres);
                String enricheCalldServiceAddres = MtcCliDb.Mtc_CliDbGetEcscmsServAddr();
                LogF.e(TAG, "enricheCalldServiceAddres:" + enricheCalldServiceAddres);
                String iapServiceAddres = MtcCliDb.Mtc_CliDbGetIapServAddr();
                LogF.e(TAG, "iapServiceAddres:" + iapServiceAddres);
                String numberPrefixes = MtcCliDb.Mtc_CliDbGetEcscmsNumberPrefixes();
                LogF.e(TAG, "numberPrefixes:" + numberPrefixes);
                String userMangerServAddr = MtcCliDb.Mtc_CliDbGetUserMangerServAddr();
                LogF.e(TAG, "userMangerServAddr:" + userMangerServAddr);
                DMAdressBean dmAdressBean = new DMAdressBean();
                dmAdressBean.setProfileServiceAddres(profileServiceAddres);
                dmAdressBean.setProfileServicePort(profileServicePort);
                dmAdressBean.setPaServiceAddres(paServiceAddres);
                dmAdressBean.setPaServicePort(paServicePort);
                dmAdressBean.setQrcardHost(qrcardServiceAddres);
                dmAdressBean.setQrcardPort(qrcardServicePort);
                dmAdressBean.setOnlineAddrServiceAddres(onlineAddrServiceAddres);
                dmAdressBean.setEnricheCalldServiceAddres(enricheCalldServiceAddres);
                dmAdressBean.setIapServiceAddres(iapServiceAddres);
                dmAdressBean.setUserManagerServAddr(userMangerServAddr);
                LogF.e(TAG, "   " + dmAdressBean.toString());
                LoginDaoImpl.getInstance().insertDMInfo(sApplicationContext, dmAdressBean);
                SharePreferenceUtils.setDBParam(sApplicationContext, "profileServiceAddres", profileServiceAddres);
                SharePreferenceUtils.setDBParam(sApplicationContext, "profileServicePort", profileServicePort);
                SharePreferenceUtils.setDBParam(sApplicationContext, "paServiceAddres", paServiceAddres);
                SharePreferenceUtils.setDBParam(sApplicationContext, "paServicePort", paServicePort);
                SharePreferenceUtils.setDBParam(sApplicationContext, "qrcardHost", qrcardServiceAddres);
                SharePreferenceUtils.setDBParam(sApplicationContext, "qrcardPort", qrcardServicePort);
                SharePreferenceUtils.setDBParam(sApplicationContext, "onlineAddrServiceAddres", onlineAddrServiceAddres);
                SharePreferenceUtils.setDBParam(sApplicationContext, "enricheCalldServiceAddres", enricheCalldServiceAddres);
                SharePreferenceUtils.setDBParam(sApplicationContext, "iapServiceAddres", iapServiceAddres);
                SharePreferenceUtils.setDBParam(sApplicationContext, "userMangerServAddr", userMangerServAddr);
            }
        }

        @Override
        public void mtcCpCbCpCfgInd() {
            LogF.e(TAG, "mtcCpCbCpCfgInd");
        }

        @Override
        public void mtcCpCbCpFailed(int dwCpId, String pcRspCode, int failedCode) {
            LogF.e(TAG, "mtcCpCbCpFailed dwCpId:" + dwCpId + "---pcRspCode:" + pcRspCode + "---failedCode:" + failedCode);
            new Throwable().getStackTrace()[0].getMethodName();
            // Stale ids, the retry decision and the failure reports are all handled there.
            handleDMErrorCode(failedCode, dwCpId);
        }

        @Override
        public void mtcCpCbCpExpire(int iExpireType) {
            LogF.e(TAG, "mtcCpCbCpExpire");
        }

        @Override
        public void mtcCpCbCpAutoAuthInd(int dwCpId) {
            LogF.e(TAG, "mtcCpCbCpAutoAuthInd");
            LogF.e(TAG, "mtcCpCbCpAutoAuthInd   dwCpId:" + dwCpId);
            String methodName = new Throwable().getStackTrace()[0].getMethodName();
            LogF.e(TAG, "   methodName:" + methodName);
            // Asks AuthWrapper for an RCS token for mAccount and prompts the current CP id with it
            // on success. A failure is only logged.
            authWrapper.getRcsAuth(mAccount, new AuthWrapper.RequestTokenListener() {
                @Override
                public void onFail(int errorCode) {
                    LogF.e(TAG, "   RcsAuth..onFail..errorCode:" + errorCode);
                    MtcUtil.Mtc_AnyLogDbgStr("UI_MTC", "DM配置时访问统一认证的错误码--errorCode:" + errorCode);
                }

                @Override
                public void onSuccess(String account, String password) {
                }

                @Override
                public void onSuccess(String token) {
                    LogF.e(TAG, "   RcsAuth..onSuccess");
                    MtcCp.Mtc_CpPromptToken(sCpId, token);
                }
            });
        }

        @Override
        public void mtcCpCbCpRecvMsg(int dwCpId, String title, String msg, String acptBtn, String declBtn) {
        }
    };

    /**
     * Reacts to a settled connectivity change. Without a network, an UNCONNECT failure is
     * reported. With a network but no registration, a recorded fail type of NETWORK (4), UNCONNECT
     * (8) or 1, which equals AUTH, is cleared and a recovery broadcast sent; then, unless airplane
     * mode is on, a new login starts if no DM is running. With a network and a registration, the
     * recovery broadcast goes out only when no fail type is recorded, that is, the value read is
     * below zero.
     */
    private static void netWorkChanged() {
        if (!AndroidUtil.isNetworkConnected(sApplicationContext)) {
            loginFailNotify(-1, LoginFailType.UNCONNECT);
        } else if (AndroidUtil.isNetworkConnected(sApplicationContext) && isLogined() == false) {
            int type = (int) SharePreferenceUtils.getDBParam(SP_FILENAME_JUPHOONDELEGATE, sApplicationContext, LoginFailType.FAIL_TYPE, -1);
            LogF.e(TAG, "   netWorkChanged()  type:" + type);
            LogF.e(TAG, "网络恢复，请查看有没有发送网络恢复广播去登录，type:" + type);
            if (type == LoginFailType.NETWORK || type == LoginFailType.UNCONNECT || type == 1) {
                SharePreferenceUtils.setDBParam(SP_FILENAME_JUPHOONDELEGATE, sApplicationContext, LoginFailType.FAIL_TYPE, "");
                Intent intent = new Intent("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.netWorkSucceedState");
                sApplicationContext.sendBroadcast(intent);
            }
            if (!AndroidUtil.isAirplaneModeOn(sApplicationContext)) {
                LogF.e(TAG, "isLogined:" + isLogined() + "   isDMFinished:" + isDMFinished);
                if ((isLogined() == false) && isDMFinished == true) {
                    // Pending retries are cancelled first, so they cannot fire alongside the
                    // attempt started here.
                    removeHandlerMessage();
                    // An account with an empty password restarts DM alone, with no token. Any
                    // other combination goes through simChangedAndNetWorkChangedDefaultLogin,
                    // which reloads the stored credentials.
                    if (TextUtils.isEmpty(mAccount) == false && TextUtils.isEmpty(mPassword)) {
                        setDMByNetworkState(null);
                    } else {
                        simChangedAndNetWorkChangedDefaultLogin();
                    }

                }
            } else {
                LogF.e(TAG, "    AirplaneMode  ");
                Toast.makeText(sApplicationContext, "请关闭飞行模式重试", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (AndroidUtil.isNetworkConnected(sApplicationContext) && isLogined() == true) {
            int type = (int) SharePreferenceUtils.getDBParam(SP_FILENAME_JUPHOONDELEGATE, sApplicationContext, LoginFailType.FAIL_TYPE, -1);
            if (type < 0) {
                SharePreferenceUtils.setDBParam(SP_FILENAME_JUPHOONDELEGATE, sApplicationContext, LoginFailType.FAIL_TYPE, "");
                Intent intent = new Intent("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.netWorkSucceedState");
                sApplicationContext.sendBroadcast(intent);
            }

        }
    }

    /**
     * Cancels the queued weak-network, DM-failure and both auth-retry messages. The connectivity
     * and SIM debounce messages are left alone.
     */
    private static void removeHandlerMessage() {
        if (sHandler.hasMessages(MESSAGE_WEAK_NETWORK)) {
            sHandler.removeMessages(MESSAGE_WEAK_NETWORK);
        }
        if (sHandler.hasMessages(MESSAGE_ZENRIMEX_DM_FAIL)) {
            sHandler.removeMessages(MESSAGE_ZENRIMEX_DM_FAIL);
        }
        if (sHandler.hasMessages(MESSAGE_AUTHWRAPER_FAIL)) {
            sHandler.removeMessages(MESSAGE_AUTHWRAPER_FAIL);
        }
        if (sHandler.hasMessages(MESSAGE_AUTHWRAPER_DOUBLE_FAUL)) {
            sHandler.removeMessages(MESSAGE_AUTHWRAPER_DOUBLE_FAUL);
        }
    }

    public static int getInitResult() {
        return sResult;
    }

    /**
     * Sets up the native SDK once. A result already above zero returns true, while a negative
     * result from an earlier failure lets init run again. The steps run in a fixed order: ABI
     * check, native library load, context and AuthWrapper, data directory, log directory and
     * license, module registration, client init. The first step that fails stores its RESULT_ code
     * and returns false. Only when all pass does sResult become 901 and the CP listener set get
     * created.
     */
    public static boolean init(Context context, String appDir, boolean checkLicense) {
        long startTime = SystemClock.uptimeMillis();
        LogF.e(TAG, "MtcDelegate init state:" + sResult);
        if (sResult > RESULT_NONE) {
            LogF.e(TAG, "MtcDelegate init sResult > RESULT_NONE  sResult: " + sResult + " RESULT_NONE: " + RESULT_NONE);
            return true;
        } else if (sResult < RESULT_NONE) {
            LogF.e(TAG, "MtcDelegate init sResult < RESULT_NONE sResult: " + sResult + " RESULT_NONE: " + RESULT_NONE);
        }

        // The check passes when either CPU_ABI or CPU_ABI2 equals armeabi-v7a, and fails otherwise
        // with -901.
        if (!android.os.Build.CPU_ABI.equals("armeabi-v7a") && !android.os.Build.CPU_ABI2.equals("armeabi-v7a")) {
            sResult = RESULT_CPU_NOT_SUPPORTED;
            LogF.e(TAG, "MtcDelegate init load lib fail  sResult: " + sResult + " RESULT_CPU_NOT_SUPPORTED:" + RESULT_CPU_NOT_SUPPORTED);
            return false;
        }

        try {
            // A missing native library shows up as UnsatisfiedLinkError. It ends init with -904
            // before any context is saved.
            LoadZenrimexSoLib.loadJuphoonso();
            ZmfAudio.initialize(context);
            ZmfVideo.initialize(context);
            LogF.e(TAG, "MtcDelegate init load lib ok");
        } catch (UnsatisfiedLinkError e) {
            sResult = RESULT_UNSATISFIED_LINK_ERROR;

            return false;
        }


        LogF.e(TAG, "ZenrimexDelegate.init()->initialize SDK environment  expends time(" + (SystemClock.uptimeMillis() - startTime) + ")ms");

        sApplicationContext = context;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        authWrapper = AuthWrapper.getInstance(context);

        String dataDir = FileUtil.getDataDir(context);
        if (dataDir == null) {
            sResult = RESULT_SDK_FLODER_CREATE_ERROR;
            LogF.e(TAG, "MtcDelegate init dataDir is null");
            return false;
        }

        FileUtil.initSDKDirs(context, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appDir, appDir);
        LogF.e(TAG, "ZenrimexDelegate.init()->FileUtil.initSDKDirs  expends time(" + (SystemClock.uptimeMillis() - startTime) + ")ms");
        // Profiles live under the app data directory, as <dataDir>/<appDir>/profiles. The SDK log
        // directory is <external storage>/<appDir>/log.
        final String MTC_DATA_PATH = dataDir + "/" + appDir;
        final String MTC_PROFILE_PATH = MTC_DATA_PATH + "/profiles";
        final String MTC_LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appDir + "/log";
        final String s = MTC_LOG_PATH + "/login_log";
        LogF.e(TAG, "菊风Log输出路径--MTC_LOG_PATH:" + MTC_LOG_PATH);
        MtcCliCfg.Mtc_CliCfgSetLogDir(MTC_LOG_PATH);
        MtcCliCfg.Mtc_CliCfgSetContext(context);
        // The license file is configured before Mtc_ModCmcc_Register. A non-zero result from that
        // call is recorded as an expired license.
        if (checkLicense) {
            configLicense(context, context.getFilesDir().getAbsolutePath());
        }
        ZpandTimer.init(context, appDir);

        int iret = MtcModCmcc.Mtc_ModCmcc_Register();
        if (iret != 0) {
            sResult = RESULT_LICENSE_EXPIRED;
            LogF.d(TAG, "Mtc_ModCmcc_Register Failed");
            MtcUtil.Mtc_AnyLogErrStr(TAG, "Mtc_ModCmcc_Register Failed");
            return false;
        }

        // A non-zero result from client init ends init with -905.
        iret = MtcCli.Mtc_CliInit(MTC_PROFILE_PATH);
        if (iret != 0) {
            sResult = RESULT_INIT_ERROR;
            LogF.e(TAG, MTC_PROFILE_PATH + " MtcDelegate init MtcCli.Mtc_CliInit(MTC_PROFILE_PATH) != MtcCommonConstants.ZOK");
            return false;
        }

        MtcCliHelper.initialize(context, appDir);
        LogF.e(TAG, "ZenrimexDelegate.init() MtcCliHelper.initialize time(" + (SystemClock.uptimeMillis() - startTime) + ")ms");

        // A ring mute left on in the provisioning database is switched off at every successful
        // init.
        if (MtcProvDb.Mtc_ProvDbGetRingMute()) {
            MtcProvDb.Mtc_ProvDbSetRingMute(false);
        }
        sResult = RESULT_SUCCESS;
        sRcsCpStateListenerSet = new HashSet<>();

        return true;
    }

    /**
     * Points the SDK at license.sign in the given directory, and copies the file from assets when
     * needed. The version key in the default shared preferences remembers the app version of the
     * last copy. commit writes it synchronously before the method returns.
     */
    private static void configLicense(Context context, String path) {
        MtcCliCfg.Mtc_CliCfgSetContext(context);
        String licensePath = path + "/license.sign";
        MtcCliCfg.Mtc_CliCfgSetLicenseFileName(licensePath);
        SharedPreferences sharedPreferencesLicens = PreferenceManager.getDefaultSharedPreferences(context);
        String version = CommonUtils.getAppVersion(context);
        File license = null;
        // Copy the license from assets when the app version changed or the file is missing
        if (!version.equals(sharedPreferencesLicens.getString("version", "")) || (!(license = new File(licensePath)).exists())) {
            CommonUtils.saveAssetFile(context, "license.sign", licensePath);
            sharedPreferencesLicens.edit().putString("version", version).commit();
        }
    }

    /**
     * Registration state from the client, where 2 means registered, as isLogined treats it.
     * Returns -1 if the call throws an Exception.
     */
    public static int getState() {
        int statu;
        try {
            statu = MtcCli.Mtc_CliGetRegState();
        } catch (Exception e) {
            statu = -1;
        }
        return statu;
    }

    /**
     * Sends the sticky other_login broadcast, used when the login SIM does not pass the operator
     * check. Also records that action with a fail type and result code of zero.
     */
    private static void sendOtherSipLoginRecevier() {
        Intent intent = new Intent();
        intent.setAction("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.other_login");
        sApplicationContext.sendStickyBroadcast(intent);
        changeLoginState("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.other_login", 0, 0);
    }

    /**
     * Configures the client for one account and starts DM. The order matters. The DM gate is
     * closed, other saved profiles are deleted, and open starts the client. Provisioning values
     * are then written, applied and saved. Only after that is Mtc_Cp called, through
     * setDMByNetworkState or, for SMS login, through setDMByNetworkStateForSmsLogin. Without a
     * network, an UNCONNECT failure is reported and no DM starts.
     */
    public static void cp(String username, String origPass, String imei, String imsi, String mccMnc, boolean isSmsLogin, String token) {
        isDMFinished = false;
        LogF.e(TAG, "cp---username:" + username + " imei:" + imei + " imsi:" + imsi);
        if (!TextUtils.isEmpty(username)) {
            // Deletes every saved profile user whose MSISDN differs from username; the returned
            // value is only logged.
            boolean cped = checkCpedAndDeleteOther(username);
            LogF.e(TAG, "cp---判断是否DM过cped:" + cped);
        }
        int ret = open(username);
        LogF.e(TAG, "   ret:" + ret);
        if (imei == null) {
            imei = "";
        }
        // Only a 15 digit IMEI is passed on
        Pattern pattern = Pattern.compile("[0-9]{15}");
        boolean imeiState = pattern.matcher(imei).matches();
        // Any other value, such as a 14-digit IMEI or a null one, becomes the empty string.
        imei = imeiState ? imei : "";
        setAccountType(AccountType.TYPE_CMCC_CP);
        setAccountOrigPass(origPass);
        MtcCliDb.Mtc_CliDbSetRegNoDigest(false);
        MtcProvDb.Mtc_ProvDbSetImei(imei);
        // An IMSI that is null, empty, or contains "know" (as in "unknown") is not written.
        if((imsi!=null)&&(!imsi.isEmpty())&&(!imsi.contains("know"))){
            MtcCpDb.Mtc_CpDbSetImsi(imsi);
        }
        MtcProfDb.Mtc_ProfDbSetCpEnable(true);
        MtcCliDb.Mtc_CliDbSetLocalIp("0.0.0.0");
        MtcCliDb.Mtc_CliDbSetRoamType(1);

        MtcConfDb.Mtc_ConfDbSetMaxPartpCount(9);
        MtcConfDb.Mtc_ConfDbSetMaxImageCount(8);
        MtcConfDb.Mtc_ConfDbSetConfAppId("34");

        MtcMedia.Mtc_MdmAnSetBitrateMode((short) 3);
        MtcMedia.Mtc_MdmAnSetSendBitrateMode((short) 3);


        // A URL saved under dmurl in the urlConfig preferences wins. An empty value falls back to
        // the packaged url_dm resource.
        SharedPreferences urlConfig = sApplicationContext.getSharedPreferences("urlConfig", Context.MODE_MULTI_PROCESS);
        String dmurl = urlConfig.getString("dmurl", "");
        if (dmurl.isEmpty()) {
            dmurl = sApplicationContext.getString(R.string.url_dm);
        }
        LogF.d(TAG, "  dmurl:" + dmurl);
        MtcCpDb.Mtc_CpDbSetSrvAddr(dmurl);
        MtcProvDb.Mtc_ProvDbSetTmnlType("APP");

        if (!TextUtils.isEmpty(username)) {
            // +86 is prepended unless it is already there, so both 12345 and +8612345 end up as
            // +8612345.
            MtcCpDb.Mtc_CpDbSetMsisdn(username.startsWith("+86") ? username : "+86" + username);
            MtcCliDb.Mtc_CliDbSetAuthPass(origPass);
        }
        MtcCallDb.Mtc_CallDbSetMdmEnable(false);
        MtcCallDb.Mtc_CallDbSetResolutionControl(false);
        MtcCallDb.Mtc_CallDbSetVideoFecType(2);

        // Applied and saved before DM is started below.
        MtcCliDb.Mtc_CliDbApplyAll();
        MtcProf.Mtc_ProfSaveProvision();

        String netState = AndroidUtil.getNetWorkType(sApplicationContext);
        // An empty network type tells CP listeners STATE_CP_FAILED with ERR_NET_UNAVAILABLE. The
        // connectivity check below still runs afterwards.
        if (TextUtils.isEmpty(netState)) {
            LogF.e(TAG, "net unavailable--netState:" + netState);
            notifyCpStateChanged(STATE_CP_FAILED, ERR_NET_UNAVAILABLE);
        }

        if (AndroidUtil.isNetworkConnected(sApplicationContext) == false) {
            loginFailNotify(-1, LoginFailType.UNCONNECT);
            isDMFinished = false;
            LogF.e(TAG, "  MESSAGE_NETWORK_FAILED_STATE ");
        } else {
            LogF.e(TAG, "..jdw..isSmsLogin:" + isSmsLogin + "    isDMFinished:" + isDMFinished);
            if (isSmsLogin == false) {
                setDMByNetworkState(token);
            } else {
                setDMByNetworkStateForSmsLogin(username, origPass, token);
            }
        }
    }

    /**
     * Variant of cp that configures the client and starts DM in one pass. It opens and starts the
     * client itself, always uses the packaged url_dm, and passes imei on unchanged. It stores the
     * id from Mtc_Cp directly, without touching isDMFinished or checking the network.
     */
    public static void cp(String account, String password, String imei, String imsi, String token) {
        LogF.i(TAG, "----cp--- account:" + account + " imei:" + imei + " imsi:" + imsi);
        int openResult = MtcCli.Mtc_CliOpen(account);
        LogF.i(TAG, "----open acount--- account:" + account + " openResult:" + openResult);
        MtcCliCfg.Mtc_CliCfgSetLogFileSize(5000000);
        MtcProvDb.Mtc_ProvDbSetCliVendor("andFetion");
        MtcProvDb.Mtc_ProvDbSetCliVer("" + getVersionCode());
        MtcProvDb.Mtc_ProvDbSetTmnlVendor(android.os.Build.MANUFACTURER);
        MtcProvDb.Mtc_ProvDbSetTmnlModel(android.os.Build.MODEL);

        MtcNumber piBrHi = new MtcNumber();
        MtcNumber piBrLo = new MtcNumber();
        MtcNumber piFrHi = new MtcNumber();
        MtcNumber piFrLo = new MtcNumber();
        MtcCallDb.Mtc_CallDbGetVideoArsParm(piBrHi, piBrLo, piFrHi, piFrLo);

        MtcNumber piVideoresolutionW = new MtcNumber();
        MtcNumber piVideoresolutionH = new MtcNumber();
        MtcCallDb.Mtc_CallDbGetVideoResolution(piVideoresolutionW, piVideoresolutionH);

        MtcNumber piSesstmrInfoType = new MtcNumber();
        MtcNumber piSesstmrInfoLen = new MtcNumber();
        MtcNumber piSesstmrInfoMinLen = new MtcNumber();
        MtcNumber piMinTmrLen = new MtcNumber();
        MtcCallDb.Mtc_CallDbGetSessTmrInfo(piSesstmrInfoType, piSesstmrInfoLen, piSesstmrInfoMinLen, piMinTmrLen);

        MtcCliCfg.Mtc_CliCfgSetCmccExtRegCap(12);
        MtcCliCfg.Mtc_CliCfgSetRegCap(7);
        MtcImDb.Mtc_ImDbSetAllowedSmsType(1);
        MtcImDb.Mtc_ImDbSetSupInactive(true);

        // The client is started before the provisioning values below are written.
        int ret = MtcCli.Mtc_CliStart();
        LogF.e(TAG, "----MtcCli.Mtc_CliStart: ret=" + ret);
        LogF.i(TAG, "----currentThread name=" + Thread.currentThread().getName());

        MtcCliDb.Mtc_CliDbSetRegNoDigest(false);
        MtcProvDb.Mtc_ProvDbSetImei(imei);
        MtcProfDb.Mtc_ProfDbSetCpEnable(true);
        MtcCliDb.Mtc_CliDbSetLocalIp("0.0.0.0");
        MtcCliDb.Mtc_CliDbSetRoamType(1);

        MtcConfDb.Mtc_ConfDbSetMaxPartpCount(9);
        MtcConfDb.Mtc_ConfDbSetMaxImageCount(8);
        MtcConfDb.Mtc_ConfDbSetConfAppId("34");

        MtcMedia.Mtc_MdmAnSetBitrateMode((short) 3);
        MtcMedia.Mtc_MdmAnSetSendBitrateMode((short) 3);

        String dmurl = sApplicationContext.getString(R.string.url_dm);
        LogF.i(TAG, "  dmurl:" + dmurl);
        MtcCpDb.Mtc_CpDbSetSrvAddr(dmurl);
        MtcProvDb.Mtc_ProvDbSetTmnlType("APP");

        if (!TextUtils.isEmpty(account)) {
            MtcCpDb.Mtc_CpDbSetMsisdn(account.startsWith("+86") ? account : "+86" + account);
            MtcCliDb.Mtc_CliDbSetAuthPass(password);
        }
        MtcCallDb.Mtc_CallDbSetMdmEnable(false);
        MtcCallDb.Mtc_CallDbSetResolutionControl(false);
        MtcCallDb.Mtc_CallDbSetVideoFecType(2);

        MtcCliDb.Mtc_CliDbApplyAll();
        MtcProf.Mtc_ProfSaveProvision();

        // The id replaces sCpId, so CP callbacks for any earlier id are ignored.
        sCpId = MtcCp.Mtc_Cp(2, token);
        LogF.i(TAG, "----MtcCp.Mtc_Cp: sCpId=" + sCpId);
    }

    /**
     * DMStartTime is set when DM starts and read in mtcCpCbCpOk to log DMElapseTime. ZTEStartTime
     * is set before each SIP login and read when server login succeeds.
     */
    private static long DMStartTime;
    private static long DMElapseTime;

    private static long CMCCStartTime;
    private static long CMCCElapseTime;

    private static long ZTEStartTime;

    /**
     * Starts DM with the given token, or null when there is none, and records the start time. An
     * id of -1 means the call failed, so the DM gate is reopened and netWorkChanged may try again
     * on the next connectivity change.
     */
    private static void setDMByNetworkState(String token) {
        LogF.d(TAG, "根据网络状态发起DM---setDMByNetworkState");
        DMStartTime = SystemClock.elapsedRealtime();
        sCpId = MtcCp.Mtc_Cp(2, token);
        LogF.e(TAG, "Mtc_Cp" + " called" + " DM配置结果:" + sCpId);
        if (sCpId == -1) {
            LogF.e(TAG, "sCpId == -1  重新DM");
            isDMFinished = true;
        }
    }

    public static void setAccountType(int type) {
        MtcProfDb.Mtc_ProfDbSetExtnParmInt(ACCOUNT_TYPE, type);
    }

    public static void setAccountOrigPass(String pass) {
        MtcProfDb.Mtc_ProfDbSetExtnParm(ACCOUNT_ORIG_PASS, pass);
    }

    /**
     * Fetches an RCS token for mAccount when the SDK asks for authentication. On success, the
     * MSISDN is set with a +86 prefix and the token is given to the current CP id. On failure, the
     * route depends on the error code and the SIM layout.
     */
    private static void cpAuthIndication() {
        LogF.e(TAG, "  cpAuthIndication() ");
        authWrapper.getRcsAuth(mAccount, new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int errorCode) {
                LogF.e(TAG, "getRcsAuth DM配置时访问统一认证的错误码--errorCode:" + errorCode);
                // The upload flag is set for every failure code.
                SharePreferenceUtils.setDBParam(sApplicationContext, IS_NEED_UPLOAD_LOGINLOG, true);
                MtcUtil.Mtc_AnyLogDbgStr("UI_MTC", "DM配置时访问统一认证的错误码--errorCode:" + errorCode);
                // For 102000, 102101 and 102102, nothing more happens. Any other code routes by
                // SIM layout. A local number failing localNumIsCMCC, or a SIM failing the check,
                // leads to the other-SIP broadcast. A single passing SIM goes to
                // MESSAGE_AUTHWRAPER_FAIL. With two SIMs, the first passing slot goes to
                // MESSAGE_AUTHWRAPER_DOUBLE_FAUL.
                if (errorCode != 102000 && errorCode != 102101 && errorCode != 102102) {
                    if (!PhoneUtils.localNumIsCMCC()) {
                        logoutRCS();
                        sendOtherSipLoginRecevier();
                    } else if (mInfo != null) {
                        if (mInfo.getSimCount() == 1) {
                            logoutRCS();
                            if (mInfo.isSim1IsCmcc()) {
                                sHandler.sendEmptyMessage(MESSAGE_AUTHWRAPER_FAIL);
                            } else {
                                sendOtherSipLoginRecevier();
                            }
                        } else if (mInfo.getSimCount() == 2) {
                            logoutRCS();
                            if (mInfo.isSim1IsCmcc()) {
                                // Slot 1 is sent in arg1 even when mCurrentSimId already holds
                                // another slot; the field is filled only while it is -1.
                                if (mCurrentSimId == -1) {
                                    mCurrentSimId = 1;
                                }
                                Message msg = Message.obtain();
                                msg.what = MESSAGE_AUTHWRAPER_DOUBLE_FAUL;
                                msg.arg1 = 1;
                                sHandler.sendMessage(msg);
                            } else if (mInfo.isSim2IsCmcc()) {
                                if (mCurrentSimId == -1) {
                                    mCurrentSimId = 2;
                                }
                                Message msg = Message.obtain();
                                msg.what = MESSAGE_AUTHWRAPER_DOUBLE_FAUL;
                                msg.arg1 = 2;
                                sHandler.sendMessage(msg);
                            } else {
                                sendOtherSipLoginRecevier();
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String account, String password) {
            }

            @Override
            public void onSuccess(String token) {
                LogF.e(TAG, sCpId + "password is not null mtcCpCbCpAuthInd onSuccess");
                String s = mAccount.startsWith("+86") ? mAccount : "+86" + mAccount;
                LogF.e(TAG, "    cpAuthIndication()  msisdn:" + s);
                MtcCpDb.Mtc_CpDbSetMsisdn(s);
                MtcCp.Mtc_CpPromptToken(sCpId, token);
            }
        });
    }

    /**
     * Walks the saved profile users by index. A non-empty entry equal to msisdn marks the account
     * as known, and any other non-empty entry is deleted. Empty entries are skipped. Returns
     * whether a match was seen.
     */
    private static boolean checkCpedAndDeleteOther(String msisdn) {
        LogF.e(TAG, "----checkCpedAndDeleteOther----检查CP并删除其它");
        boolean cped = false;
        int userSize = MtcProf.Mtc_ProfGetUserSize();
        for (int k = 0; k < userSize; k++) {
            String savedMsisdn = MtcProf.Mtc_ProfGetUser(k);
            LogF.e(TAG, k + " checkCped " + savedMsisdn);
            if (!TextUtils.isEmpty(savedMsisdn)) {
                if (msisdn.equals(savedMsisdn)) {
                    cped = true;
                } else {
                    MtcProf.Mtc_ProfDeleteUser(savedMsisdn);
                }
            }
        }
        return cped;
    }

    /**
     * Opens the client for username and sets the vendor, version and device fields. Reads the
     * current video and session timer parameters, sets registration capabilities 12 and 7, and
     * starts the client. Returns the start result; an open failure is only logged.
     */
    private static int open(final String username) {
        LogF.i(TAG, "open---accout=" + username);

        String account = username;
        int openResult = MtcCli.Mtc_CliOpen(account);
        MtcCliCfg.Mtc_CliCfgSetLogFileSize(5000000);

        MtcProvDb.Mtc_ProvDbSetCliVendor("andFetion");
        MtcProvDb.Mtc_ProvDbSetCliVer("" + getVersionCode());

        MtcProvDb.Mtc_ProvDbSetTmnlVendor(android.os.Build.MANUFACTURER);
        MtcProvDb.Mtc_ProvDbSetTmnlModel(android.os.Build.MODEL);

        if (openResult == 0) {
            LogF.e(TAG, "open---MtcCli.Mtc_CliOpen:成功 openResult=" + openResult);
        } else {
            LogF.e(TAG, "open---MtcCli.Mtc_CliOpen:失败 openResult=" + openResult);
        }

        MtcNumber piBrHi=new MtcNumber();
        MtcNumber piBrLo=new MtcNumber();
        MtcNumber piFrHi=new MtcNumber();
        MtcNumber piFrLo=new MtcNumber();

        MtcCallDb.Mtc_CallDbGetVideoArsParm(piBrHi,piBrLo,piFrHi,piFrLo);

        MtcNumber piVideoresolutionW=new MtcNumber();
        MtcNumber piVideoresolutionH=new MtcNumber();
        MtcCallDb.Mtc_CallDbGetVideoResolution(piVideoresolutionW,piVideoresolutionH);

        MtcNumber piSesstmrInfoType=new MtcNumber();
        MtcNumber piSesstmrInfoLen=new MtcNumber();
        MtcNumber piSesstmrInfoMinLen=new MtcNumber();
        MtcNumber piMinTmrLen=new MtcNumber();
        MtcCallDb.Mtc_CallDbGetSessTmrInfo(piSesstmrInfoType,piSesstmrInfoLen,piSesstmrInfoMinLen,piMinTmrLen);

        MtcCliCfg.Mtc_CliCfgSetCmccExtRegCap(12);

        MtcCliCfg.Mtc_CliCfgSetRegCap(7);

        int ret = MtcCli.Mtc_CliStart();
        Thread t = Thread.currentThread();
        LogF.e(TAG, "currentThread Id=" + t.getId());
        if (ret == 0) {
            LogF.e(TAG, "MtcCli.Mtc_CliStart:成功 ret=" + ret);

        } else {
            LogF.e(TAG, "MtcCli.Mtc_CliStart:失败 ret=" + ret);
        }
        int state = (int) SharePreferenceUtils.getParam(sApplicationContext, username + "auth_state", -1);

        if (state == 2) {
            MtcImDb.Mtc_ImDbSetAllowedSmsType(1);
        } else {
            MtcImDb.Mtc_ImDbSetAllowedSmsType(1);
        }

        return ret;
    }

    /**
     * Returns the app's versionName, not its versionCode. Falls back to 1.0.0 if the package
     * lookup throws.
     */
    public static String getVersionCode() {
        String versionName = "1.0.0";
        try {
            PackageManager pm = sApplicationContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(sApplicationContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Starts DM for SMS login. The given account and password become the MSISDN and the auth
     * password, and the account is stored for token use with an empty password. A
     * cmcc_login_success broadcast goes out before DM starts. A CP id of -1 becomes an immediate
     * MESSAGE_ZENRIMEX_DM_FAIL with arg1 -1, which takes the doubling-delay branch of that case.
     */
    private static void setDMByNetworkStateForSmsLogin(String account, String password, String token) {
        LogF.d(TAG, "DM配置时访问统一认证返回的--account:" + account);
        mAccount = account;
        setCMCCNumberForToken(account,"");
        String s = account.startsWith("+86") ? account : "+86" + account;
        CMCCElapseTime = SystemClock.elapsedRealtime() - CMCCStartTime;
        LogF.d(TAG, "访问统一认证成功耗时:" + CMCCElapseTime + " ms");
        MtcCpDb.Mtc_CpDbSetMsisdn(s);
        MtcCliDb.Mtc_CliDbSetAuthPass(password);
        Intent authenticationIntent = new Intent();
        authenticationIntent.setAction("com.cmic.chatbotapp.core.wrapper.impl.zenrimex.cmcc_login_success");
        sApplicationContext.sendBroadcast(authenticationIntent);

        DMStartTime = SystemClock.elapsedRealtime();
        sCpId = MtcCp.Mtc_Cp(2, token);
        LogF.e(TAG, "Mtc_Cp" + " called" + " DM配置结果:" + sCpId);

        if (sCpId == -1) {
            LogF.e(TAG, "sCpId == -1  重新DM");
            if (sHandler.hasMessages(MESSAGE_ZENRIMEX_DM_FAIL)) {
                sHandler.removeMessages(MESSAGE_ZENRIMEX_DM_FAIL);
            }
            Message msg = sHandler.obtainMessage();
            msg.what = MESSAGE_ZENRIMEX_DM_FAIL;
            msg.arg1 = -1;
            sHandler.sendMessage(msg);
        }
    }

    private static void acceptCp() {
        MtcCp.Mtc_CpAct(sCpId, 0);
    }

    private static void logoutRCS() {
    }

    /**
     * Handles a CP failure. Pending DM retries are cancelled and the gate reopened first, and a
     * failure for any id other than the latest is ignored. Codes 57345, 57346, 57359, 57544,
     * 57348, 57349, 57360 and 57361 go to retryDM. Codes 57347, 57350, 57351, 57357 and 57358 are
     * reported as DM failures. Code 57354 clears SSO and requests credentials again. Other codes
     * do nothing. isUPLogin is cleared on every path.
     */
    private static void handleDMErrorCode(int failedCode, int dwCpId) {
        if (sHandler.hasMessages(MESSAGE_ZENRIMEX_DM_FAIL)) {
            sHandler.removeMessages(MESSAGE_ZENRIMEX_DM_FAIL);
        }
        isDMFinished = true;
        if (sCpId != dwCpId) {
            isUPLogin = false;
            return;
        }

        // The stored configuration version lets retryDM decide whether an existing configuration
        // can be used.
        int version = MtcCpDb.Mtc_CpDbGetVer();
        switch (failedCode) {
            case 57345:
            case 57346:
            case 57359:
            case 57544:
                retryDM(version, failedCode);
                break;
            case 57347:
            case 57350:
            case 57351:
            case 57357:
            case 57358:
                loginFailNotify(failedCode, LoginFailType.DM);
                break;
            case 57348:
            case 57349:
            case 57360:
            case 57361:
                retryDM(version, failedCode);
                break;
            case 57354:
                cleanSSO();
                break;
            default:
                break;

        }
        isUPLogin = false;
    }

    /**
     * With a configuration version above zero, the SIP login starts on the existing configuration.
     * Otherwise, an UP login from a local number that fails localNumIsCMCC ends with the
     * upLoginFailed broadcast. Everything else schedules MESSAGE_ZENRIMEX_DM_FAIL after the
     * current timeSpace.
     */
    private static void retryDM(int version, int failedCode) {
        if (version > 0) {
            onCpOkLoginSip();
        } else {
            boolean isCmccnumber = PhoneUtils.localNumIsCMCC();
            LogF.e(TAG, "    isCmccnumber:" + isCmccnumber + "    isUPLogin:" + isUPLogin);
            if (isCmccnumber == false && isUPLogin) {
                isUPLogin = false;
                sendUpLoginFailedReciver();
            } else {
                Message msg = sHandler.obtainMessage();
                msg.what = MESSAGE_ZENRIMEX_DM_FAIL;
                msg.arg1 = failedCode;
                // For example, with timeSpace at 10 s the retry runs 10 s later, and the handler
                // doubles the delay to 20 s for the next failure.
                sHandler.sendMessageDelayed(msg, timeSpace);
            }
        }
    }


    private static void sendUpLoginFailedReciver() {
        Intent intent = new Intent();
        intent.setAction("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.upLoginFailed");
        sApplicationContext.sendBroadcast(intent);
    }

    /**
     * Clears the single sign-on state, then fetches credentials again. A single SIM goes through
     * getAuthWraperNumber. Two passing SIMs use the current slot, and one passing SIM uses that
     * slot. A local number failing the operator check gets a toast instead, posted to sHandler so
     * that it runs on that handler's thread.
     */
    private static void cleanSSO() {

        authWrapper.cleanSSO(null);
        LogF.d(TAG, "   mAccount:" + mAccount);

        if (PhoneUtils.localNumIsCMCC() == true) {

            if (mInfo != null) {
                if (mInfo.getSimCount() == 1) {
                    getAuthWraperNumber();

                } else {

                    if (mInfo.isDoubleSimCMCC()) {

                        getAppPasswordBySimId(mCurrentSimId);
                    } else {

                        if (mInfo.isSim1IsCmcc()) {
                            getAppPasswordBySimId(mInfo.getSimId1());
                        } else if (mInfo.isSim2IsCmcc()) {
                            getAppPasswordBySimId(mInfo.getSimId2());
                        }
                    }
                }
            }

        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogF.e(TAG, "    Login failed, please try again..");
                    Toast.makeText(sApplicationContext, "登录失效，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private static void getAuthWraperNumber() {
        LogF.e(TAG, "************获取统一认证手机号 用于重新登录getAuthWraperNumber()*********");
    }

    /**
     * Requests credentials for a SIM slot from AuthWrapper and records the slot as current. The
     * one-argument success stores a token in mToken. The two-argument success stores the account
     * and password. When both are non-empty, it drops any pending MESSAGE_NET_CHANGED and posts
     * MESSAGE_DM_REGISTER, so startLogin runs on the handler thread. A failure clears the token
     * and credentials, then passes the code to handleAuthError with this slot.
     */
    private static synchronized void getAppPasswordBySimId(final int simId) {
        mCurrentSimId = simId;
        LogF.e(TAG, "   getAppPasswordBySimId()..simID:" + simId);
        String methodName = new Throwable().getStackTrace()[0].getMethodName();
        LogF.e(TAG, "   methodName:" + methodName);
        authWrapper.getAppPasswordBySimId(simId, new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String appPass) {
                mToken = appPass;

            }

            @Override
            public void onSuccess(String number, String password) {

                LogF.e(TAG, "   getAppPasswordBySimId()..onSuccess..account:" + number + "   Thread.ID:" + Thread.currentThread().getId());

                if (sHandler.hasMessages(MESSAGE_NET_CHANGED)) {
                    sHandler.removeMessages(MESSAGE_NET_CHANGED);
                }
                mAccount = number;
                mPassword = password;


                if (TextUtils.isEmpty(number) == false && TextUtils.isEmpty(password) == false) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("account", number);
                    bundle.putString("password", password);
                    message.setData(bundle);
                    message.what = MESSAGE_DM_REGISTER;
                    sHandler.sendMessage(message);
                } else {
                    LogF.e(TAG, " getAppPasswordBySimId() account  or  password is null");
                }
            }

            @Override
            public void onFail(int errorCode) {
                mToken = null;
                LogF.e(TAG, "   getAppPasswordBySimId()..errorCode:" + errorCode);
                mAccount = "";
                mPassword = "";
                handleAuthError(errorCode, null, simId);

            }
        });
    }

    /**
     * Single-SIM counterpart of handleAuthError. -1 and 0 retry through MESSAGE_AUTHWRAPER_FAIL;
     * every other code, 102102 included, is reported as AUTH.
     */
    private static void handleSingleAuthError(int errorCode) {
        LogF.e(TAG, "   handleSingleAuthError()..errorCode:" + errorCode);
        switch (errorCode) {
            case -1:
            case 0:
                sHandler.sendEmptyMessage(MESSAGE_AUTHWRAPER_FAIL);
                break;
            case 102102:
                loginFailNotify(errorCode, LoginFailType.AUTH);
                break;
            default:
                loginFailNotify(errorCode, LoginFailType.AUTH);
                break;
        }

    }

    /**
     * Codes -1 and 0 resend the request for the same slot at once through
     * MESSAGE_AUTHWRAPER_DOUBLE_FAUL, with no delay and no limit. Every other code is reported as
     * an AUTH failure. For 102102 with a network connected, loginFailNotify turns that report into
     * a ping check after 2 s instead of a broadcast.
     */
    private static void handleAuthError(int errorCode, AuthSimInfo info, int loginSimID) {
        LogF.e(TAG, "   handleAuthError()..errorCode:" + errorCode);
        switch (errorCode) {
            case -1:
            case 0:
                Message msg = sHandler.obtainMessage();
                msg.what = MESSAGE_AUTHWRAPER_DOUBLE_FAUL;
                msg.arg1 = loginSimID;
                sHandler.sendMessage(msg);
                break;
            case 102102:
                loginFailNotify(errorCode, LoginFailType.AUTH);
                break;
            default:
                loginFailNotify(errorCode, LoginFailType.AUTH);
                break;
        }
    }


    /**
     * Set when a login Intent is handled. Cleared on an active server logout or an offline status.
     * While it is false, the receiver schedules no logins for SIM or connectivity changes.
     */
    private static boolean isReceiveLogin;


    /**
     * Starts the SIP login after DM. Settings are applied and saved, and the network argument is
     * 256 on Wi-Fi and 0 otherwise, the same form getNetworkInfo computes for TYPE_WIFI 1 << 8.
     * loginTag is raised before the call. Afterwards the per-code relogin flags are cleared, so
     * the next failure of each code triggers one relogin again.
     */
    private static void onCpOkLoginSip() {
        MtcCliDb.Mtc_CliDbApplyAll();
        MtcProf.Mtc_ProfSaveProvision();

        LogF.i(TAG, "nolan--Get Push Token Value MtcCliDb.Mtc_CliDbGetDevToken() = " + MtcCliDb.Mtc_CliDbGetDevToken());

        int currentNetworkState;
        if ("WIFI".equals(AndroidUtil.getNetWorkType(sApplicationContext))) {
            currentNetworkState = 256;
        } else {
            currentNetworkState = 0;
        }

        ZTEStartTime = SystemClock.elapsedRealtime();
        loginTag = 1;
        int ret = MtcCli.Mtc_CliLogin(currentNetworkState, null);
        LogF.e(TAG, "onCpOkLoginSip---ret:" + ret);
        resetSipLoginTag();
    }

    private static void resetSipLoginTag() {
        isAuthWraperFail = false;
        isInvalidUser = false;
        isNotFound = false;
        isNotMatch = false;
        isNotExist = false;
        isError = false;
    }

    public static boolean isLogined() {
        return MtcCli.Mtc_CliGetRegState() == 2;
    }

    /**
     * Reports a login failure. With a network: AUTH with code 102102 becomes a delayed ping check;
     * any other failure is persisted, given to RegisterListeners, and broadcast if the client is
     * still unregistered. Without a network, the report goes out as a sticky broadcast.
     */
    private static void loginFailNotify(int resultCode, int failType) {
        Intent intent = new Intent();
        if (AndroidUtil.isNetworkConnected(sApplicationContext) == true) {
            isAccountLogin(mAccount);
            // Replacing any pending check keeps a single weak-network check queued.
            if (failType == LoginFailType.AUTH && resultCode == 102102) {
                LogF.e(TAG, "loginFailNotify timeout");
                if (sHandler.hasMessages(MESSAGE_WEAK_NETWORK)) {
                    sHandler.removeMessages(MESSAGE_WEAK_NETWORK);
                }
                Message msg = sHandler.obtainMessage();
                msg.what = MESSAGE_WEAK_NETWORK;
                msg.arg1 = resultCode;
                sHandler.sendMessageDelayed(msg, weakNetSpace);
            } else {
                LogF.e(TAG, "发送登录失败广播----有网状态" + resultCode + ",failType:" + failType);
                // AUTH_NO_NUMBER gets the notAccountState action and every other type gets
                // loginFailedState. The action, type and code are persisted before the listeners
                // hear of it.
                if (failType == LoginFailType.AUTH_NO_NUMBER) {
                    intent.setAction("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.notAccountState");
                    changeLoginState("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.notAccountState", failType, resultCode);
                } else {
                    intent.setAction("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.loginFailedState");
                    changeLoginState("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.loginFailedState", failType, resultCode);
                }
                notifyStateChanged(MtcCli.Mtc_CliGetRegState(), resultCode);
                if (!isLogined()) {
                    intent.putExtra(LoginFailType.RESULT_CODE, resultCode);
                    intent.putExtra(LoginFailType.FAIL_TYPE, failType);
                    sApplicationContext.sendBroadcast(intent);
                }
            }


        } else {
            // Without a network the failure goes out as a sticky netWorkFailedState broadcast, so
            // receivers registered later still get it.
            LogF.e(TAG, "发送登录失败广播----无网状态" + resultCode + ",failType:" + failType);
            intent.setAction("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.netWorkFailedState");
            notifyStateChanged(MtcCli.Mtc_CliGetRegState(), resultCode);
            changeLoginState("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.netWorkFailedState", failType, resultCode);
            intent.putExtra(LoginFailType.RESULT_CODE, resultCode);
            intent.putExtra(LoginFailType.FAIL_TYPE, failType);
            sApplicationContext.sendStickyBroadcast(intent);
        }
    }

    /**
     * Persists the action, fail type and result code in the ZenrimexDelegate preferences.
     * netWorkChanged reads the fail type back, and clearJupooDelegatePreference blanks all three.
     */
    public static void changeLoginState(String action, int failType, int resultCode) {
        LogF.d(TAG, "action:" + action + "   failType:" + failType + "   resultCode:" + resultCode);
        SharePreferenceUtils.setDBParam(SP_FILENAME_JUPHOONDELEGATE, sApplicationContext, LoginFailType.FAIL_TYPE, failType);
        SharePreferenceUtils.setDBParam(SP_FILENAME_JUPHOONDELEGATE, sApplicationContext, LoginFailType.RESULT_CODE, resultCode);
        SharePreferenceUtils.setDBParam(SP_FILENAME_JUPHOONDELEGATE, sApplicationContext, KEY_ACTION, action);

    }

    /**
     * Registers the client callbacks that report SIP registration progress. Registration state
     * changes are the main path. Each one notifies RegisterListeners and is stored through
     * LoginDaoImpl. State 2 records the login SIM and user. State 0 chooses, by status code,
     * between relogin, a ping-based retry, offline handling and a failure report.
     */
    private static void initCallbacks(Context c) {

        LogF.e(TAG, "registerCallback");
        MtcCliCb.registerCallback(new MtcCliCb.Callback() {
            @Override
            public void mtcCliCbRegOk() {
                LogF.e(TAG, "mtcCliCbRegOk");
                MtcUtil.Mtc_AnyLogDbgStr(TAG, "mtcCliCbRegOk");
            }

            @Override
            public void mtcCliCbRegFailed(int dwStatCode) {
                LogF.e(TAG, "mtcCliCbRegFailed---dwStatCode:" + dwStatCode);


                MtcUtil.Mtc_AnyLogDbgStr(TAG, "mtcCliCbRegFailed");
            }

            @Override
            public void mtcCliCbServLoginOk() {
                LogF.e(TAG, "mtcCliCbServLoginOk");
                // Server login was reached, so the login-in-progress mark is cleared.
                loginTag = 0;


                long ZTEMistiming = SystemClock.elapsedRealtime() - ZTEStartTime;
                LogF.d(TAG, "登录中兴服务器耗时:" + ZTEMistiming + " ms");
                MtcUtil.Mtc_AnyLogDbgStr(TAG, "mtcCliCbServLoginOk" + "登录中兴服务器耗时:" + ZTEMistiming + " ms");
            }

            @Override
            public void mtcCliCbLclLoginOk() {
                LogF.e(TAG, "mtcCliCbLclLoginOk");
                MtcUtil.Mtc_AnyLogDbgStr(TAG, "mtcCliCbLclLoginOk");
            }

            @Override
            public void mtcCliCbLoginFailed(int dwStatCode) {
                LogF.e(TAG, "mtcCliCbLoginFailed dwStatCode: " + dwStatCode);
                LogF.e(TAG, "   mtcCliCbLoginFailed  dwStatCode:" + dwStatCode);
                LogF.e(TAG, "mtcCliCbLoginFailed dwStatCode: " + dwStatCode);
                if (loginTag == 1) {
                    loginTag = 0;
                }
            }

            @Override
            public void mtcCliCbRefreshOk(boolean bActive, boolean bChanged) {
                LogF.e(TAG, "mtcCliCbRefreshOk:  bActive: " + bActive + " bChanged:" + bChanged);
            }

            @Override
            public void mtcCliCbRefreshFailed(boolean bActive, int dwStatCode) {
                LogF.e(TAG, "mtcCliCbRefreshFailed:  bActive: " + bActive + " dwStatCode:" + dwStatCode);
            }

            @Override
            public void mtcCliCbLclLogout() {
                LogF.e(TAG, "mtcCliCbLclLogout");
            }

            @Override
            public void mtcCliCbServLogout(boolean bActive, int dwStatCode, int dwExpires) {
                LogF.e(TAG, "mtcCliCbServLogout  bActive: " + bActive + " dwStatCode: " + dwStatCode + " dwExpires: " + dwExpires);
                // Only an active logout is broadcast, and it also stops the receiver from starting
                // logins.
                if (bActive) {
                    sApplicationContext.sendBroadcast(new Intent("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.cmcc_logout_success"));
                    isReceiveLogin = false;
                }
            }

            @Override
            public void mtcCliCbRegStatChanged(int iRegStat, int dwStatCode) {
                String methodName = new Throwable().getStackTrace()[0].getMethodName();

                LogF.e(TAG, "   methodName:" + methodName + ",iRegStat:" + iRegStat + ",dwStatCode:" + dwStatCode);
                isAuthWraper = true;

                notifyStateChanged(iRegStat, dwStatCode);

                LoginDaoImpl.getInstance().insertLoginState(sApplicationContext, iRegStat);

                LogF.e(TAG, "...login success..iRegStat:" + iRegStat);

                // Registered: stale failure records are cleared and fresh SIM info is fetched. It
                // is used to store the IMSI of the login slot and to write the current slot into
                // the stored SIM info.
                if (iRegStat == 2) {
                    clearJupooDelegatePreference(sApplicationContext);
                    authWrapper.getSimInfo(new AuthWrapper.RequestSimInfoListener() {

                        @Override
                        public void onSuccess(AuthSimInfo info) {
                            LogF.e(TAG, "...login success..info:" + info.toString());
                            LogF.e(TAG, "...login success..mCurrentSimId:" + mCurrentSimId);
                            AuthSimInfo oldinfo = LoginDaoImpl.getInstance().querySimInfo(sApplicationContext);
                            // Nothing is stored and loginOk is skipped when no SIM info had been
                            // saved before.
                            if (oldinfo != null) {
                                boolean isSimChange = false;
                                if (oldinfo != null) {
                                    isSimChange = info.isSimChange(oldinfo);
                                }

                                String currentLoginSimImsi = info.getImsiBySimID(mCurrentSimId);
                                LogF.e(TAG, "...login success..mCurrentLoginSimImsi:" + currentLoginSimImsi);
                                oldinfo.setCrrentLoginSimImsi(currentLoginSimImsi);
                                SharePreferenceUtils.setDBParam(sApplicationContext, "LOGIN_SIM_IMSI", currentLoginSimImsi);
                                LogF.i(TAG, "...login success..getIMSIByAccount:" + getIMSIByAccount(getLoginedUser()));
                                // When isSimChange returns false, the fresh info replaces mInfo
                                // and is saved with the current slot. Otherwise the saved info is
                                // kept and only its slot is updated.
                                if (isSimChange == false) {
                                    mInfo = info;
                                    if (mCurrentSimId != -1) {
                                        mInfo.setCrrentLoginSimId(mCurrentSimId);
                                    }
                                    LoginDaoImpl.getInstance().insertSimInfo(sApplicationContext, mInfo);

                                } else {
                                    if (mCurrentSimId != -1 && oldinfo != null) {
                                        oldinfo.setCrrentLoginSimId(mCurrentSimId);
                                        LoginDaoImpl.getInstance().insertSimInfo(sApplicationContext, oldinfo);
                                    }
                                }
                                loginOk();

                            }

                        }

                        @Override
                        public void onFail(int errorCode) {
                            LogF.e(TAG, "onFail..errorCode:" + errorCode);
                        }
                    });

                } else if (iRegStat == 0) {
                    LogF.e(TAG, " dwStatCode:" + dwStatCode);
                    ZTEStartTime = SystemClock.elapsedRealtime();

                    boolean isCmccnumber = PhoneUtils.localNumIsCMCC();
                    LogF.e(TAG, "    isCmccnumber:" + isCmccnumber + "    isUPLogin:" + isUPLogin);
                    // An UP login from a number failing localNumIsCMCC ends with the upLoginFailed
                    // broadcast instead of status code handling.
                    if (isCmccnumber == false && isUPLogin) {
                        isUPLogin = false;


                        sendUpLoginFailedReciver();
                        return;

                    } else {

                        // The first failure of these codes triggers one relogin, a repeated one is reported
                        if (dwStatCode == 57603) {

                            // For example, a first 57603 calls relogin and sets isAuthWraperFail.
                            // If 57603 arrives again before onCpOkLoginSip clears the flag, it is
                            // reported as a REGISTER failure.
                            if (isAuthWraperFail) {
                                loginFailNotify(dwStatCode, LoginFailType.REGISTER);
                            } else {
                                relogin();
                            }
                            isAuthWraperFail = true;

                        } else if (dwStatCode == 57604) {
                            if (isInvalidUser) {
                                loginFailNotify(dwStatCode, LoginFailType.REGISTER);
                            } else {
                                relogin();
                            }
                            isInvalidUser = true;
                        } else if (dwStatCode == 57621) {
                            if (isNotFound) {
                                loginFailNotify(dwStatCode, LoginFailType.REGISTER);
                            } else {
                                relogin();
                            }
                            isNotFound = true;
                        } else if (dwStatCode == 57623) {
                            if (isNotMatch) {
                                loginFailNotify(dwStatCode, LoginFailType.REGISTER);
                            } else {
                                relogin();
                            }
                            isNotMatch = true;
                        } else if (dwStatCode == 57624) {
                            if (isNotExist) {
                                loginFailNotify(dwStatCode, LoginFailType.REGISTER);
                            } else {
                                relogin();
                            }
                            isNotExist = true;
                        } else if (dwStatCode == 57622 || dwStatCode == 57608) {
                            // These two codes are reported at once, without a relogin.
                            loginFailNotify(dwStatCode, LoginFailType.REGISTER);

                        } else if (dwStatCode == 57611
                                || dwStatCode == 57610
                                || dwStatCode == 57605) {
                            // These codes go to the ping-based check of
                            // MESSAGE_AUTHWRAPER_NETWORK_FAIL, with the status code in arg1.
                            if (sHandler.hasMessages(MESSAGE_AUTHWRAPER_NETWORK_FAIL)) {
                                sHandler.removeMessages(MESSAGE_AUTHWRAPER_NETWORK_FAIL);
                            }
                            Message msg = Message.obtain();
                            msg.arg1 = dwStatCode;
                            msg.what = MESSAGE_AUTHWRAPER_NETWORK_FAIL;
                            sHandler.sendMessage(msg);

                        } else if (dwStatCode == 57616) {
                            // Clearing isReceiveLogin means later SIM and network changes start no
                            // login until a new login Intent arrives.
                            Intent offlineIntent = new Intent();
                            offlineIntent.setAction("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.offline");
                            sApplicationContext.sendBroadcast(offlineIntent);
                            isReceiveLogin = false;
                        } else if (dwStatCode == 57618) {
                            if (isError) {
                                loginFailNotify(dwStatCode, LoginFailType.REGISTER);
                            } else {
                                relogin();
                            }
                            isError = true;
                        }
                    }

                }
                LogF.e(TAG, "mtcCliCbRegStatChanged" + "  iRegStat: " + iRegStat + " dwStatCode: " + dwStatCode);
            }

            @Override
            public void mtcCliCbBeforeLogin() {
                LogF.i(TAG, "mtcCliCbBeforeLogin before login");
            }

            @Override
            public void mtcCliCbAuthInd(int iAuthType, int iRegId, String pcNonce) {
                LogF.e(TAG, "mtcCliCbAuthInd iAuthType: " + iAuthType + "---iRegId: " + iRegId + "---pcRand:" + pcNonce + "---pcAutn:" + pcNonce);
                LogF.e(TAG, "mtcCliCbAuthInd   hasPassword:" + !TextUtils.isEmpty(mPassword));
                // The digest challenge is answered with the stored password for that registration
                // id. With no password, nothing is sent.
                if (!TextUtils.isEmpty(mPassword)) {
                    MtcCli.Mtc_CliEnterDgstPwd(iRegId, mPassword);
                }
            }
        });

    }

    /**
     * Compares the stored login user with the client's user name after NumberUtils.formatPerson,
     * then stores the current user through setLoginedUser.
     */
    private static void loginOk() {

        String oldLoginUser = LoginDaoImpl.getInstance().queryLoginUser(sApplicationContext);
        boolean isAccountChage = false;

        String username = MtcCliDb.Mtc_CliDbGetUserName();
        username = NumberUtils.formatPerson(username);
        LogF.e(TAG, "    oldLoginUser:" + oldLoginUser + "    username:" + username);
        if (TextUtils.isEmpty(oldLoginUser) == false && oldLoginUser.equals(username) == false) {
            isAccountChage = true;
        }
        setLoginedUser(username);

        if (isAccountChage) {
            LogF.e(TAG, "    accountChange....");
        }
    }

    /**
     * Removes the first three characters whenever the user contains +86, so +8612345 becomes
     * 12345. Then stores it with setCMCCNumber.
     */
    public static void setLoginedUser(String user) {
        if (user.contains("+86")) {
            user = user.substring(3, user.length());
        }
        setCMCCNumber(user);
        LogF.e(TAG, " setLoginedUser---" + user);
    }

    public static String getLoginedUser() {
        return MtcCliDb.Mtc_CliDbGetUserName();
    }

    /**
     * Saves number as cmcc_number and in the login database, together with the auth password
     * currently held in the client database.
     */
    public static void setCMCCNumber(String number) {
        SharePreferenceUtils.setDBParam(sApplicationContext, "cmcc_number", number);
        LogF.e(TAG, "  setCMCCNumber..cmcc_number:" + number);
        LogF.e(TAG, "  setCMCCNumber..hasPassword:" + !TextUtils.isEmpty(MtcCliDb.Mtc_CliDbGetAuthPass()));
        LoginDaoImpl.getInstance().insertLoginUser(sApplicationContext, number);
        LoginDaoImpl.getInstance().insertLoginPassword(sApplicationContext, MtcCliDb.Mtc_CliDbGetAuthPass());
    }

    /**
     * Chooses a slot and requests credentials again. If both SIMs pass, it uses the current slot,
     * else the default data SIM, else slot 1. With one passing SIM and one not, it picks the
     * passing slot when none is set, uses the current slot if it passes, and otherwise sends the
     * other-SIP broadcast. A single SIM goes to getAuthWraperNumber or to the other-SIP broadcast.
     * A null mInfo does nothing.
     */
    private static void relogin() {
        logoutRCS();

        if (mInfo != null) {

            if (mInfo.getSimCount() == 2) {
                if (mInfo.isDoubleSimCMCC()) {
                    if (mCurrentSimId == -1) {
                        mCurrentSimId = mInfo.getDefaultDataSimId();
                        if (mCurrentSimId == -1) {
                            mCurrentSimId = 1;
                        }
                    }


                    getAppPasswordBySimId(mCurrentSimId);
                } else if (mInfo.isOneCmccAndOneNot()) {
                    if (mCurrentSimId == -1) {
                        if (mInfo.isSim1IsCmcc()) {
                            mCurrentSimId = 1;

                        } else if (mInfo.isSim2IsCmcc()) {
                            mCurrentSimId = 2;
                        }
                        getAppPasswordBySimId(mCurrentSimId);
                    } else if (mCurrentSimId == 1) {
                        if (mInfo.isSim1IsCmcc()) {
                            getAppPasswordBySimId(mCurrentSimId);
                        } else {
                            sendOtherSipLoginRecevier();
                        }
                    } else if (mCurrentSimId == 2) {
                        if (mInfo.isSim2IsCmcc()) {
                            getAppPasswordBySimId(mCurrentSimId);
                        } else {
                            sendOtherSipLoginRecevier();
                        }
                    }


                }
            } else if (mInfo.getSimCount() == 1) {
                if (mInfo.isSim1IsCmcc()) {
                    getAuthWraperNumber();
                } else {

                    sendOtherSipLoginRecevier();

                }
            }
        }

    }

    /**
     * True only when the client is registered and its user name equals account exactly. In that
     * case CP listeners also get STATE_CP_AUTH_IDN with code 57600.
     */
    private static boolean isAccountLogin(String account) {
        if (MtcCli.Mtc_CliGetRegState() == 2 && MtcCliDb.Mtc_CliDbGetUserName().equals(account)) {
            notifyCpStateChanged(STATE_CP_AUTH_IDN, 57600);
            LogF.e(TAG, account + "  current account is logined");
            return true;
        } else {
            LogF.e(TAG, account + "  current account is unlogined");
            return false;
        }
    }

    /**
     * Chooses the IMSI of the login SIM from mInfo and mCurrentSimId, falling back to
     * TelephonyManager.getSubscriberId for other layouts; the account argument takes no part. With
     * two SIMs where only one passes the operator check, a local number passing localNumIsCMCC
     * picks the passing SIM. Any other local number picks the non-passing SIM.
     */
    private static String getIMSIByAccount(String startAccount) {


        String imsi = "";
        if (mInfo != null) {
            if (mInfo.getSimCount() == 1) {
                imsi = mInfo.getImsi1();
            } else if (mInfo.getSimCount() == 2) {

                if (mInfo.isDoubleSimCMCC()) {
                    if (mCurrentSimId == 1) {
                        imsi = mInfo.getImsi1();
                    } else if (mCurrentSimId == 2) {
                        imsi = mInfo.getImsi2();
                    } else {
                        imsi = tm.getSubscriberId();
                    }

                } else {
                    if (TextUtils.isEmpty(mInfo.getOperator1()) || mInfo.getOperator1().equals("CMCC") || mInfo.getOperator2().equals("CMCC")) {
                        if (PhoneUtils.localNumIsCMCC()) {
                            if (mInfo.isSim1IsCmcc()) {

                                imsi = mInfo.getImsi1();
                            } else if (mInfo.isSim2IsCmcc()) {

                                imsi = mInfo.getImsi2();
                            } else {
                                imsi = tm.getSubscriberId();
                            }
                        } else {
                            if (mInfo.isSim1IsCmcc() == false) {

                                imsi = mInfo.getImsi1();
                            } else if (mInfo.isSim2IsCmcc() == false) {

                                imsi = mInfo.getImsi2();
                            } else {
                                imsi = tm.getSubscriberId();
                            }
                        }
                    } else {
                        imsi = tm.getSubscriberId();
                    }
                }
            } else {
                imsi = tm.getSubscriberId();
            }
        } else {
            imsi = tm.getSubscriberId();

        }

        // Derive the current SIM slot from the IMSI when it is not known yet
        if (mCurrentSimId == -1) {
            // For example, with two SIMs and the IMSI equal to the second SIM's, the slot is 2. A
            // single SIM, or no match, gives 0, which is no longer -1, so this derivation does not
            // run again.
            if (TextUtils.isEmpty(imsi) == false && mInfo != null && mInfo.getSimCount() == 2&&imsi.equals(mInfo.getImsi1())) {
                mCurrentSimId = 1;
            } else if (TextUtils.isEmpty(imsi) == false && mInfo != null && mInfo.getSimCount() == 2&&imsi.equals(mInfo.getImsi2())) {
                mCurrentSimId = 2;
            } else {
                mCurrentSimId = 0;
            }
        }


        LogF.i(TAG, "   imsi:" + imsi);


        return imsi;
    }


    /**
     * Stores the number and password under the two _fortoken preference keys.
     */
    public static void setCMCCNumberForToken(String number, String password) {

        SharePreferenceUtils.setDBParam(sApplicationContext, "cmcc_number_fortoken", number);
        SharePreferenceUtils.setDBParam(sApplicationContext, "cmcc_password_fortoken", password);
    }


    /**
     * Login for a number that fails localNumIsCMCC. It stores the credentials, registers the user
     * with AuthWrapper, and runs cp without SMS or a token. The password must not be null, since
     * isEmpty is called on it. A non-empty password is also saved under othersp_username and
     * othersp_password.
     */
    private static void startLoginByOtherIsp(String account, String password) {
        String mccMnc = tm.getSimOperator();
        String imei = tm.getDeviceId();
        String imsi = getIMSIByAccount(account);
        currentLoginSimType = false;
        LogF.e(TAG, "-startLoginByOtherIsp--sNet:" + sNet + "--account:" + account + "--imei:" + imei + "--imsi:" + imsi);

        mAccount = account;
        mPassword = password;
        setCMCCNumberForToken(account, password);
        authWrapper.setLoginUser(account);
        cp(account, password, imei, imsi, mccMnc, false, null);
        if (password.isEmpty() == false) {
            SharePreferenceUtils.setDBParam(sApplicationContext, "othersp_username", account);
            SharePreferenceUtils.setDBParam(sApplicationContext, "othersp_password", password);
        }

    }

    /**
     * Login with an account and password. Reads the operator and device id from TelephonyManager,
     * and resolves the IMSI, which may set mCurrentSimId. Stores the credentials, refreshes sNet
     * and sIP, and runs cp without SMS and with a null token. Any stored mToken is used later, by
     * mtcCpCbCpAuthInd.
     */
    public static void startLogin(String account, String password) {
        LogF.e(TAG, "  startLogin()  account:" + account);
        currentLoginSimType = true;
        String mccMnc = tm.getSimOperator();
        String imei = tm.getDeviceId();
        LogF.e(TAG, " login startLogin mCurrentSimId=" + mCurrentSimId);
        String imsi = getIMSIByAccount(account);
        LogF.e(TAG, " login startLogin mccMnc=" + mccMnc);
        LogF.e(TAG, " login startLogin imei=" + imei);
        LogF.e(TAG, " login startLogin imsi=" + imsi);
        LogF.e(TAG, "TelephonyManager： getLine1Number=" + tm.getLine1Number());
        LogF.e(TAG, "TelephonyManager：getSimOperator =" + tm.getSimOperator());
        LogF.e(TAG, " login startLogin mCurrentSimId=" + mCurrentSimId);
        setCMCCNumberForToken(account, password);
        authWrapper.setLoginUser(account);
        LogF.e(TAG, "startLogin---sNet： " + sNet);
        mAccount = account;
        mPassword = password;
        AndroidUtil.getNetWorkType(sApplicationContext);
        getNetworkInfo();

        LogF.e(TAG, "startLogin---hasToken： " + !TextUtils.isEmpty(mToken));
        cp(mAccount, mPassword, imei, imsi, mccMnc, false, null);
    }


    /**
     * Like startLogin, but hands the token to cp with isSmsLogin true, so DM starts through
     * setDMByNetworkStateForSmsLogin. It skips AuthWrapper.setLoginUser and does not call
     * setCMCCNumberForToken itself.
     */
    public static void startSmsLogin(String account, String password, String token) {
        currentLoginSimType = true;
        String mccMnc = tm.getSimOperator();
        String imei = tm.getDeviceId();
        String imsi = getIMSIByAccount(account);
        LogF.e(TAG, "sms login startLogin mccMnc=" + mccMnc);
        LogF.e(TAG, "sms login startLogin imei=" + imei);
        LogF.e(TAG, "sms login startLogin imsi=" + imsi);

        AndroidUtil.getNetWorkType(sApplicationContext);
        getNetworkInfo();

        mAccount = account;
        mPassword = password;
        cp(mAccount, mPassword, imei, imsi, mccMnc, true, token);
    }

    /**
     * Encodes the active connected network as type << 8: TYPE_WIFI (1) gives 256 and TYPE_MOBILE
     * (0) gives 0. Also records the local IP. With no connected network, sNet is -2 and sIP is
     * empty.
     */
    private static void getNetworkInfo() {

        int net = -2;
        String ip = "";

        ConnectivityManager cm = (ConnectivityManager) sApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            net = ni.getType() << 8;
            ip = ZpandNet.getLocalIP(true);
        }
        sNet = net;
        sIP = ip;
        LogF.e(TAG, "getNetworkInfo--sNet:" + sNet + "---sIP:" + sIP);
    }

    /**
     * Receives a CP state, one of the STATE_ constants, with an error code.
     */
    public interface RcsCpStateListener {

        void onCpStateChanged(int state, int errorCode);
    }

    /**
     * Receives registration states from the client callbacks and from loginFailNotify.
     */
    public interface RegisterListener {

        void onRegisterStateChanged(int state, int statCode);

        void onRegisterConnectionChanged();
    }

    /**
     * Account types written by setAccountType. cp writes TYPE_CMCC_CP (1), and TYPE_COUNT is 2.
     */
    public interface AccountType {
        int TYPE_CUSTOM = 0;
        int TYPE_CMCC_CP = TYPE_CUSTOM + 1;
        String EXTRA_ACCOUNT = "extra_account";
        String EXTRA_TYPE = "extra_type";
        int TYPE_COUNT = TYPE_CMCC_CP + 1;
    }


    /**
     * Failure categories stored and broadcast by loginFailNotify, from AUTH at 1 up to FALSE_WIFI
     * at 10. RESULT_CODE and FAIL_TYPE serve both as Intent extra names and as preference keys.
     */
    public interface LoginFailType {
        int AUTH = 1;
        int DM = AUTH + 1;
        int REGISTER = DM + 1;
        int NETWORK = REGISTER + 1;
        int AUTH_NO_NUMBER = NETWORK + 1;
        int OTHERSIP = AUTH_NO_NUMBER + 1;

        int AIRMODE = OTHERSIP + 1;

        int UNCONNECT = AIRMODE + 1;

        int WEAK_NETWORK = UNCONNECT + 1;

        int FALSE_WIFI = WEAK_NETWORK + 1;


        String RESULT_CODE = "result_code";
        String FAIL_TYPE = "fail_type";
    }


    /**
     * Posts the change through a Handler created on the calling thread, which therefore needs a
     * Looper. The set exists only after a successful init.
     */
    public static void addRcsCpStateListener(final RcsCpStateListener l) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                sRcsCpStateListenerSet.add(l);
            }
        });
    }

    public static void removeRcsCpStateListener(final RcsCpStateListener l) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                sRcsCpStateListenerSet.remove(l);
            }
        });
    }

    /**
     * Changes are posted to sHandler, so the set is modified on that handler's thread.
     */
    public static void addRegisterListener(final RegisterListener l) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                sRegisterListeners.add(l);
            }
        });
    }

    public static void removeRegisterListener(final RegisterListener l) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                sRegisterListeners.remove(l);
            }
        });
    }

    /**
     * Calls each registered listener on the caller's thread.
     */
    private static void notifyStateChanged(int state, int statCode) {
        for (RegisterListener l : sRegisterListeners) {
            l.onRegisterStateChanged(state, statCode);
        }
    }

    private static void notifyCpStateChanged(int state, int errorCode) {
        for (RcsCpStateListener l : sRcsCpStateListenerSet) {
            l.onCpStateChanged(state, errorCode);
        }
    }

    /**
     * Runs after the debounced SIM event. A ready SIM leads to getSimInfo. Otherwise the CP id and
     * network code are reset to -1 and -2, and MESSAGE_NO_SIM_TOAST is queued.
     */
    private static void simChangeMethod() {

        LogF.e(TAG, "  simChangeMethod()..isSImReady:" + AndroidUtil.isSIMReady(sApplicationContext) + "");
        if (AndroidUtil.isSIMReady(sApplicationContext)) {
            getSimInfo();

        } else if (AndroidUtil.isSIMReady(sApplicationContext) == false) {
            LogF.e(TAG, "---SIM卡无效时进行登出---");
            logoutRCS();
            sCpId = -1;
            sNet = -2;
            sHandler.sendEmptyMessage(MESSAGE_NO_SIM_TOAST);

        }


    }

    /**
     * Fetches SIM info and decides whether the SIM set changed. The first call sets
     * isGetSimInfoFinished to false, so any call made before that request answers returns early.
     * onFail and the complete onSuccess path set it to true. A result that arrives while the login
     * page is shown is dropped.
     */
    private static synchronized void getSimInfo() {
        LogF.e(TAG, "...getSimInfo()..thread.ID:" + Thread.currentThread().getId());

        if (isGetSimInfoFinished != null) {
            if (!isGetSimInfoFinished) {
                return;
            }
        } else {
            isGetSimInfoFinished = false;
        }
        String methodName = new Throwable().getStackTrace()[0].getMethodName();
        LogF.e(TAG, "   methodName:" + methodName);
        authWrapper.getSimInfo(new AuthWrapper.RequestSimInfoListener() {
            @Override
            public void onSuccess(AuthSimInfo tempinfo) {
                if (isStartToLoginPage) {
                    return;
                }
                // isSimChange returning true against the previous fetch is logged as the same
                // info. That result goes straight to the unchanged path, without reading the
                // stored info.
                if (mGetSimInfo != null && tempinfo.isSimChange(mGetSimInfo)) {
                    LogF.e(TAG, "...last getSimInfo is Same to current info");
                    handleSimIsUnchange();
                    return;

                }
                mGetSimInfo = tempinfo;
                mInfo = tempinfo;
                AuthSimInfo oldInfo = LoginDaoImpl.getInstance().querySimInfo(sApplicationContext);

                int count = tempinfo.getSimCount();
                LogF.e(TAG, "   oldInfo:" + oldInfo + "   count:" + count);
                LogF.e(TAG, "   info:" + tempinfo);


                // No stored info, or isSimChange false against it, is handled as a changed SIM or
                // a first login. The login page flag stops automatic logins, and the UI is told
                // the SIM is ready.
                if (oldInfo == null || !mInfo.isSimChange(oldInfo)) {
                    isStartToLoginPage = true;
                    LogF.e(TAG, "   sim is changed or firset login ");
                    logoutRCS();
                    LoginCacheUtil.simChangedClearLocalCache(sApplicationContext);
                    Intent it = new Intent("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.SimCardOk");
                    it.putExtra("simState", tm.getSimState());
                    sApplicationContext.sendBroadcast(it);
                } else {

                    // Zero SIMs only shows a toast.
                    if (count == 0) {
                        Toast.makeText(sApplicationContext, "请插入sim卡", Toast.LENGTH_SHORT).show();

                    } else {
                        LogF.e(TAG, "   sim is unchanged  ");
                        handleSimIsUnchange();

                    }


                }
                isGetSimInfoFinished = true;
            }

            @Override
            public void onFail(int errorCode) {
                isGetSimInfoFinished = true;
            }
        });
    }

    /**
     * Handles a SIM set judged unchanged. If the stored user is already registered, failure
     * records are cleared and loginSuccessState is broadcast. Otherwise login restarts with the
     * stored credentials, or through simChangedAndNetWorkChangedDefaultLogin when none are stored.
     */
    private static void handleSimIsUnchange() {

        String username = LoginDaoImpl.getInstance().queryLoginUser(sApplicationContext);
        String psw = LoginDaoImpl.getInstance().queryLoginPassword(sApplicationContext);
        LogF.e(TAG, "   handleSimIsUnchange()..username:" + username);
        boolean isLogined = isAccountLogin(username);
        if (isLogined) {

            clearJupooDelegatePreference(sApplicationContext);
            Intent it = new Intent();
            it.setAction("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.loginSuccessState");
            sApplicationContext.sendBroadcast(it);
            return;

        } else {
            logoutRCS();
            if (TextUtils.isEmpty(username) == false && TextUtils.isEmpty(psw) == false) {

                startLogin(username, psw);
            } else {
                simChangedAndNetWorkChangedDefaultLogin();
            }
        }

    }

    /**
     * Writes empty strings over the stored fail type, result code and action.
     */
    public static void clearJupooDelegatePreference(Context context) {

        SharePreferenceUtils.setDBParam(SP_FILENAME_JUPHOONDELEGATE, context, LoginFailType.FAIL_TYPE, "");
        SharePreferenceUtils.setDBParam(SP_FILENAME_JUPHOONDELEGATE, context, LoginFailType.RESULT_CODE, "");
        SharePreferenceUtils.setDBParam(SP_FILENAME_JUPHOONDELEGATE, context, KEY_ACTION, "");
    }

    /**
     * Default login after a SIM or network change; does nothing while mInfo is null. Stored
     * credentials are used first. With two or more SIMs, an other-SIP layout or a current slot
     * whose operator fails the check sends the other-SIP broadcast. An unknown slot only logs, and
     * a passing slot requests an app password. A single SIM requests the auth number, or sends the
     * other-SIP broadcast.
     */
    private static void simChangedAndNetWorkChangedDefaultLogin() {
        if (mInfo != null) {
            mAccount = LoginDaoImpl.getInstance().queryLoginUser(sApplicationContext);
            mPassword = LoginDaoImpl.getInstance().queryLoginPassword(sApplicationContext);
            if (TextUtils.isEmpty(mAccount) == false && TextUtils.isEmpty(mPassword) == false) {
                LogF.e(TAG, "   network change  cache login..mAccount:" + mAccount);
                if (PhoneUtils.localNumIsCMCC() == true) {
                    startLogin(mAccount, mPassword);
                } else {

                    startLoginByOtherIsp(mAccount, mPassword);
                }
            } else if (mInfo.getSimCount() >= 2) {
                if (mInfo.isOtherSipLogin()) {

                    sendOtherSipLoginRecevier();

                    return;
                }

                if (mCurrentSimId == -1) {
                    LogF.e(TAG, " current sim id is -1 ");
                } else if (mInfo.getSimId1() == mCurrentSimId && mInfo.getOperator1().equals("CMCC") == false) {
                    sendOtherSipLoginRecevier();

                    return;
                } else if (mInfo.getSimId2() == mCurrentSimId && mInfo.getOperator2().equals("CMCC") == false) {
                    sendOtherSipLoginRecevier();

                    return;
                } else {


                    getAppPasswordBySimId(mCurrentSimId);

                }


            } else if (mInfo.getSimCount() == 1) {
                String operator1 = mInfo.getOperator1();
                if (operator1.equals("CMCC") == false) {
                    sendOtherSipLoginRecevier();
                } else {
                    getAuthWraperNumber();
                }
            }

        }
    }


}
