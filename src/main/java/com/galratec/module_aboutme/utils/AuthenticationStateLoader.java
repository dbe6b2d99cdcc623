/*
 * Fetches the logged-in user's identity-verification state from a server and caches it in
 * preferences under per-phone keys. startLoad obtains a token asynchronously, and doRequest posts
 * that token with a timestamp and MD5 signature to the URL stored under url_scCircleIdent. When
 * the caller passes no callback, a default one decrypts the response's sjson, maps its status and
 * material codes to the constants below, stores them, and broadcasts
 * android.action.cmcc.auth.state.update. getKey and getCompleteKey share the static mobileNo
 * cache, so the stored keys follow whoever is logged in at write time.
 */
package com.galratec.module_aboutme.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.app.utils.AESCipher;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.MD5Util;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.functions.Func1;

@NBSInstrumented
public class AuthenticationStateLoader {
    private static final String TAG = "AuthenticationStateLoader";
    // sp的key，会加上手机号
    public static final String AUTH_STATE = "auth_state";

    /**
     * Values stored under getKey(); doRequest maps server status 20 to ERROR (3), 21 to IDLE (0),
     * 22 to AUTHING (1), 23 to SUCCESS (2) and 24 to INVALID (-1).
     */
    public static final int IDENTITY_STATE_IDLE = 0;
    public static final int IDENTITY_STATE_AUTHING = 1;
    public static final int IDENTITY_STATE_SUCCESS = 2;
    public static final int IDENTITY_STATE_INVALID = -1;
    public static final int IDENTITY_STATE_ERROR = 3;


    // sp的key，会加上手机号
    public static final String COMPLETE_STATE = "complete_state";
    /**
     * Values stored under getCompleteKey(); material 10 maps to SUCCESS, 20 to IDLE, 30 to
     * AUTHING, 40 to ERROR, and any other code to INVALID.
     */
    public static final int IDENTITY_COMPLETE_IDLE = 0;
    public static final int IDENTITY_COMPLETE_AUTHING = 1;
    public static final int IDENTITY_COMPLETE_SUCCESS = 2;
    public static final int IDENTITY_COMPLETE_ERROR = 3;
    public static final int IDENTITY_COMPLETE_INVALID = -1;
    /**
     * Last phone number seen by getKey/getCompleteKey; either method refreshes it for both
     * whenever the login number changes.
     */
    private static String mobileNo = null;

    /**
     * Prefixes the current phone number to AUTH_STATE, e.g. number "123" gives "123auth_state";
     * with no login number the cache is cleared and the bare AUTH_STATE key is returned, so all
     * logged-out reads share one key.
     */
    public static String getKey() {
        String currentNo = NumberUtils.getPhone(MainProxy.g.getServiceInterface().getLoginUserName());
        if (TextUtils.isEmpty(mobileNo) || !mobileNo.equals(currentNo)){
            mobileNo = currentNo;
            if (TextUtils.isEmpty(mobileNo)) {
                LogF.e(TAG, "AuthenticationStateLoader error to get key");
                return AUTH_STATE;
            }
        }
        return mobileNo + AUTH_STATE;
    }

    /**
     * Same lookup as getKey but with the COMPLETE_STATE suffix; for number "123" it yields
     * "123complete_state", and with no login number it returns the bare COMPLETE_STATE.
     */
    public static String getCompleteKey() {
        String currentNo = NumberUtils.getPhone(MainProxy.g.getServiceInterface().getLoginUserName());
        if (TextUtils.isEmpty(mobileNo) || !mobileNo.equals(currentNo)){
            mobileNo = currentNo;
            if (TextUtils.isEmpty(mobileNo)) {
                LogF.e(TAG, "AuthenticationStateLoader error to get key");
                return COMPLETE_STATE;
            }
        }

        return mobileNo + COMPLETE_STATE;
    }

