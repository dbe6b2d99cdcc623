// Stand-in for the operator sign-in SDK plugin (the helper the SDK loads from its plugin jar):
// every call is sent as JSON to the sign-in server the app's settings name (preference
// "server_url" in "cmcc_sso", else the string resource "cmcc_sso_server_url"), and the server's
// answer is handed to the TokenListener on a worker thread.
package com.cmcc.sso.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.sso.sdk.auth.IAuthHelper;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.cmcc.sso.sdk.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AuthHelperImpl implements IAuthHelper {
    public static final String PREFS = "cmcc_sso";
    public static final String KEY_SERVER_URL = "server_url";

    private Context mContext;
    private boolean mWapInWifi = true;

    @Override
    public void init(Context c) {
        mContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    private String serverUrl() {
        String url = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER_URL, null);
        if (TextUtils.isEmpty(url)) {
            int id = mContext.getResources().getIdentifier("cmcc_sso_server_url", "string", mContext.getPackageName());
            url = id != 0 ? mContext.getString(id) : null;
        }
        return url;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String simNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String n = tm == null ? null : tm.getLine1Number();
            return n == null ? "" : n;
        } catch (SecurityException e) {
            return "";
        }
    }

    private JSONObject params(String appId, String appKey, String userName) {
        JSONObject o = new JSONObject();
        try {
            o.put("appId", appId == null ? "" : appId);
            o.put("appKey", appKey == null ? "" : appKey);
            o.put("userName", userName == null ? "" : userName);
        } catch (Exception ignored) {
        }
        return o;
    }

    private static JSONObject with(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? "" : value);
        } catch (Exception ignored) {
        }
        return o;
    }

    private void call(final String method, final JSONObject body, final TokenListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                try {
                    result = post(method, body);
                } catch (Exception e) {
                    LogUtil.error(method + " failed: " + e);
                    result = new JSONObject();
                    with(result, "resultCode", 102102);
                    with(result, "resultString", "network error");
                }
                if (listener != null) {
                    listener.onGetTokenComplete(result);
                }
            }
        }, "sso-" + method).start();
    }

    private JSONObject post(String method, JSONObject body) throws Exception {
        String base = serverUrl();
        if (TextUtils.isEmpty(base)) {
            throw new IllegalStateException("no sign-in server set");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/" + method).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while (in != null && (n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return new JSONObject(buf.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public void changePassword(String appId, String appKey, String userName, String password, String extra, TokenListener listener) {
        call("changePassword", with(params(appId, appKey, userName), "password", password), listener);
    }

    @Override
    public void checkSmsCode(String appId, String appKey, String userName, String smsCode, String extra, TokenListener listener) {
        call("checkSmsCode", with(params(appId, appKey, userName), "smsCode", smsCode), listener);
    }

    @Override
    public void cleanSSO(TokenListener listener) {
        call("cleanSSO", params("", "", simNumber()), listener);
    }

    @Override
    public void disableLog() {
        LogUtil.disableLog();
    }

    @Override
    public void disableWapInWifi() {
        mWapInWifi = false;
    }

    @Override
    public void enableLog(boolean bool) {
        if (bool) LogUtil.enableLog(); else LogUtil.disableLog();
    }

    @Override
    public void getAccessToken(String appId, String appKey, String userName, String extra, TokenListener listener) {
        call("getAccessToken", with(params(appId, appKey, TextUtils.isEmpty(userName) ? simNumber() : userName), "extra", extra), listener);
    }

    @Override
    public void getAccessTokenByCondition(String appId, String appKey, int simId, String userName, String accessToken, TokenListener listener) {
        call("getAccessToken", with(params(appId, appKey, TextUtils.isEmpty(userName) ? simNumber() : userName), "simId", simId), listener);
    }

    @Override
    public void getAccessTokenBySimId(String appId, String appKey, int simId, TokenListener tokenListener) {
        call("getAccessToken", with(params(appId, appKey, simNumber()), "simId", simId), tokenListener);
    }

    @Override
    public void getAccessTokenBySimIdWap(String appId, String appKey, int simId, TokenListener listener) {
        call("getAccessToken", with(params(appId, appKey, simNumber()), "simId", simId), listener);
    }

    @Override
    public void getAppPassword(String appId, String appKey, String userName, String extra, TokenListener listener) {
        call("getAppPassword", params(appId, appKey, TextUtils.isEmpty(userName) ? simNumber() : userName), listener);
    }

    @Override
    public void getAppPasswordByCondition(String appId, String appKey, int simId, String userName, String appPwd, TokenListener listener) {
        call("getAppPassword", with(with(params(appId, appKey, TextUtils.isEmpty(userName) ? simNumber() : userName), "condition", simId), "credential", appPwd), listener);
    }

    @Override
    public void getAppPasswordBySimId(String appId, String appKey, int simId, TokenListener tokenListener) {
        call("getAppPassword", params(appId, appKey, simNumber()), tokenListener);
    }

    @Override
    public void getAppPasswordBySimIdWap(String appId, String appKey, int simId, TokenListener listener) {
        call("getAppPassword", params(appId, appKey, simNumber()), listener);
    }

    @Override
    public void getAppPasswordWithoutCache(String appId, String appKey, String userName, String extra, TokenListener listener) {
        call("getAppPassword", params(appId, appKey, userName), listener);
    }

    @Override
    public void getSimInfo(String appKey, String extra, TokenListener listener) {
        call("getSimInfo", params("", appKey, simNumber()), listener);
    }

    @Override
    public void getSmsCode(String appId, String appKey, String userName, String extra, TokenListener listener) {
        call("getSmsCode", params(appId, appKey, userName), listener);
    }

    @Override
    public void openSecurityCodeActivity(String appid, String appkey, String username, TokenListener listener) {
        call("querySecurityCode", params(appid, appkey, username), listener);
    }

    @Override
    public void operateSecurityCode(String appId, String appKey, String userName, String securityCode, String accessToken, TokenListener listener) {
        call("operateSecurityCode", with(with(params(appId, appKey, userName), "securityCode", securityCode), "accessToken", accessToken), listener);
    }

    @Override
    public void registerForRandom(String appId, String appKey, String userName, String password, String extra, TokenListener listener) {
        call("registerUser", with(with(params(appId, appKey, userName), "password", password), "smsCode", extra), listener);
    }

    @Override
    public void registerUser(String appId, String appKey, String userName, String password, String extra, TokenListener listener) {
        call("registerUser", with(with(params(appId, appKey, userName), "password", password), "smsCode", extra), listener);
    }

    @Override
    public void resetPassword(String appId, String appKey, String userName, String password, String extra, TokenListener listener) {
        call("resetPassword", with(with(params(appId, appKey, userName), "password", password), "smsCode", extra), listener);
    }

    @Override
    public void resetPwdForRandom(String appId, String appKey, String userName, String password, String extra, TokenListener listener) {
        call("resetPassword", with(with(params(appId, appKey, userName), "password", password), "smsCode", extra), listener);
    }

    @Override
    public void close() {
    }
}
