/*
 * Wraps a single-sign-on AuthnHelper in a process-wide singleton so callers can request access
 * tokens, passids, SIM details, SMS codes, password resets and registrations. Each token or SIM
 * request passes the fixed app id and key to the helper together with one of the private
 * TokenListener adapters. When the request completes, the adapter forwards the raw JSON to a parse
 * method. The parse method reports resultCode 102000 through onSuccess, and any other code, or a
 * null JSON, through onFail. getInstance must run first, because the constructor creates the
 * static helper that every instance method uses. The signed-in name, the account/password map and
 * the attempt counters are static, so all callers share them.
 */
package com.ixvono.core.cmccauth;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.interfaces.IntersCallback;
import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built only through getInstance, because the constructor is private.
 */
@NBSInstrumented
public class AuthWrapper {
    private static final String TAG = "AuthWrapper";
    /**
     * The token requests below pass the literal "wap" and do not read this constant.
     */
    public final static String LOGIN_TYPE_DEFAULT = "wap";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SOURCE_ID = "YOUR_APP_SOURCE_ID";

    public static final String SMS_TYPE_LOGIN = "3";

    /**
     * Sent to onFail synchronously, with no SDK call, when no login user is available.
     * getRcsAuth(RcsAuth) also sends it when building its JSON throws.
     */
    public static final int ERROR_LOGIN_USER_EMPTY = -100;
    private static boolean USE_DEFAULT_UI = false;
    /**
     * Written only by setLoginUser and read by getLoginedName. None of the token requests read it;
     * they take the user from MainProxy, LoginDaoImpl or an argument.
     */
    private static String LoginedName = "";
    /**
     * Filled only by parseToken, which maps the account to its password after a response where
     * account, password and token are all non-empty. Nothing here reads it.
     */
    private static HashMap<String, String> LoginedUserInfo = new HashMap<String, String>(1);

    private Context mContext = null;
    /**
     * Static and assigned in the constructor, so every instance method shares the helper created
     * by the first getInstance call.
     */
    private static AuthnHelper authnHelper = null;
    private static AuthWrapper mAuthWrapper = null;

    /**
     * On success, the parse methods call onSuccess(account, password) first and then
     * onSuccess(token). A listener that needs the account alongside the token must save it from
     * the first call.
     */
    public interface RequestTokenListener {
        public void onSuccess(String token);
        public void onSuccess(String account, String password);
        public void onFail(int errorCode);
    }
    
    /**
     * Receives all four fields in one call. Any of them may be null, because parseTokenAll reads
     * them with optString using a null default and does not check them.
     */
    public interface RequestTokenListenerContainPassid {
        public void onSuccess(String account, String password, String token, String passid);
        public void onFail(int errorCode);
    }
    
    /**
     * Gives empty defaults, so a subclass overrides only the callbacks it cares about.
     */
    public abstract static class RequestTokenListenerAdapter implements RequestTokenListener {
        @Override
        public void onSuccess(String token) {
        }

        @Override
        public void onSuccess(String account, String password) {
        }

        @Override
        public void onFail(int errorCode) {
        }
    }

    public interface RequestSimInfoListener {
        public void onSuccess(AuthSimInfo authSimInfo);
        public void onFail(int errorCode);
    }

    public interface RequestAccountListListener {
        public void onFail(int errorCode);
        public void onSuccess(String accountListString);
    }

    public static String getLoginedName() {
        return LoginedName;
    }

    /**
     * count goes up once for each non-null response handled by parseTokenAndTryByConditionIfFail;
     * success goes up only for 102000. Both values are only logged.
     */
    static int count = 1;
    static int success = 0;

    /**
     * Used by getAppPasswordBySimId, getAuthByPassword and getAuthByTempPassword. It routes to
     * parseToken, which succeeds only when account, password and token are all non-empty.
     */
    private static class ParseTokenListener implements TokenListener {
        RequestTokenListener mRequestTokenListener = null;
        AuthWrapper authWrapper = null;

        public ParseTokenListener(AuthWrapper authWrapper, RequestTokenListener listener) {
            mRequestTokenListener = listener;
            this.authWrapper = authWrapper;
        }