    /**
     * With cb null the built-in handler in doRequest parses and stores the state; with a caller's
     * cb the raw response goes to that callback and nothing is stored here.
     */
    public static void startLoad(final Context context, final Callback cb) {
        new RxAsyncHelper<>("").debound(300)
                .runOnMainThread(new Func1<String, String>() {

                    @Override
                    public String call(String s) {
                        // Only the single-token onSuccess continues to the request; the
                        // account/password variant does nothing, and a token failure is just
                        // logged, so cb is never called in that case.
                        AuthWrapper.getInstance(context).getRcsAuth(new AuthWrapper.RequestTokenListener() {
                            @Override
                            public void onSuccess(String account, String password) {

                            }
                            @Override
                            public void onSuccess(String tk) {
                                // Exceptions thrown by doRequest, including the MD5 and encoding
                                // ones it declares, are caught here so they do not escape the
                                // token listener.
                                try {
                                    doRequest(context, tk, cb);
                                } catch (Exception e) {
                                    LogF.e(TAG, "AuthenticationStateLoader", e);
                                }
                            }

                            @Override
                            public void onFail(int responseCode) {
                                LogF.e(TAG, "AuthenticationStateLoader get token fail " + responseCode);
                            }
                        });
                        // The returned value carries nothing; all further work happens inside the
                        // token listener.
                        return null;
                    }
                }).subscribe();
    }


