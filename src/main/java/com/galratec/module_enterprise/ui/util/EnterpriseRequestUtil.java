/*
 * Sends JSON POST requests to enterprise-team endpoints and returns the parsed results through
 * callbacks or an Rx Observable. Every request first calls getTimestamp, which runs on a
 * four-thread pool. It reads the Date header of a remote HTTP response, falls back to the device
 * clock, and posts the time to the main thread. That time becomes the SystemTime header and, in
 * requestPostData, the input to a SHA-1 Authorization signature. Request bodies are AES-encoded
 * and response bodies decoded only when IS_NEED_AES is set, which is decided once by comparing the
 * installed app version with 6.2.0.0613. The higher-level calls (login state, default team,
 * creator check, module info, exit team) build a small map, delegate to requestPostData and check
 * the resultCode.
 */
package com.galratec.module_enterprise.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.chinamobile.app.utils.AESCipher;
import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.utils.GsonUtil;
import com.cmcc.cmrcs.android.ui.utils.HttpUrl;
import com.cmcc.cmrcs.android.ui.utils.SHA;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.bean.EnterpriseEndpoint;
import com.galratec.module_enterprise.bean.EnterpriseServerSetting;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel;
import com.galratec.module_enterprise.bean.ExitEnterpriseRequest;
import com.galratec.module_enterprise.bean.LogStorageRequest;
import com.galratec.module_enterprise.bean.SmapRequest;
import com.galratec.module_enterprise.bean.SmapResponse;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.constvalue.LocalManageUtil;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class EnterpriseRequestUtil {
    private static final String TAG = "EnterpriseRequestUtil";
    /**
     * Holds the value EnterpriseEndpoint.CURRENT had when this class was loaded. The login-state,
     * team, creator, module and exit methods take their URLs from it, while requestLogStorage,
     * requestSmapSessionData and the signing code read CURRENT on every call.
     */
    private static final EnterpriseEndpoint ENTERPRISE_ENDPOINT = EnterpriseEndpoint.CURRENT;

    /**
     * Threshold version: "6.2.0.0613" parses to the parts 6, 2, 0 and 613, because Integer.valueOf
     * drops the leading zero.
     */
    private static final Version sLastVersion = new Version("6.2.0.0613");
    /**
     * Computed once at class load from the installed version name, and the version must be
     * strictly greater. "6.2.0.0613" itself gives compareTo 0, so bodies go out plain.
     * "6.2.1.0001" gives 1, and "6.3" (parsed as 6, 3, 0, 0) gives 1, so both switch encoding on.
     */
    private static boolean IS_NEED_AES = new Version(AndroidUtil.getVersionName(MyApplication.getApplication())).compareTo(sLastVersion) > 0;

    /**
     * Used only by getTimestamp. Each task can block up to 5 s connecting plus 5 s reading, so at
     * most four time lookups run at once and later ones wait in the queue.
     */
    private static final ExecutorService sExecutorService =
            Executors.newFixedThreadPool(4);

    /** ----------------------------------------以下是通用请求操作-------------------------------------*/
    public static void requestLogStorage(final LogStorageRequest logStorageRequest) {
        // Uploads a LogStorageRequest as JSON and only logs the outcome; nothing is reported back
        // to the caller. Unlike requestPostData it sends no clientId or Authorization header and
        // uses a 10 s connect timeout. The URL is read before the asynchronous timestamp lookup,
        // so the upload goes to the endpoint that was current at call time.
        final String url = EnterpriseEndpoint.CURRENT.logStorageUrl();
        getTimestamp(new TimestampCallback() {
            @Override
            public void onSuccess(final long currentTime) {
                Locale locale = Locale.getDefault();
                // Formats the time as a 17-digit stamp in GMT+08. For example, currentTime 0
                // (1970-01-01 00:00 UTC) becomes "19700101080000000". The same format and zone are
                // used by requestPostData and by its retry.
                SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMddHHmmssSSS", locale);
                TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
                date_format.setTimeZone(timeZone);
                Date date_now = new Date(currentTime);
                String currentTimeStr = date_format.format(date_now);
                String jsonBody = new Gson().toJson(logStorageRequest);
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                // The JSON is encoded with the fixed key pair only when IS_NEED_AES is true;
                // otherwise it is sent as plain text.
                RequestBody body = RequestBody.create(JSON, aesEncode(jsonBody));
                Request.Builder builder = new Request.Builder();
                builder.url(url)
                        .addHeader("AppVersion", AndroidUtil.getVersionName(MyApplication.getApplication()))
                        .addHeader("DeviceType", "android")
                        .addHeader("Content-Type", "application/json;charset=utf-8")
                        .addHeader("SystemTime", currentTimeStr)
                        .post(body);
                Request request = builder.build();
                OkHttpClient client = NBSOkHttp3Instrumentation.builderInit()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS).build();
                Call call = client.newCall(request);
                okhttp3.Callback okhttp3Callback = new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogF.e(TAG, "onFailure: " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body arrives already decoded by OkhttpCallbackWrapper, so result is
                        // plain JSON when encoding is on. If decoding yields null, result is the
                        // raw text instead.
                        try {
                            ResponseBody responseBody = response.body();
                            if (null != responseBody) {
                                String result = responseBody.string();
                                LogF.i(TAG, "onResponse: " + result);
                                Gson gson = new Gson();
                                // An empty body makes fromJson return null; the exception that
                                // follows on the next line is caught below and only logged.
                                SmapResponse smapResponse = gson.fromJson(result, SmapResponse.class);
                                // Success here means resultCode "10200", compared ignoring case.
                                // Any other code is silently ignored apart from the response log
                                // above.
                                if ("10200".equalsIgnoreCase(smapResponse.resultCode)) {
                                    LogF.i(TAG, "onResponse: requestLog success!");
                                }
                            }
                        } catch (Exception e) {
                            LogF.e(TAG, "onFailure: " + e.getMessage());
                        }
                    }
                };
                // Wrapping adds the response decoding step, because this client has no interceptor
                // of its own.
                call.enqueue(new OkhttpCallbackWrapper(okhttp3Callback));
            }
        });


    }

    /**
     * Encodes the phone number and app id with a key derived from the timestamp, posts them and
     * reports the server's resultData through callback. Both onSuccess and onFailed are called on
     * the thread OkHttp uses to deliver the response, not posted to the main thread.
     */
    public static void requestSmapSessionData(final String phoneNumber, final String appId, final Callback callback) {
        LogF.d(TAG, "requestPostData: phoneNumber - " + phoneNumber + " appId -" + appId + " callback - " + callback);
        final String url = EnterpriseEndpoint.CURRENT.smapSessionDataUrl();
        getTimestamp(new TimestampCallback() {
            @Override
            public void onSuccess(final long currentTime) {
                // The per-request rule is "mobile" plus the millisecond time, reversed character
                // by character. For example, currentTime 123 gives "mobile123" and then
                // "321elibom". The rule is passed as the second argument of AESCipher.aesEncode
                // for both fields and is also sent in the rule field.
                String rule = "mobile" + currentTime;
                StringBuffer stringBuffer = new StringBuffer(rule);
                stringBuffer = stringBuffer.reverse();
                rule = stringBuffer.toString();
                String mobile = null;
                String rAppId = null;
                try {
                    mobile = AESCipher.aesEncode("A-16-Byte-String", rule, phoneNumber);
                    rAppId = AESCipher.aesEncode("A-16-Byte-String", rule, appId);
                } catch (Exception e) {

                }

                SmapRequest smapRequest = new SmapRequest();
                smapRequest.rule = rule;
                smapRequest.mobile = mobile;
                // The iv field carries the same constant passed as the first argument to aesEncode
                // above.
                smapRequest.iv = "A-16-Byte-String";
                smapRequest.appId = rAppId;
                String jsonBody = new Gson().toJson(smapRequest);
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                // The whole JSON, whose mobile and appId fields are already encoded, is encoded a
                // second time when IS_NEED_AES is on.
                RequestBody body = RequestBody.create(JSON, aesEncode(jsonBody));
                Request.Builder builder = new Request.Builder();
                builder.url(url)
                        .addHeader("AppVersion", AndroidUtil.getVersionName(MyApplication.getApplication()))
                        .addHeader("DeviceType", "android")
                        .addHeader("Content-Type", "application/json;charset=utf-8")
                        .post(body);
                Request request = builder.build();
                OkHttpClient client = NBSOkHttp3Instrumentation.builderInit().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .build();
                Call call = client.newCall(request);
                okhttp3.Callback okhttp3Callback = new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dispatchOnFailCallback();
                    }

                    // Single failure path used for transport errors, a null body, a code other
                    // than 10200 and parse exceptions. It does nothing when no callback was given.
                    private void dispatchOnFailCallback() {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                String responseRalt = responseBody.string();
                                LogF.d("requestSmapSessionData - ", responseRalt);
                                Gson gson = new Gson();
                                SmapResponse smapResponse = gson.fromJson(responseRalt, SmapResponse.class);
                                // Success requires resultCode "10200", compared ignoring case;
                                // resultData is handed to the callback unchanged.
                                if ("10200".equalsIgnoreCase(smapResponse.resultCode)) {
                                    if (callback != null) {
                                        callback.onSuccess(smapResponse.resultData);
                                    }
                                } else {
                                    dispatchOnFailCallback();
                                }
                            } else {
                                dispatchOnFailCallback();
                            }

                        } catch (Exception e) {
                            dispatchOnFailCallback();
                            e.printStackTrace();
                        }
                    }
                };
                call.enqueue(new OkhttpCallbackWrapper(okhttp3Callback));
            }
        });
    }
    /** ----------------------------------------以上是通用请求操作-------------------------------------*/

    /*** ----------------------------------------以下是默认登录方式-------------------------------------
     *
     */
    public static enum LoginState {
        /**
         * These codes form the wire format. setDefaultLoginState sends getState() as defaultState,
         * and getDefaultLoginState maps resultData 1 and 2 back to the platform states. Any other
         * value, including 0, reads back as NO_SET.
         */
        NO_SET(0), IN_WORK_PLATFORM(1), NOT_IN_WORK_PLATFORM(2);
        private int state;

        LoginState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }


    /**
     * Asks the server which login state is stored for the signed-in number and reports it as a
     * LoginState. The body has already been AES-decoded by the interceptor in requestPostData.
     */
    public static void getDefaultLoginState(final Context context, final ResponseCallback<LoginState> callback) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("mobile", getPhoneNumber(context));
        Gson gson = new Gson();
        EnterpriseRequestUtil.requestPostData(NBSGsonInstrumentation.toJson(gson, dataMap),
                ENTERPRISE_ENDPOINT.defaultLoginStateUrl(),
                new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogF.i(TAG, "onFailure: " + e);
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // A non-2xx HTTP status fails before the body is parsed.
                            if (response.isSuccessful()) {
                                String result = response.body().string();
                                LogF.i(TAG, "onResponse: " + result);
                                Gson gson = new Gson();
                                DefaultLoginResponse loginResponse =
                                        gson.fromJson(result, DefaultLoginResponse.class);
                                // resultCode is compared as the string "200". With a null
                                // callback, control falls into the else branch, which only logs.
                                if (callback != null && loginResponse != null &&
                                        "200".equals(loginResponse.resultCode)) {
                                    LoginState loginState = LoginState.NO_SET;
                                    // resultData is an int, so a missing field reads as 0. Only 1
                                    // and 2 change the state; resultData 5, for example, stays
                                    // NO_SET and is still reported through onSuccess.
                                    switch (loginResponse.resultData) {
                                        case 1:
                                            loginState = LoginState.IN_WORK_PLATFORM;
                                            break;
                                        case 2:
                                            loginState = LoginState.NOT_IN_WORK_PLATFORM;
                                            break;
                                        default:
                                            break;
                                    }
                                    callback.onSuccess(loginState);
                                } else {
                                    LogF.i(TAG, loginResponse == null ? "null" : loginResponse.toString());
                                    if (callback != null) {
                                        callback.onFailed();
                                    }
                                }
                            } else {
                                LogF.i(TAG, response.message());
                                if (callback != null) {
                                    callback.onFailed();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogF.e(TAG, "onFailure: " + e.getMessage());
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Stores enterpriseId as the default team for the current number. A reply with resultCode
     * "200" is reported as onSuccess(""); the response's resultData is not passed on.
     */
    public static void setDefaultTeam(final Context context, final String enterpriseId,
                                      final ResponseCallback<String> callback) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("mobile", getPhoneNumber(context));
        dataMap.put("enterpriseId", enterpriseId);
        Gson gson = new Gson();
        EnterpriseRequestUtil.requestPostData(NBSGsonInstrumentation.toJson(gson, dataMap),
                ENTERPRISE_ENDPOINT.defaultTeamSettingUrl(),
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogF.i(TAG, "onFailure: " + e);
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            if (response.isSuccessful()) {
                                String result = response.body().string();
                                LogF.i(TAG, "onResponse: " + result);
                                Gson gson = new Gson();
                                BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                                if (callback != null && baseResponse != null &&
                                        "200".equals(baseResponse.resultCode)) {
                                    callback.onSuccess("");
                                } else {
                                    LogF.i(TAG, baseResponse == null ? "null" : baseResponse.toString());
                                    if (callback != null) {
                                        callback.onFailed();
                                    }
                                }
                            } else {
                                LogF.i(TAG, response.message());
                                if (callback != null) {
                                    callback.onFailed();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogF.e(TAG, "fail" + e.getMessage());
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the state as its numeric code, so NOT_IN_WORK_PLATFORM goes out as defaultState "2".
     * Response handling is the same as in setDefaultTeam.
     */
    public static void setDefaultLoginState(final Context context, final LoginState state,
                                            final ResponseCallback<String> callback) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("mobile", getPhoneNumber(context));
        dataMap.put("defaultState", Integer.toString(state.getState()));
        Gson gson = new Gson();
        EnterpriseRequestUtil.requestPostData(NBSGsonInstrumentation.toJson(gson, dataMap),
                ENTERPRISE_ENDPOINT.defaultLoginStateSettingUrl(),
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogF.i(TAG, "onFailure: " + e);
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            if (response.isSuccessful()) {
                                String result = response.body().string();
                                LogF.i(TAG, "onResponse: " + result);
                                Gson gson = new Gson();
                                BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                                if (callback != null && baseResponse != null &&
                                        "200".equals(baseResponse.resultCode)) {
                                    callback.onSuccess("");
                                } else {
                                    LogF.i(TAG, baseResponse == null ? "null" : baseResponse.toString());
                                    if (callback != null) {
                                        callback.onFailed();
                                    }
                                }
                            } else {
                                LogF.i(TAG, response.message());
                                if (callback != null) {
                                    callback.onFailed();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogF.e(TAG, "fail" + e.getMessage());
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    }
                });
    }
    /**----------------------------------------以上是默认登录方式-------------------------------------*/

    /**
     * JSON格式的POST请求
     *
     * @param jsonBody post请求的json数据
     * @param url      post请求地址
     * @param callback 请求回调
     */
    @WorkerThread
    public static void requestPostData(final String jsonBody, final String url,
                                       final okhttp3.Callback callback) {
        // Returns at once. Signing, encoding and enqueueing happen only after getTimestamp posts
        // back to the main thread, and callback then runs on OkHttp's thread with a body that the
        // interceptor below has already decoded.
        LogF.d(TAG, "requestPostData: jsonBody - " + jsonBody + " url - " + ""
                + url + " callback - " + callback);
        getTimestamp(new TimestampCallback() {
            @Override
            public void onSuccess(long currentTime) {
                Locale locale = Locale.getDefault();
                SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMddHHmmssSSS", locale);
                TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
                date_format.setTimeZone(timeZone);
                Date date_now = new Date(currentTime);
                String currentTimeStr = date_format.format(date_now);
                String clientId = EnterpriseEndpoint.CURRENT.clientId();
                // The signature input is a fixed prefix, the SHA-1 of the endpoint's shaKey and
                // the 17-digit time string, concatenated. Its SHA-1 becomes the Authorization
                // header, so the header time and the signature always come from the same
                // currentTimeStr.
                String machineCode = "signer.example" + "(:" +
                        SHA.getSha1(EnterpriseEndpoint.CURRENT.shaKey()) + currentTimeStr;
                String sign = SHA.getSha1(machineCode);
                // A null digest stops the call before any network traffic. The callback receives a
                // null Call and an IOException, which every caller in this class handles as an
                // ordinary failure.
                if (sign == null) {
                    callback.onFailure(null, new IOException("Get timestamp Failed!"));
                    return;
                }
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                // The body is fixed here. The retry in the interceptor reuses this same encoded
                // body and replaces only the two signing headers.
                RequestBody body = RequestBody.create(JSON, aesEncode(jsonBody));
                Request.Builder builder = new Request.Builder();
                builder.url(url)
                        .header("Accept-Charset", "utf-8")
                        .addHeader("contentType", "utf-8")
                        .addHeader("Content-Type", "application/json;charset=utf-8")
                        .addHeader("Accept", "application/json")
                        .addHeader("clientId", clientId)
                        .addHeader("SystemTime", currentTimeStr)
                        .addHeader("Authorization", sign)
                        .addHeader("AppVersion", AndroidUtil.getVersionName(MyApplication.getApplication()))
                        .addHeader("DeviceType", "android")
                        .post(body);
                Log.d("EnterpriseRequestUtil", "go to auth request currentTime -  " + currentTimeStr);
                Log.d("EnterpriseRequestUtil", "go to auth request " + jsonBody);
                Request request = builder.build();
                // Logs the URL, the headers and the body as sent, which is the encoded form when
                // encoding is on.
                printRequest(request);
                // The interceptor runs inside the call on OkHttp's thread, before callback sees
                // anything, so the decoding and the single retry are invisible to callers.
                OkHttpClient client = NBSOkHttp3Instrumentation.builderInit().addInterceptor(new Interceptor() {
                    // The flag lives on this interceptor instance, and requestPostData builds a
                    // new client and interceptor on every call, so each call gets at most one
                    // re-signed retry.
                    boolean retry = false;
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        ResponseBody okResponseBody = response.body();
                        // string() consumes the body, which is why a new ResponseBody is built at
                        // the end instead of returning response unchanged.
                        String respContent = okResponseBody == null ? "" : okResponseBody.string();
                        String tmp;
                        // With encoding off, aesDecode returns the text unchanged; a null result
                        // from decoding leaves the raw text in place.
                        tmp = aesDecode(respContent);
                        if (tmp != null) {
                            respContent = tmp;
                        }
                        printResponse(respContent, response.headers(), response.code());
                        try {
                            if (!retry) {
                                retry = true;
                                // resultCode is read from the decoded text. A parse failure, for
                                // example on a non-JSON body, is caught below, and the first
                                // response is returned decoded.
                                int code = GsonUtil.getInstance().getIntValue(respContent, "resultCode");
                                // A 404 result code means the signature was rejected; re-sign with the local time once
                                if (code == 404) {
                                    // The new stamp uses the device clock (new Date()) instead of
                                    // the server time fetched earlier, with the same format and
                                    // GMT+08 zone as the first attempt.
                                    SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
                                    TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
                                    date_format.setTimeZone(timeZone);
                                    Date date_now = new Date();
                                    String currentTimeStr = date_format.format(date_now);
                                    String machineCode = "signer.example" + "(:" +
                                            SHA.getSha1(EnterpriseEndpoint.CURRENT.shaKey()) + currentTimeStr;
                                    String sign = SHA.getSha1(machineCode);
                                    // header() replaces the existing values instead of adding to
                                    // them, so the retry carries exactly one SystemTime and one
                                    // Authorization value.
                                    Request retry_conference = request.newBuilder()
                                            .header("SystemTime", currentTimeStr)
                                            .header("Authorization", sign)
                                            .build();
                                    LogF.d(TAG, "retry request " + retry_conference);
                                    response = chain.proceed(retry_conference);
                                    okResponseBody = response.body();
                                    respContent = okResponseBody == null ? "" : okResponseBody.string();
                                    tmp = aesDecode(respContent);
                                    if (tmp != null) {
                                        respContent = tmp;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogF.d(TAG, e.getMessage());
                        }
                        // Whichever response was kept last, the original or the retry, gets its
                        // decoded text as a new body with the original content type. Callers
                        // therefore read plain text from onResponse.
                        ResponseBody newO = ResponseBody.create(okResponseBody == null ? null : okResponseBody.contentType(), respContent);
                        return response.newBuilder().body(newO).build();
                    }
                }).connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS).build();
                Call call = client.newCall(request);
                // Sends the request asynchronously; the callback is invoked on OkHttp's dispatcher
                // thread.
                call.enqueue(callback);
            }
        });
    }

    private static void printResponse(String respContent, Headers headers, int code) {
        LogF.d(TAG, "response code:" + code);
        LogF.d(TAG, "body:" + respContent);
        LogF.d(TAG, "headers:" + headers);
    }

    /**
     * Writing the body into an okio Buffer copies its bytes for the log without sending anything.
     * A failure there is ignored, and the log shows whatever was written.
     */
    private static void printRequest(Request request) {
        LogF.d(TAG, "url:" + request.url());
        LogF.d(TAG, "method:" + request.method());
        LogF.d(TAG, "headers:" + request.headers());
        LogF.d(TAG, "headers:" + request.body().contentType().toString());
        Buffer buffer = new Buffer();
        try {
            request.body().writeTo(buffer);
        } catch (Exception e) {
        }
        LogF.d(TAG, "body:" + buffer.readByteString().utf8());

    }


    /**
     * Encoding and decoding use the same constant pair. When IS_NEED_AES is false, the text passes
     * through unchanged.
     */
    private static String aesEncode(String content) {
        return IS_NEED_AES ? AESCipher.aesEncode("A-16-Byte-String", "YOUR_AES_KEY_16B", content) : content;
    }

    /**
     * When encoding is on, the result can be null. Every caller in this class checks for null and
     * falls back to the undecoded text.
     */
    private static String aesDecode(String content) {
        return IS_NEED_AES ? AESCipher.aesDecode("A-16-Byte-String", "YOUR_AES_KEY_16B", content) : content;
    }

    /**
     * 获取服务器的时间戳
     *
     * @param callback 请求完成回调
     */
    private static void getTimestamp(final TimestampCallback callback) {
        // The blocking connection runs on the pool, never on the caller's thread. Whenever
        // callback is non-null, its onSuccess is posted to the main looper, so every request
        // builder that depends on it runs on the main thread.
        sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                long tempTime = 0l;
                try {
                    // Only the connection is opened and no body is read. The time comes from the
                    // Date header of the response.
                    URL urlDate = new URL(EnterpriseServerSetting.at("http://www.baidu.com"));
                    URLConnection urlConnection = urlDate.openConnection();
                    URLConnection uc = NBSInstrumentation.openConnection(urlConnection);
                    uc.setConnectTimeout(5000);
                    uc.setReadTimeout(5000);
                    uc.connect();
                    // getDate returns 0 when the response has no Date header, which leads to the
                    // same fallback as an exception.
                    long ld = uc.getDate();
                    tempTime = ld;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Falls back to the device clock, so the callback always receives a non-zero time
                // and a request never stalls for lack of a server time.
                if (tempTime == 0) {
                    tempTime = new Date().getTime();
                    LogF.d(TAG, "currentTimeMillis: " + tempTime);
                }
                LogF.d(TAG, "getTimestamp: " + tempTime);
                if (callback != null) {
                    final long temp = tempTime;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(temp);
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求该用户是否是该团队的创建者
     */
    public static Observable<String> requestEnterpriseCreator(final Context context, final String enterpriseId) {
        // Each subscription sends one request. It emits the isCreator value of the first team
        // whose enterpriseId equals the argument ignoring case, then completes; every other
        // outcome ends in onError. subscribeOn(io) only moves the call into requestPostData, and
        // emission happens on OkHttp's thread.
        return Observable.create(new Action1<Emitter<String>>() {
            @Override
            public void call(final Emitter<String> emitter) {
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("mobilePhone", getPhoneNumber(context));
                // languageType is 1 when isHK returns true and 0 otherwise; oaModuleInfoRequest
                // sends it the same way.
                dataMap.put("languageType", String.valueOf(isHK(context) ? 1 : 0));
                Gson gson = new Gson();
                EnterpriseRequestUtil.requestPostData(NBSGsonInstrumentation.toJson(gson, dataMap),
                        ENTERPRISE_ENDPOINT.oaTitleUrl(),
                        new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                LogF.d(TAG, " onFailure " + e);
                                emitter.onError(e);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                try {
                                    int code = response.code();
                                    LogF.d(TAG, "response status:" + code);
                                    // Here the status must be exactly 200, a narrower condition
                                    // than the isSuccessful check used by the login and team
                                    // methods.
                                    if (code != 200) {
                                        LogF.d(TAG, "auth error, return");
                                        emitter.onError(new IOException("response status:" + code));
                                        return;
                                    }
                                    String temp = response.body().string();
                                    LogF.d(TAG, "body " + temp);
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(temp);
                                    // optInt returns 0 for a missing or non-numeric resultCode,
                                    // which then fails the 200 check.
                                    int resultCode = jsonObject.optInt("resultCode");
                                    if (resultCode == 200) {
                                        Gson gson = new Gson();
                                        EnterpriseResponseModel.OaResponseBody responseBody = null;
                                        try {
                                            responseBody = gson.fromJson(temp, EnterpriseResponseModel.OaResponseBody.class);
                                        } catch (Exception e) {
                                            LogF.d(TAG, "gson", e);
                                        }
                                        if (responseBody != null && responseBody.resultData != null) {
                                            for (EnterpriseResponseModel.OaTitleItem item : responseBody.resultData) {
                                                if (item.enterpriseId.equalsIgnoreCase(enterpriseId)) {
                                                    emitter.onNext(item.isCreator);
                                                    emitter.onCompleted();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    // Reached when resultCode is not 200, when parsing gives no
                                    // data, or when no team matches. For example, a 200 reply that
                                    // lacks this team yields "resultCode:200".
                                    emitter.onError(new IOException("resultCode:" + resultCode));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogF.e(TAG, "fail" + e.getMessage());
                                    emitter.onError(e);
                                }
                            }
                        });
            }
        }, Emitter.BackpressureMode.DROP).subscribeOn(Schedulers.io());
    }

    /**
     * Reads the logged-in number and passes it through NumberUtils.getNumForStore unless
     * NumberUtils.isHKLoginNum is true. Every request in this class sends the resulting value.
     */
    private static String getPhoneNumber(Context mContext) {
        String mobile = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        if (!NumberUtils.isHKLoginNum(mContext)) {
            mobile = NumberUtils.getNumForStore(mobile);
        }
        return mobile;
    }

    /**
     * True only when the stored selection status is 2.
     */
    private static boolean isHK(Context mContext) {
        return LocalManageUtil.getSelectStatus(mContext.getApplicationContext()) == 2;
    }

    /**
     * 获取组织架构模块的信息
     */
    public static void oaModuleInfoRequest(final Context context, final String enterpriseId, final String departmentId) {
        // Nothing is reported back. On a resultCode of 200 it looks for the work config whose
        // appName equals the localized enterprise_organization string, stopping at the first
        // match, and opens it through urlAddToken. Failures and parse errors are only logged.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("mobilePhone", getPhoneNumber(context));
        dataMap.put("enterpriseId", enterpriseId);
        dataMap.put("languageType", String.valueOf(isHK(context) ? 1 : 0));
        Gson gson = new Gson();
        EnterpriseRequestUtil.requestPostData(NBSGsonInstrumentation.toJson(gson, dataMap),
                ENTERPRISE_ENDPOINT.oaDetailUrl(),
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, " onFailure " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            int code = response.code();
                            Log.d(TAG, "response status:" + code);
                            String temp = response.body().string();
                            Log.d(TAG, "body " + temp);
                            Gson gson = new Gson();
                            EnterpriseResponseModel.EnterpriseResponseBody responseBody =
                                    gson.fromJson(temp, EnterpriseResponseModel.
                                            EnterpriseResponseBody.class);
                            if (responseBody != null && responseBody.resultData != null) {
                                if (responseBody.resultCode == 200) {
                                    for (EnterpriseResponseModel.DetailItem item :
                                            responseBody.resultData.workConfigs) {
                                        // The match uses the string for the app's current locale,
                                        // so the server's appName must be in that same language
                                        // for the page to open.
                                        if (item != null && context.getString(R.string.enterprise_organization).equals(item.appName)) {
                                            urlAddToken(context, item, enterpriseId, departmentId);
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogF.e(TAG, "fail" + e.getMessage());
                        }
                    }
                });
    }

    private static void urlAddToken(Context context, EnterpriseResponseModel.DetailItem detailItem, String
            enterpriseId, String departmentId) {
        // Collects the token request, early loading dismissal, appId, enterprise id and department
        // id. The WebConfig handed to jumpToBrowser is built from tempUrl after the query
        // parameters below are applied.
        WebConfig.Builder builder = new WebConfig.Builder();
        builder.enableRequestToken(true).enablePreDismissLoading().appId(detailItem.appId)
                .enterpriseId(enterpriseId).enterpriseDepartmentId(departmentId).build(detailItem.appJumpUrl);
        String tempUrl = detailItem.appJumpUrl;
        HttpUrl.UrlBuilder urlBuilder = new HttpUrl.Builder().url(tempUrl);
        urlBuilder.addOrUpdateQueryParameter("enterId", enterpriseId);
        urlBuilder.addOrUpdateQueryParameter("enterDeptId", enterpriseId);
        urlBuilder.addOrUpdateQueryParameter("isAdmin", "1");
        urlBuilder.addOrUpdateQueryParameter("appId", detailItem.appId);
        tempUrl = urlBuilder.build().url();
        EnterPriseProxy.g.getUiInterface().jumpToBrowser(context, builder.build(tempUrl));
    }

    /**
     * 请求退出企业团队
     */
    public static void exitEnterprise(final Context context, final String enterpriseId, final Callback callback) {
        // Posts the exit request for the current number and reports the result through a
        // main-looper Handler, so callback runs on the UI thread for both outcomes. Success needs
        // an HTTP 2xx status and a numeric resultCode of 200 in the decoded body.
        LogF.i(TAG, "exitEnterprise:" + enterpriseId);
        new RxAsyncHelper<>("")
                .runInThread(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        ExitEnterpriseRequest request = new ExitEnterpriseRequest();
                        request.enterpriseId = enterpriseId;
                        request.mobilePhone = getPhoneNumber(context);
                        Gson gson = new Gson();
                        EnterpriseRequestUtil.requestPostData(NBSGsonInstrumentation.toJson(gson, request),
                                ENTERPRISE_ENDPOINT.exitTeamUrl(), new okhttp3.Callback() {

                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onFailed();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        String ret = response.body().string();
                                        LogF.d(TAG, "onResponse: " + ret);
                                        // ok stays false when the body is not JSON, so a parse
                                        // error is reported as onFailed.
                                        boolean ok = false;
                                        try {
                                            ok = response.isSuccessful() &&
                                                    NBSJSONObjectInstrumentation.init(ret).optInt("resultCode") == 200;
                                        } catch (Exception e) {
                                            LogF.e(TAG, "fail" + e.getMessage());
                                        }
                                        final boolean success = ok;
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    if (success) {
                                                        callback.onSuccess("");
                                                    } else {
                                                        callback.onFailed();
                                                    }
                                                }
                                            }
                                        });

                                    }
                                });
                        // The return value carries nothing; the outcome is delivered only through
                        // callback.
                        return null;
                    }
                }).subscribe();
    }

    /**
     * Called by getTimestamp on the main thread with epoch milliseconds, which come from the
     * server's Date header or from the device clock when the server gives none.
     */
    private interface TimestampCallback {
        @UiThread
        void onSuccess(long timestamp);
    }

    /**
     * Used by the default-login and default-team calls. onSuccess follows a resultCode of "200";
     * onFailed follows transport errors, non-2xx statuses, other codes and exceptions.
     */
    public interface ResponseCallback<T> {
        @UiThread
        void onSuccess(T result);

        @UiThread
        void onFailed();
    }

    /**
     * exitEnterprise posts its calls to the main thread, while requestSmapSessionData calls it
     * directly from OkHttp's thread.
     */
    public interface Callback {
        @UiThread
        void onSuccess(String ret);

        @UiThread
        void onFailed();
    }

    /**
     * resultCode is kept as a String and compared with "200" by setDefaultTeam and
     * setDefaultLoginState.
     */
    public static class BaseResponse {
        public String resultCode;
        public String resultMsg;
        public String resultData;
    }

    /**
     * resultData is the int code that getDefaultLoginState maps to a LoginState; toString feeds
     * the failure log.
     */
    public static class DefaultLoginResponse {
        public String resultCode;
        public String resultMsg;
        public int resultData;

        @Override
        public String toString() {
            return "DefaultLoginResponse{" +
                    "resultCode='" + resultCode + '\'' +
                    ", resultMsg='" + resultMsg + '\'' +
                    ", resultData=" + resultData +
                    '}';
        }
    }

    /**
     * Sits between OkHttp and the callbacks of requestLogStorage and requestSmapSessionData, whose
     * clients have no interceptor. It decodes the body so those callbacks see the same plain text
     * that requestPostData's interceptor gives its callers. Failures pass through unchanged.
     */
    private static class OkhttpCallbackWrapper implements okhttp3.Callback {
        private okhttp3.Callback mCallback;

        public OkhttpCallbackWrapper(okhttp3.Callback callback) {
            mCallback = callback;
        }

        @Override
        public void onFailure(@NonNull Call call, IOException e) {
            mCallback.onFailure(call, e);
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            ResponseBody body = response.body();
            // string() consumes the body, so a replacement with the same content type is built
            // before the wrapped callback is invoked.
            String strBody = body.string();
            String content = EnterpriseRequestUtil.aesDecode(strBody);
            if (content == null) {
                content = strBody;
            }
            ResponseBody newBody = ResponseBody.create(body.contentType(), content);

            mCallback.onResponse(call, response.newBuilder().body(newBody).build());
        }
    }

    /**
     * Private constructor, because every member is static.
     */
    private EnterpriseRequestUtil() {
    }

    /**
     * Parses a four-part dotted version. Parsing stops at the first bad or missing part and leaves
     * that part and all later ones at 0. For example, "6.2" gives 6, 2, 0, 0 and "6.2.0.0613-beta"
     * gives 6, 2, 0, 0; a null string leaves all four parts at 0.
     */
    public static class Version implements Comparable<Version> {
        int version1;
        int version2;
        int version3;
        int version4;

        public Version(String version) {
            try {
                String[] values = version.split("\\.");
                version1 = Integer.valueOf(values[0]);
                version2 = Integer.valueOf(values[1]);
                version3 = Integer.valueOf(values[2]);
                version4 = Integer.valueOf(values[3]);
            } catch (Exception e) {
                // do nothing
            }
        }

        @Override
        public int compareTo(@NonNull Version o) {
            int isLargeThan = version1 - o.version1;
            if (isLargeThan == 0) {
                isLargeThan = version2 - o.version2;
                if (isLargeThan == 0) {
                    isLargeThan = version3 - o.version3;
                    if (isLargeThan == 0) {
                        isLargeThan = version4 - o.version4;
                    }
                }
            }
            return isLargeThan;
        }
    }
}