        @Override
        public void onGetTokenComplete(JSONObject json) {
            LogF.d(TAG, "MyToken ,listener is :" + mRequestTokenListener);
            authWrapper.parseToken(json, mRequestTokenListener);
            // Clears the reference once the result has been delivered, so this adapter no longer
            // holds the caller's listener.
            mRequestTokenListener = null;
        }
    };

    /**
     * Used by the getRcsAuth overloads. It routes to parseTokenAndTryByConditionIfFail, which
     * passes the fields on without checking whether they are empty.
     */
    private static class ParseTokenAndTryListener implements TokenListener {
        RequestTokenListener mRequestTokenListener = null;
        AuthWrapper authWrapper = null;

        public ParseTokenAndTryListener(AuthWrapper authWrapper, RequestTokenListener listener) {
            this.authWrapper = authWrapper;
            mRequestTokenListener = listener;
        }

        @Override
        public void onGetTokenComplete(JSONObject json) {
            LogF.d(TAG, "MyToken2 ,listener is :" + mRequestTokenListener);
            authWrapper.parseTokenAndTryByConditionIfFail(json, mRequestTokenListener);
            mRequestTokenListener = null;
        }

    };
    
    /**
     * Used by both getRcsAuthAll overloads, so the caller also receives the passid.
     */
    private static class ParseTokenAllListener implements TokenListener {
        AuthWrapper authWrapper;
        
        RequestTokenListenerContainPassid mRequestTokenListenerContainPassid = null;
        
        public ParseTokenAllListener(AuthWrapper authWrapper, RequestTokenListenerContainPassid listener) {
            this.authWrapper = authWrapper;
            mRequestTokenListenerContainPassid = listener;
        }

        @Override
        public void onGetTokenComplete(JSONObject json) {
            LogF.d(TAG, "MyToken3 ,listener is :" + mRequestTokenListenerContainPassid);
            authWrapper.parseTokenAll(json, mRequestTokenListenerContainPassid);
            mRequestTokenListenerContainPassid = null;
        }

    };

    /**
     * Used by getSimInfo. It routes the SIM query result to parseSimInfo.
     */
    private static class ParseSimInfoListener implements TokenListener {
        RequestSimInfoListener mRequestSimInfoListener = null;
        AuthWrapper authWrapper = null;

        public ParseSimInfoListener(AuthWrapper authWrapper, RequestSimInfoListener listener) {
            this.authWrapper = authWrapper;
            mRequestSimInfoListener = listener;
        }

        @Override
        public void onGetTokenComplete(JSONObject json) {
            LogF.d(TAG, "MyToken4 ,listener is :" + mRequestSimInfoListener);
            authWrapper.parseSimInfo(json, mRequestSimInfoListener);
            mRequestSimInfoListener = null;
        }

    }

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * does not keep the caller's Activity alive. Every construction replaces the static helper.
     */
    private AuthWrapper(Context context) {
        this.mContext = context.getApplicationContext();
        authnHelper = new AuthnHelper(mContext);
        authnHelper.enableLog(true);
    }

    /**
     * The context matters only on the first call, which creates the instance. Later calls return
     * the existing instance whatever context they pass.
     */
    public static AuthWrapper getInstance(Context context) {
        if (mAuthWrapper == null) {
            synchronized (AuthWrapper.class) {
                mAuthWrapper = new AuthWrapper(context);
            }
        }
        return mAuthWrapper;
    }

    /**
     * Only updates the static name returned by getLoginedName. It does not change which user the
     * token requests use.
     */
    public void setLoginUser(String loginUser) {
        LoginedName = loginUser;
    }

    /** Told of a token for the signed-in user (handleLogin) or of its failure (handleLogout). */
    public interface CallBack {
        void handleLogin(String token, String ranToken, String account);

        void handleLogout();
    }

    /** Gets a token for the signed-in user and hands it, with the account, to the callback. */
    public void getRcsAuth(final CallBack callBack) {
        // Saves the account from the first onSuccess call and uses it when the token arrives. This
        // relies on parseTokenAndTryByConditionIfFail calling onSuccess(account, password) before
        // onSuccess(token). ranToken is always an empty string.
        getRcsAuth(new RequestTokenListener() {
            private String mAccount = "";

            @Override
            public void onSuccess(String account, String password) {
                mAccount = account;
            }

            @Override
            public void onSuccess(String token) {
                callBack.handleLogin(token, "", mAccount);
            }

            @Override
            public void onFail(int errorCode) {
                callBack.handleLogout();
            }
        });
    }

