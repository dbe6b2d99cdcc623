/*
 * Fetches two remote configurations each time loadAuthUrl runs. A POST carrying the app version
 * and system returns per-service URLs, and a GET keyed by the logged-in mobile number returns the
 * online customer-service address. Both requests share one singleton OkHttp client and are
 * enqueued asynchronously, so their callbacks run on OkHttp worker threads and may finish in
 * either order. Successful bodies are parsed with Gson: the app-type result fills the static auth
 * URL fields and goes to UrlConf.updateServiceUrlConfig, and the service result goes to
 * UrlConf.updateCSUrlConfig. Failures, non-200 codes and unparseable bodies are only logged and
 * leave earlier values in place.
 */
package com.ixvono.business.util;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.app.utils.CommonUtils;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.UrlConf;
import com.cmic.module_base.R;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.functions.Func1;

/**
 *
 * @Description:加载认证平台URL管理类
 */
@NBSInstrumented
public class LoadAuthUrlUtil {
    private static final String TAG = "LoadAuthUrlUtil";

    private static final String ONLINE_CUSTOM_SERVICE_URL_OFFICIAL = "http://203.0.113.10/masterService/huawei/onlineService?";
    private static final String URL_APP_TYPE_OFFICIAL = "http://203.0.113.11:8080/appconf/urlAppType";
    private static final String URL_APP_TYPE_TEST = "http://203.0.113.12:8761/appconf/urlAppType";
    private static final String HK_CS_PARAMS = "&ChannelId=CHHK";

    /**
     * These are written only from the app-type response callback on an OkHttp thread. Each stays
     * null until a response carrying its entry arrives, and a later response without that entry
     * keeps the previous value.
     */
    private static String mAuthUrl;
    private static String mH5AuthUrl;
    private static String mH5Complete;

    /**
     * One client serves both requests, so calls from repeated loadAuthUrl runs share its
     * connection pool and the 10 s connect and 20 s read timeouts set below.
     */
    private OkHttpClient mOkHttpClient;

    private static LoadAuthUrlUtil mloadAuthUrlUtil = null;

    private LoadAuthUrlUtil() {
        mOkHttpClient = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
    }

    /**
     * Creates the instance lazily; synchronized so that concurrent first calls cannot build two
     * instances with two clients.
     */
    public static synchronized LoadAuthUrlUtil getInstance() {
        if (mloadAuthUrlUtil == null) {
            mloadAuthUrlUtil = new LoadAuthUrlUtil();
        }
        return mloadAuthUrlUtil;
    }

    /**
     * 获取应用类型、任务类型、服务类型对应的URL
     *
     * @param context
     */
    public void loadAuthUrl(final Context context) {
        // The seed value reaches the function below as address and is ignored there; the helper
        // only schedules the work.
        RxAsyncHelper<String> rxH = new RxAsyncHelper<>("");
        LogF.i(TAG, " loadAuthUrl");
        // Both request methods only build and enqueue calls, so the network I/O happens on
        // OkHttp's threads rather than in this function. The returned null is not used.
        rxH.debound(300).runOnMainThread(new Func1<String, String>() {
            @Override
            public String call(String address) {
                try {
                    doUrlRequest(context);
                    doCSUrlRequest(context);
                } catch (Exception e) {
                    LogF.e(TAG, e.getMessage());
                }
                return null;
            }
        }).subscribe();
    }

    /**
     * 请求在线客服
     *
     * @param context
     */
    private void doCSUrlRequest(final Context context) {
        Callback cb = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.e(TAG, "doCSUrlRequest onFailure " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int status = response.code();
                LogF.d(TAG, "doCSUrlRequest response status:" + status);
                // Any code other than exactly 200, including other 2xx codes, drops the response
                // without reading the body.
                if (status != 200) {
                    LogF.e(TAG, "doCSUrlRequest auth error, return");
                    return;
                }

                // string() reads the whole body and closes it, so the body cannot be read a second
                // time.
                String temp = response.body().string();
                LogF.d(TAG, "doCSUrlRequest body " + temp);

                Gson gson = new Gson();
                UrlConf.CSUrlBody urlbody = null;
                try {
                    // A malformed body makes Gson throw; the exception is logged, urlbody stays
                    // null and the null branch below handles it.
                    urlbody = (UrlConf.CSUrlBody) NBSGsonInstrumentation.fromJson(gson, temp, UrlConf.CSUrlBody.class);
                } catch (Exception e) {
                    LogF.e(TAG, "doCSUrlRequest gson", e);
                }
                // An empty accessUrl is treated like a failed parse, so the stored
                // customer-service configuration is not replaced by a blank address.
                if (urlbody == null || TextUtils.isEmpty(urlbody.accessUrl)) {
                    LogF.e(TAG, "doCSUrlRequest urlbody is null");
                } else {
                    UrlConf.updateCSUrlConfig(context, urlbody);
                }
            }
        };