    /**
     * Sends the signed state request; it returns silently, without calling cb, when context is
     * null or no URL is configured.
     */
    private static void doRequest(Context context, String tk, Callback cb) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (context == null) {
            LogF.e(TAG, "doRequest context is null, return");
            return;
        }
        final Context con = context;
        // Fresh local number that hides the static field; the default callback uses it for the
        // decryption key and the signature uses it as well.
        String mobileNo = NumberUtils.getPhone(MainProxy.g.getServiceInterface().getLoginUserName());
        if (cb == null) {
            cb = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, " onFailure " + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int code = response.code();
                    LogF.d(TAG, "response status:" + code);
                    if (code != 200) {
                        LogF.d(TAG, "auth error, return");
                    } else {
                        // The body can be read only once, so it is kept in temp for both logging
                        // and parsing.
                        String temp = response.body().string();
                        LogF.d(TAG, "body " + temp);
                        Gson gson = new Gson();
                        AuthResponseBody tResp = null;
                        try {
                            // A parse failure leaves tResp null, so nothing is stored and no
                            // broadcast is sent.
                            tResp = NBSGsonInstrumentation.fromJson(gson, temp, AuthResponseBody.class);
                        } catch (Exception e) {
                            LogF.d(TAG, "gson", e);
                        }
                        if (tResp != null) {
                            LogF.d(TAG, " sjson " + tResp.sjson);
                            try {
                                // The decryption key is the phone number followed by a fixed
                                // suffix; if decryption or parsing fails, the catch below logs it
                                // and no state is written.
                                String content = AESCipher.aesDecryptString(tResp.sjson, mobileNo + "YOUR_KEY_SUFFIX");
                                LogF.d(TAG, "content decrypted");
                                MessageBody body = NBSGsonInstrumentation.fromJson(gson, content, MessageBody.class);
                                // The keys are computed at response time from the current login,
                                // not from the number captured when the request was built.
                                String key = getKey();
                                String completeKey = getCompleteKey();
                                if (body != null) {
                                    LogF.d(TAG, " status " + body.status + " material:" + body.material);
                                    // This switch has no default, so an unknown status leaves the
                                    // previously stored state untouched.
                                    switch (body.status) {
                                        case 20:
                                            SharePreferenceUtils.setParam(context, key, IDENTITY_STATE_ERROR);
                                            break;
                                        case 21:
                                            SharePreferenceUtils.setParam(context, key, IDENTITY_STATE_IDLE);
                                            break;
                                        case 22:
                                            SharePreferenceUtils.setParam(context, key, IDENTITY_STATE_AUTHING);
                                            break;
                                        case 23:
                                            SharePreferenceUtils.setParam(context, key, IDENTITY_STATE_SUCCESS);
                                            break;
                                        case 24:
                                            SharePreferenceUtils.setParam(context, key, IDENTITY_STATE_INVALID);
                                            break;
                                    }

                                    // Unlike status, an unknown material code overwrites the
                                    // stored value with IDENTITY_COMPLETE_INVALID.
                                    switch (body.material) {
                                        case 20:
                                            SharePreferenceUtils.setParam(context, completeKey, IDENTITY_COMPLETE_IDLE);
                                            break;
                                        case 30:
                                            SharePreferenceUtils.setParam(context, completeKey, IDENTITY_COMPLETE_AUTHING);
                                            break;
                                        case 10:
                                            SharePreferenceUtils.setParam(context, completeKey, IDENTITY_COMPLETE_SUCCESS);
                                            break;
                                        case 40:
                                            SharePreferenceUtils.setParam(context, completeKey, IDENTITY_COMPLETE_ERROR);
                                            break;
                                        default:
                                            SharePreferenceUtils.setParam(context, completeKey, IDENTITY_COMPLETE_INVALID);
                                    }

                                    // The broadcast goes out only after a body was parsed, so
                                    // listeners can re-read both keys.
                                    if (con != null) {
                                        Intent intent = new Intent("android.action.cmcc.auth.state.update");
                                        LogF.d(TAG, "send auth.state.update");
                                        con.sendBroadcast(intent);
                                    }
                                }
                            } catch (Exception e) {
                                LogF.d(TAG, "auth", e);
                            }
                        }

                    }
                }
            };

        }
        // Signature input is the phone number followed by the Unix time in seconds, reversed and
        // then MD5-hashed; e.g. number "123" and t=456 give "123456", reversed to "654321".
        long t = System.currentTimeMillis() / 1000;
        String temp = mobileNo + String.valueOf(t);
        String s = MD5Util.getMD5(new StringBuffer(temp).reverse().toString());
        // The endpoint is read from the preference database; an empty value ends the request here
        // without any callback.
        String authUrl = (String) SharePreferenceUtils.getDBParam(context, "url_scCircleIdent", "");
        if (TextUtils.isEmpty(authUrl)) {
            LogF.e(TAG, "authUrl is null, return ");
            return;
        }

        String url = authUrl;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // t is sent as a JSON string and must be the same second value that went into the
        // signature s.
        String json = "{\"tk\":\"" + tk + "\",\"t\":\"" + String.valueOf(t) + "\",\"s\":\"" + s + "\"}";
        RequestBody body = RequestBody.create(JSON, json);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);

        LogF.d(TAG, "go to auth request");
        Request req = builder.build();
        // A new client is built for each call, with a 10-second connect and a 20-second read
        // timeout; enqueue delivers cb on OkHttp's worker thread.
        NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()
                .newCall(req).enqueue(cb);

    }

    /**
     * Outer response envelope; only sjson, the encrypted payload, is read by this class.
     */
    public static class AuthResponseBody {
        @SerializedName("code")
        public int code;

        @SerializedName("sjson")
        public String sjson;

        @SerializedName("lsignature")
        public String lsignature;
    }

    /**
     * Decrypted payload; this class uses only status and material, the other fields are left to
     * callers of the type.
     */
    public static class MessageBody {

        @SerializedName("name")
        public String name;


        @SerializedName("studentCard")
        public String studentCard;

        @SerializedName("sex")
        public String sex;

        @SerializedName("campus")
        public String campus;

        @SerializedName("school")
        public String school;

        @SerializedName("colleg")
        public String colleg;

        @SerializedName("profession")
        public String profession;

        @SerializedName("grade")
        public String grade;

        @SerializedName("classroom")
        public String classroom;

        @SerializedName("status")
        public int status;

        @SerializedName("material")
        public int material;

    }
}