    /**
     * Gets a token for the signed-in user and hands the RCS service address (the user-manager address the
     * provisioning gave) and the token to {@code rcsAuth} as JSON.
     */
    public void getRcsAuth(final RcsAuth rcsAuth) {
        getRcsAuth(new RequestTokenListener() {
            @Override
            public void onSuccess(String account, String password) {
            }

            @Override
            public void onSuccess(String token) {
                org.json.JSONObject json = new org.json.JSONObject();
                try {
                    // If the stored provisioning info or its user-manager address is null, the
                    // RURL entry becomes an empty string rather than being left out.
                    com.ixvono.core.db.bean.DMAdressBean dm = com.ixvono.core.db.LoginDaoImpl.getInstance().queryDMInfo(mContext);
                    json.put(com.ixvono.common.utils.Constant.RURL, dm == null || dm.getUserManagerServAdr() == null ? "" : dm.getUserManagerServAdr());
                    json.put(com.ixvono.common.utils.Constant.TOKEN, token);
                } catch (org.json.JSONException e) {
                    // A JSONException is reported as ERROR_LOGIN_USER_EMPTY (-100), not as a
                    // separate code.
                    rcsAuth.onFailed(ERROR_LOGIN_USER_EMPTY);
                    return;
                }
                rcsAuth.onSuccess(json.toString());
            }

            @Override
            public void onFail(int errorCode) {
                rcsAuth.onFailed(errorCode);
            }
        });
    }

    public void getRcsAuth(RequestTokenListener listenner) {
        // Takes the user name from the MainProxy service interface. Unlike the String overload, it
        // does not pass the name through NumberUtils.formatPerson.
        String loginUser = MainProxy.g.getServiceInterface().getLoginUserName();
        LogF.i(TAG, "  getRcsAuth()  loginUser:" + loginUser);
        // A null or empty user fails at once on the calling thread, and the SDK is never called.
        if (TextUtils.isEmpty(loginUser)) {
            listenner.onFail(ERROR_LOGIN_USER_EMPTY);
            return;
        }

        LogF.i(TAG, "  loginUser: " + loginUser + " getRcsAuth  start threadId:" + Thread.currentThread().getId());
        // The result arrives later through ParseTokenAndTryListener, so onSuccess or onFail runs
        // on whatever thread the helper uses for its callback.
        authnHelper.getAccessToken(APP_ID, APP_KEY, loginUser, "wap", new ParseTokenAndTryListener(this, listenner));
    }

	public void getRcsAuth(String loginUser, RequestTokenListener listenner) {
        if (TextUtils.isEmpty(loginUser)) {
            listenner.onFail(ERROR_LOGIN_USER_EMPTY);
            return;
        }
        // The empty check runs on the raw value. Only the value that passes it is formatted by
        // NumberUtils.formatPerson before the request.
        loginUser= NumberUtils.formatPerson(loginUser);
        LogF.i(TAG, "  getRcsAuth()  loginUser:" + loginUser);
        authnHelper.getAccessToken(APP_ID, APP_KEY, loginUser, "wap", new ParseTokenAndTryListener(this, listenner));
    }

    public void getRcsAuthAll(RequestTokenListenerContainPassid listenner) {
        // Takes the user stored by LoginDaoImpl, then formats it the same way as the String
        // overload.
        String loginUser = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        LogF.i(TAG, "  getRcsAuthAll()  loginUser:" + loginUser);
        if (TextUtils.isEmpty(loginUser)) {
            listenner.onFail(ERROR_LOGIN_USER_EMPTY);
            return;
        }

        LogF.e(TAG, loginUser + " getRcsAuthAll ");
        loginUser = NumberUtils.formatPerson(loginUser);
        authnHelper.getAccessToken(APP_ID, APP_KEY, loginUser, "wap", new ParseTokenAllListener(this, listenner));
    }