        StringBuilder url = new StringBuilder();
        if (!AboutMeProxy.g.getServiceInterface().isTestEnvirmonent()) {
            url.append(ONLINE_CUSTOM_SERVICE_URL_OFFICIAL);
        } else {
            url.append(ONLINE_CUSTOM_SERVICE_URL_OFFICIAL);
        }
        // the setting url_online_custom_service stands for the fixed address
        url.replace(0, ONLINE_CUSTOM_SERVICE_URL_OFFICIAL.length(), context.getString(R.string.url_online_custom_service));
        String mobile = LoginDaoImpl.getInstance().queryLoginUser(context);
        // Hong Kong numbers get the extra channel parameter. For example, a number this check
        // accepts yields …mobile=<number>&ChannelId=CHHK, and any other number yields
        // …mobile=<number> only.
        boolean isHKNum = NumberUtils.isHongKongPhoneNumber(mobile);
        if(isHKNum){
            url.append("mobile=").append(mobile).append(HK_CS_PARAMS);
        }else{
            url.append("mobile=").append(mobile);
        }
        LogF.i(TAG, "doCSUrlRequest url = " + url.toString());

        Request request = new Request.Builder()
                .url(url.toString()).build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns immediately and cb runs later on an OkHttp thread, so this method never
        // waits for the response.
        call.enqueue(cb);
    }

    private void doUrlRequest(final Context context) {
        Callback cb = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.e(TAG, "doUrlRequest onFailure " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int status = response.code();
                LogF.d(TAG, "doUrlRequest response status:" + status);
                // As in the customer-service callback, only status 200 is accepted and the body
                // stays unread otherwise.
                if (status != 200) {
                    LogF.e(TAG, "doUrlRequest auth error, return");
                    return;
                }

                String temp = response.body().string();
                LogF.d(TAG, "doUrlRequest body " + temp);

                Gson gson = new Gson();
                UrlConf.AuthUrlBody urlbody = null;
                try {
                    urlbody = (UrlConf.AuthUrlBody) NBSGsonInstrumentation.fromJson(gson, temp, UrlConf.AuthUrlBody.class);
                } catch (Exception e) {
                    LogF.e(TAG, "doUrlRequest gson", e);
                }
                // Only a missing data object aborts. Each entry inside is applied separately, so a
                // response carrying only scComplete updates mH5Complete and keeps the other two
                // values.
                if (urlbody == null || urlbody.data == null) {
                    LogF.e(TAG, "doUrlRequest urlbody is null");
                } else {
                    UrlConf.UrlBody body = urlbody.data;
                    if (body.scCircleIdent != null) {
                        mAuthUrl = body.scCircleIdent.url;
                    }
                    if (body.scIdentification != null) {
                        mH5AuthUrl = body.scIdentification.url;
                    }
                    if (body.scComplete != null) {
                        mH5Complete = body.scComplete.url;
                    }
                    // This runs even when none of the three entries is present, so UrlConf
                    // receives the whole body in every case where data is non-null.
                    initServiceUrlConfig(context, body);
                    LogF.d(TAG, "doUrlRequest mAuthUrl " + mAuthUrl + ", mH5AuthUrl " + mH5AuthUrl);
                }
            }
        };

        String requestUrl;
        if (!AboutMeProxy.g.getServiceInterface().isTestEnvirmonent()) {
            requestUrl = URL_APP_TYPE_OFFICIAL;
        } else {
            requestUrl = URL_APP_TYPE_TEST;
        }
        // the settings url_app_type / url_app_type_test stand for the fixed addresses
        requestUrl = context.getString(requestUrl.equals(URL_APP_TYPE_TEST) ? R.string.url_app_type_test : R.string.url_app_type);

        final String version = CommonUtils.getVersionName(context);
        final String system = "android";
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // For a version name of 7.2, the body becomes
        // {"version":"7.2","system":"android","appType":"rcsnew"}.
        final String json = "{\"version\":\"" + version + "\",\"system\":\"" + system + "\",\"appType\":\"rcsnew\"}";
        RequestBody body = RequestBody.create(JSON, json);


        Request.Builder builder = new Request.Builder();
        builder.url(requestUrl);
        builder.post(body);

        LogF.d(TAG, "go to url request " + json);
        Request request = builder.build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(cb);
    }

    /**
     * Keeps failures inside UrlConf from escaping onResponse: they are logged, and the static URLs
     * assigned just before stay set.
     */
    private void initServiceUrlConfig(Context context, UrlConf.UrlBody body) {
        try {
            UrlConf.updateServiceUrlConfig(context, body);
        } catch (Exception e) {
            LogF.d(TAG, "", e);
        }
    }
}