    /**
     * Hands passid first and token second to doWithLoginInfo, and drops account and password. A
     * null callback is tolerated. An empty msisdn reaches callback.onFail() through the
     * ERROR_LOGIN_USER_EMPTY path.
     */
    public void getAccessTokenAndPassId(String msisdn, final IntersCallback callback){


        getRcsAuthAll(msisdn, new RequestTokenListenerContainPassid() {
            @Override
            public void onSuccess(String account, String password, String token, String passid) {
                LogF.d(TAG, "passid=" + passid);
                LogF.d(TAG, "getAccessTokenAndPassId thread name = " + Thread.currentThread().getName());
                if (callback != null) {
                    callback.doWithLoginInfo(passid, token);
                }
            }

            @Override
            public void onFail(int errorCode) {
                LogF.d(TAG, "errorCode=" + errorCode);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    public void getRcsAuthAll(String loginUser, RequestTokenListenerContainPassid listenner) {
        if (TextUtils.isEmpty(loginUser)) {
            listenner.onFail(ERROR_LOGIN_USER_EMPTY);
            return;
        }

        LogF.e(TAG, loginUser + " getRcsAuthAll ");
        loginUser = NumberUtils.formatPerson(loginUser);
        authnHelper.getAccessToken(APP_ID, APP_KEY, loginUser, "wap", new ParseTokenAllListener(this, listenner));
    }

    /**
     * Makes no checks of its own. Every outcome, including a null response, reaches the listener
     * through parseSimInfo.
     */
    public void getSimInfo(RequestSimInfoListener listenner) {
        LogF.d(TAG, "getSimInfo listener is :" + listenner);
        authnHelper.getSimInfo(APP_ID, APP_KEY, new ParseSimInfoListener(this, listenner));
    }

    /**
     * The result goes through parseToken, so the call succeeds only if the response carries a
     * non-empty account, password and token.
     */
    public void getAppPasswordBySimId(int simId, RequestTokenListener listenner) {
        LogF.e(TAG, "   getAppPasswordBySimId()..simID:" + simId + "   threadId:" + Thread.currentThread().getId());
        authnHelper.getAppPasswordBySimIdWap(APP_ID, APP_KEY, simId, new ParseTokenListener(this, listenner));
    }

    private void parseSimInfo(JSONObject json, RequestSimInfoListener listenner) {
        LogF.e(TAG, "   parseSimInfo..parseToken " + json);
        if (json == null) {
            listenner.onFail(-1);
            return;
        }

        AuthSimInfo authSimInfo = new AuthSimInfo();

        // A response without resultCode reads as -1, which falls to the default branch and gives
        // onFail(-1).
        int resultCode = json.optInt("resultCode", -1);
        switch (resultCode) {
        case 102000:
            // Each count or id missing from the JSON is stored as -1.
            int simCount = json.optInt("simCount", -1);
            int defaultDataSimId = json.optInt("defaultDataSimId", -1);
            int sdkVersion = json.optInt("sdkVersion", -1);

            authSimInfo.setSimCount(simCount);
            authSimInfo.setDefaultDataSimId(defaultDataSimId);
            authSimInfo.setSdkVersion(sdkVersion);

            try {
                JSONArray simInfo = json.getJSONArray("simInfo");

                // Only the first two array entries are read; later entries are ignored. With one
                // entry, the second-SIM fields keep whatever defaults AuthSimInfo gives them.
                for (int idx = 0; idx < simInfo.length(); idx++) {
                    JSONObject jo = simInfo.getJSONObject(idx);

                    if (idx == 0) {
                        String operator1 = jo.getString("operator");
                        String imsi1 = jo.getString("imsi");
                        int simId1 = jo.getInt("simId");
                        authSimInfo.setOperator1(operator1);
                        authSimInfo.setImsi1(imsi1);
                        authSimInfo.setSimId1(simId1);
                        LogF.e(TAG, "   simId1:" + simId1);
                    } else if (idx == 1) {
                        String operator2 = jo.getString("operator");
                        String imsi2 = jo.getString("imsi");
                        int simId2 = jo.getInt("simId");
                        authSimInfo.setOperator2(operator2);
                        authSimInfo.setImsi2(imsi2);
                        authSimInfo.setSimId2(simId2);
                        LogF.e(TAG, "  simId2:" + simId2);
                    }
                }
                LogF.e(TAG, "  parseSimInfo..info.toString():" + authSimInfo.toString());
            } catch (JSONException e) {
               e.printStackTrace();
            }finally{
                // onSuccess sits in finally, so a JSONException still delivers the partly filled
                // info as success. For example, if entry 0 is complete and entry 1 lacks "imsi",
                // the first SIM's fields are set. None of the second SIM's fields are set, because
                // its setters run only after all three reads. onSuccess is still called.
                listenner.onSuccess(authSimInfo);
            }

            break;
        default:
            listenner.onFail(resultCode);
            break;
        }
       
    }

    /**
     * 获取短信验证码
     * 
     * @param account 目标手机号码
     * @param smsType 短信类型
     * @param listener 回调监听
     */
    public void getSmscode(String account, String smsType, TokenListener listener) {
        LogF.i(TAG, "-------- getRegisterSmscode  ---------");
        // Passes the caller's TokenListener straight to the helper. The JSON is not parsed here,
        // so the caller must check resultCode itself.
        authnHelper.getSmsCode(APP_ID, APP_KEY, account, smsType, listener);
    }
    
    /**
     * 重置密码
     * 
     * @param account 登录账号
     * @param newPassword 新密码
     * @param validCode 短信验证码
     * @param listener 回调监听
     */
    public void resetPassword(String account, String newPassword, String validCode, TokenListener listener) {
        // Passes the caller's listener to the helper unparsed. The log line runs after the request
        // has been issued, not after it completes.
        authnHelper.resetPassword(APP_ID, APP_KEY, account, newPassword, validCode, listener);
        LogF.e(TAG, "resetPassword  ------------------------");
    }

    /**
     * 注册
     * 
     * @param account 登录账号
     * @param password 登录密码
     * @param validCode 短信验证码
     * @param listener 回调监听
     */
    public void registerUser(String account, String password, String validCode, TokenListener listener) {
        // Like resetPassword, this leaves the raw JSON result for the caller's listener to
        // interpret.
        authnHelper.registerUser(APP_ID, APP_KEY, account, password, validCode, listener);
    }

    /**
     * Succeeds only when the token is non-empty. With 102000 and no token, the password is read
     * but neither onSuccess nor onFail is called.
     */
    private void parseStringToken(JSONObject json, RequestTokenListener listenner) {
        if (null == json) {
            LogF.d(TAG, "json == null, 未获取到json.");
            listenner.onFail(-1);
        } else {
            int resultCode = json.optInt("resultCode", -1);
            LogF.d(TAG, "token msg resultCode = " + resultCode);
            switch (resultCode) {
            case 102000:
                String content = json.optString("token", null);
                LogF.d("TAG", "token content empty = " + TextUtils.isEmpty(content));
                if (!TextUtils.isEmpty(content)) {
                    listenner.onSuccess(content);
                } else {
                    String password = json.optString("password", null);
                    if (!TextUtils.isEmpty(password)) {

                    }
                }
                break;
            case 102201:
                // The user list is read only for logging. The listener still receives
                // onFail(102201).
                String userlist = json.optString("userlist", null);
                LogF.d(TAG, "userlist : " + userlist);
                listenner.onFail(resultCode);
                break;
            default:
                listenner.onFail(resultCode);
                break;
            }
        }
    }

    /**
     * Unlike parseToken, a 102000 response always calls both onSuccess methods, even when
     * username, password or token is absent and therefore null.
     */
    protected void parseTokenAndTryByConditionIfFail(JSONObject json, RequestTokenListener listenner) {
        LogF.d(TAG, "parseTokenAndTryByConditionIfFail " + (json == null ? "null" : "json"));
        if (json == null) {
            listenner.onFail(-1);
        } else {
            int resultCode = json.optInt("resultCode", -1);
            LogF.d(TAG, "parseTokenAndTryByConditionIfFail-resultCode:" + resultCode);
            switch (resultCode) {
            case 102000:
                String token = json.optString("token", null);
                String account = json.optString("username", null);
                String password = json.optString("password", null);
                LogF.e(TAG, " account:" + account);
                listenner.onSuccess(account, password);
                listenner.onSuccess(token);
                success++;
                break;
            default:
                listenner.onFail(resultCode);
                break;
            }
            LogF.d(TAG, "count:" + count);
            LogF.d(TAG, "success:" + success);
            // Runs only for non-null responses, so a null JSON is not counted as an attempt.
            count++;
        }
    }

    /**
     * The strict parser. For example, a 102000 response with a token but an empty password gives
     * onFail(-1), and nothing is cached.
     */
    private void parseToken(JSONObject json, RequestTokenListener listenner) {
        LogF.e(TAG, "parseToken " + (json == null ? "null" : "json"));
        if (json == null) {
            listenner.onFail(-1);
        } else {
            int resultCode = json.optInt("resultCode", -1);
            switch (resultCode) {
            case 102000:
                String account = json.optString("username", null);
                String password = json.optString("password", null);
                String token = json.optString("token", null);
                LogF.e(TAG, "account:" + account);
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(token)) {
                    // The credentials are cached before the listener is called, so they are stored
                    // even if the listener throws.
                    LoginedUserInfo.put(account, password);
                    listenner.onSuccess(account, password);
                    listenner.onSuccess(token);
                } else {
                    listenner.onFail(-1);
                }
                break;
            default:
                listenner.onFail(resultCode);
                break;
            }
        }
    }
    
    /**
     * Makes no emptiness checks. A 102000 response reaches onSuccess even when some of the four
     * fields are null.
     */
    private void parseTokenAll(JSONObject json, RequestTokenListenerContainPassid listenner) {
        LogF.e(TAG, "parseTokenAll " + (json == null ? "null" : "json"));
        if (json == null) {
            listenner.onFail(-1);
        } else {
            int resultCode = json.optInt("resultCode", -1);
            switch (resultCode) {
            case 102000:
                String account = json.optString("username", null);
                String password = json.optString("password", null);
                String token = json.optString("token", null);
                String passid = json.optString("passid", null);
                LogF.e(TAG, "account:" + account);
                listenner.onSuccess(account, password, token, passid);
                break;
            default:
                listenner.onFail(resultCode);
                break;
            }
        }
    }

    /**
     * 通过账号密码获取Token
     * 
     * @param username 登录账号
     * @param password 登录密码
     * @param listenner 回调监听
     */
    public void getAuthByPassword(String username, String password, RequestTokenListener listenner) {
        LogF.e(TAG, username + " getAuthByPassword ");
        // The first of two independent SDK calls. This one is a "gba" token request for user "1",
        // and its result is only logged. The caller's listener depends only on the second call,
        // and nothing here orders the two completions.
        authnHelper.getAccessToken(APP_ID, APP_KEY, "1", "gba", new TokenListener() {

            @Override
            public void onGetTokenComplete(JSONObject json) {
                LogF.e(TAG, "  getAccessToken() 调用统一认证识别卡变更 json:" + json);
            }
        });

        // Condition 2 sends the username and password as credentials. The result goes through
        // parseToken.
        authnHelper.getAppPasswordByCondition(APP_ID, APP_KEY, 2, username, password, new ParseTokenListener(this, listenner));

    }

    /**
     * 通过短信验证码获取Token
     * 
     * @param userName 登录账号
     * @param smsCode 短信验证码
     * @param listenner 回调监听
     */
    public void getAuthByTempPassword(String userName, String smsCode, RequestTokenListener listenner) {
        LogF.e(TAG, "短验登录------userName:" + userName);
        // Condition 3 sends the SMS code in the credential slot. The result goes through the same
        // strict parseToken checks as password login.
        authnHelper.getAppPasswordByCondition(APP_ID, APP_KEY, 3, userName, smsCode, new ParseTokenListener(this, listenner));
    }

    /**
     * 调用统一认证SDK的cleanSSO
     * 
     * @param listener 回调监听
     */
    public void cleanSSO(TokenListener listener) {
        // Passes the caller's listener straight to the helper, so the result JSON is left for the
        // caller to interpret.
        authnHelper.cleanSSO(listener);
    }

}
