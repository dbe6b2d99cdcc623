/*
 * Fetches advertising configuration from a remote endpoint, saves it in SharedPreferences and
 * reads it back for three ad slots: opening, share and hangupshow. A fetch runs getStartAdRequest
 * → request, which obtains an auth token and then posts the JSON from buildRequestBody →
 * handleAdConfig. handleAdConfig sends each returned entry to a per-slot save method, which may
 * also download the ad picture into START_AD_PARENT_PATH. The ad ids saved this way are sent back
 * on the next request. A success timestamp kept in the separate "rcs_sp" file lets hangUpShowAd
 * skip refetching until four hours have passed. HTTP callbacks run on OkHttp worker threads, so
 * all shared state lives in SharedPreferences, written with synchronous commit.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.bean.AdResponseConfig;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.http.XCAPRequestUtils;
import com.ixvono.common.utils.LogF;
import com.cmic.module_base.R;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置相关
 */
@NBSInstrumented
public class AdConfigRequestUtil {

    /**
     * Media type for the POST body that buildRequestBody produces; request parses it with
     * MediaType.parse.
     */
    private static final String TYPE_REQUEST_JSON = "application/json; charset=utf-8";

    private static final String TAG = "AdConfigRequestUtil";


    //获取广告图片本地存储的父目录
    public static final String START_AD_PARENT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/andFetion/business/";

    //文案
    public static final String COPY_WRITING = "copywriting";
    //是否需要刷新广告
    public static final String UPDATE_MARK = "updateMark";

    //开机广告
    //广告id
    public static final String OPENING_AD_ID = "openingAdID";
    //广告类型 opening / share / hangupshow
    public static final String OPENING_AD_PLACE = "openingAdPlace";
    //状态 为1时不保存配置
    public static final String OPENING_AD_STATUS = "openingAdStatus";
    //优先级
    public static final String OPENING_AD_PRIORITY = "openingAdPriority";
    //广告素材地址
    public static final String OPENING_AD_PICTURE_URL = "openingAdPictureUrl";
    //广告点击跳转链接
    public static final String OPENING_AD_SHOW_URL = "openingAdShowUrl";
    //广告点击跳转方式
    public static final String OPENING_AD_WEB_TYPE = "openingAdWebType";
    //投放方式
    public static final String OPENING_AD_WT_TYPE = "openingAdWtType";
    //------------------ 开机广告规则 -----------------------
    //生效开始时间
    public static final String OPENING_AD_EC_BEGIN_TIME = "openingEffectiveBeginTime";
    //生效结束时间
    public static final String OPENING_AD_EC_END_TIME = "openingEffectiveEndTime";
    //开机广告展示开始时间
    public static final String OPENING_AD_DP_BEGIN_TIME = "openingDisplayBeginTime";
    //开机广告展示结束时间
    public static final String OPENING_AD_DP_END_TIME = "openingDisplayEndTime";

    //分享广告
    //广告id
    public static final String SHARE_AD_ID = "shareAdID";
    //广告类型 opening / share / hangupshow
    public static final String SHARE_AD_PLACE = "shareAdPlace";
    //状态 为1时不保存配置
    public static final String SHARE_AD_STATUS = "shareAdStatus";
    //优先级
    public static final String SHARE_AD_PRIORITY = "shareAdPriority";
    //广告标题
    public static final String SHARE_AD_TITLE = "shareAdTitle";
    //------------------ 分享广告规则 -----------------------
    //生效开始时间
    public static final String SHARE_AD_EC_BEGIN_TIME = "shareEffectiveBeginTime";
    //生效结束时间
    public static final String SHARE_AD_EC_END_TIME = "shareEffectiveEndTime";

    //挂机秀触点广告
    //广告id
    public static final String HANGUPSHOW_AD_ID = "hangupshowAdID";
    //广告类型 opening / share / hangupshow
    public static final String HANGUPSHOW_AD_PLACE = "hangupshowAdPlace";
    //状态 为1时不保存配置
    public static final String HANGUPSHOW_AD_STATUS = "hangupshowAdStatus";
    //优先级
    public static final String HANGUPSHOW_AD_PRIORITY = "hangupshowAdPriority";
    //广告素材地址
    public static final String HANGUPSHOW_AD_PICTURE_URL = "hangupshowAdPictureUrl";
    //广告点击跳转链接
    public static final String HANGUPSHOW_AD_SHOW_URL = "hangupshowAdShowUrl";
    //广告点击跳转方式
    public static final String HANGUPSHOW_AD_WEB_TYPE = "hangupshowAdWebType";
    //------------------ 挂机秀广告规则 -----------------------
    //生效开始时间
    public static final String HANGUPSHOW_AD_EC_BEGIN_TIME = "hangupshowEffectiveBeginTime";
    //生效结束时间
    public static final String HANGUPSHOW_AD_EC_END_TIME = "hangupshowEffectiveEndTime";
    //剩余展示次数
    public static final String HANGUPSHOW_SHOW_TIMES = "hangupshowShowTimes";


    //广告配置文件
    public static final String SP_RCS_AD_CONFIG = "rcs_ad_config";

    /**
     * okhttp3中的OkHttpClient对象最好设置为一个单例,否则并发量大的情况下，手机内存占用率会很高
     */
    private static OkHttpClient mOkHttpClient = XCAPRequestUtils.okHttpClient;

    //沃魔镜获取广告配置接口
    private static final String TEST_SERVER_URL = "http://203.0.113.10/res/config/app";

    /**
     * 正式环境
     */
    private static final String OFFICIAL_SERVER_URL = "https://ssp.adconfig.example/res/config/app";


    /**
     * 申请广告拉取
     * @param context
     */
    public static void getStartAdRequest(Context context) {
        // request fetches an auth token before it enqueues the HTTP call. This callback therefore
        // runs either on an OkHttp worker thread, or from request's auth-failure branch with a
        // null Call and a null exception.
        request(context, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Log.getStackTraceString returns an empty string for a null throwable, so the
                // auth-failure path logs no trace here.
                LogF.e(TAG, "getStartAdRequest: onFailure: " + Log.getStackTraceString(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int responseCode = response.code();
                // A non-200 HTTP code does not refresh requestAdvertTime, so a failed fetch does
                // not push the next fetch four hours back.
                if (responseCode != 200) {
                    LogF.e(TAG, "fail code : " + responseCode);
                } else { //返回码是200的时候处理下面
                    // string() reads the whole body into memory and can be consumed only once per
                    // response; trim strips surrounding whitespace before Gson parses it.
                    String trim = response.body().string().trim();
                    LogF.i(TAG, "getStartAdRequest: onResponse: " + trim);

                    //请求成功之后需要将时间记录下来

                    SharedPreferences sp = context.getSharedPreferences("rcs_sp", Context.MODE_MULTI_PROCESS);
                    // The timestamp is written before parsing. Even a body that fails to parse, or
                    // carries a non-200 statusCode, therefore starts a new four-hour window in
                    // isNeedResRequestAd.
                    SharedPreferences.Editor spEditor = sp.edit();
                    spEditor.putLong("requestAdvertTime", System.currentTimeMillis()).commit();

                    // Still on the worker thread; handleAdConfig does its own disk commits and may
                    // start picture downloads.
                    handleAdConfig(context, trim);
                }
            }
        });
    }

    /**
     * 发送广播通知显示更新标志
     * @param context
     */
    private static void sendBroadcastTodisplayMark(final Context context) {
        // Action-only local broadcast, delivered only inside this process; handleAdConfig sends it
        // when actcenter.updateMark is exactly 1.
        final Intent intent = new Intent("display_update_mark");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送广播通知更新文案
     * @param context
     */
    private static void sendBroadcastTodisplayCopyWriting(final Context context, String copywriting) {
        // The intent carries only its action and no extras. Receivers can get the text only from
        // the value saveActcenterConfigToSP commits before this broadcast is sent.
        final Intent intent = new Intent("display_copy_writing");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 处理广告配置
     * @param context
     * @param requestResultJson
     */
    private static void handleAdConfig(Context context, String requestResultJson) {
        // A new Gson per call; parsing maps the JSON body onto AdResponseConfig fields.
        Gson gson = new Gson();
        AdResponseConfig responseConfig = null;

        try {
            // Any parsing exception is caught and logged. responseConfig then stays null, and the
            // method returns without touching stored config.
            responseConfig = NBSGsonInstrumentation.fromJson(gson, requestResultJson, AdResponseConfig.class);
        } catch (Exception e) {
            LogF.e(TAG, "handleAdConfig e = " + e);
        }

        if (responseConfig == null) return;
        // statusCode is a field inside the JSON body, separate from the HTTP code the caller
        // checked. Any value other than 200 discards the whole response, ad entries and actcenter
        // alike.
        if (responseConfig.statusCode == 200) { //成功
            AdResponseConfig.AdvertListBean[] advertListBeans = responseConfig.advertList;
            if (advertListBeans != null) {
                // Entries are routed by adplace, and null entries or unknown places are skipped.
                // When two entries share a place, each is saved in turn, and the later one
                // overwrites the keys both wrote.
                for (AdResponseConfig.AdvertListBean bean : advertListBeans) {
                    if (bean != null && "opening".equals(bean.adplace)) { //开机广告
                        saveOpeningAdConfigToSP(context, bean);
                    } else if (bean != null && "share".equals(bean.adplace)) { //分享广告
                        saveShareAdConfigToSP(context, bean);
                    } else if (bean != null && "hangupshow".equals(bean.adplace)) { //挂机秀触点广告
                        saveHandUpShowAdConfigToSP(context, bean);
                    }
                }
            }
            // actcenter is handled after all ad entries. Because it is committed before the
            // broadcasts below, listeners that read the config on receipt see the new copywriting
            // and updateMark.
            AdResponseConfig.ActcenterBean actcenterBean = responseConfig.actcenter;
            if (actcenterBean != null) {
                saveActcenterConfigToSP(context, actcenterBean);
                // Only the value 1 triggers the mark broadcast; updateMark is stored whatever its
                // value.
                if (actcenterBean.updateMark == 1) {
                    //需要广播通知显示更新标志
                    sendBroadcastTodisplayMark(context);
                }
                // TextUtils.isEmpty treats null and "" alike, so neither one sends the copywriting
                // broadcast.
                if (!TextUtils.isEmpty(actcenterBean.copywriting)) {
                    //文案不为空，需要通知更新界面
                    sendBroadcastTodisplayCopyWriting(context, actcenterBean.copywriting);
                }

            }
        }
    }

    /**
     * 处理开机广告配置并保存到SP
     * @param context
     * @param advertListBean
     */
    private static void saveOpeningAdConfigToSP(Context context, AdResponseConfig.AdvertListBean advertListBean) {
        // Status 1 returns before any write, so the previously stored opening ad, including its
        // old status, stays as it was.
        if (advertListBean.status == 1) return; //状态为1时不保存

        SharedPreferences sp = getAdConfigSP(context);
        SharedPreferences.Editor edit = sp.edit();

        // Place and status are always written. If data is empty or data[0] is null, the other
        // opening keys are not touched, and values from an earlier save remain.
        edit.putString(OPENING_AD_PLACE, advertListBean.adplace).putInt(OPENING_AD_STATUS, advertListBean.status);
        AdResponseConfig.AdvertDataBean[] data = advertListBean.data;
        if (data != null && data.length > 0) {
                // Only the first element is used; any later elements in the array are ignored.
                AdResponseConfig.AdvertDataBean advertDataBean = data[0]; //每次只取data的第一个数据
                if (advertDataBean != null) {
                    // Stored so that buildRequestBody can send this id back on the next request.
                    edit.putLong(OPENING_AD_ID, advertDataBean.advertId);
                    edit.putInt(OPENING_AD_PRIORITY, advertDataBean.priority);
                    // Putting a null string removes the key, so a field missing from the response
                    // reads back as "" through getOpeningAdData.
                    edit.putString(OPENING_AD_SHOW_URL, advertDataBean.adShowUrl);
                    edit.putString(OPENING_AD_PICTURE_URL, advertDataBean.adPictureUrl);
                    // The download runs asynchronously, apart from the commit below. The local
                    // file is named after the MD5 of this URL.
                    if (!TextUtils.isEmpty(advertDataBean.adPictureUrl)) { //如果广告图片url存在，则开始下载
                        downloadAdPicture(advertDataBean.adPictureUrl, START_AD_PARENT_PATH);
                    }
                    edit.putString(OPENING_AD_WEB_TYPE, advertDataBean.webType);
                    edit.putString(OPENING_AD_WT_TYPE, advertDataBean.wtType);

                    AdResponseConfig.AdvertRuleBean advertRuleBean = advertDataBean.rule;
                    if (advertRuleBean != null) {
                        // Kept as raw strings. validAdvertTime later parses the effective times as
                        // "yyyy-MM-dd HH:mm:ss" and the display times as "HH:mm:ss".
                        edit.putString(OPENING_AD_EC_BEGIN_TIME, advertRuleBean.effectiveBeginTime)
                                .putString(OPENING_AD_EC_END_TIME, advertRuleBean.effectiveEndTime);
                        edit.putString(OPENING_AD_DP_BEGIN_TIME, advertRuleBean.displayBeginTime)
                                .putString(OPENING_AD_DP_END_TIME, advertRuleBean.displayEndTime);
                    }

                }
        }
        // commit writes synchronously and returns false on failure, which is only logged.
        boolean saveSuccess = edit.commit();

        LogF.d(TAG, "saveOpeningAdConfigToSP: saveSuccess=" + saveSuccess);
    }

    /**
     * 处理分享广告配置并保存到SP
     * @param context
     * @param advertListBean
     */
    private static void saveShareAdConfigToSP(Context context, AdResponseConfig.AdvertListBean advertListBean) {
        // Same rule as the opening slot: status 1 leaves the earlier share values stored.
        if (advertListBean.status == 1) return; //状态为1时不保存

        //每次只取data的第一个数据
        SharedPreferences sp = getAdConfigSP(context);
        SharedPreferences.Editor edit = sp.edit();

        // The share slot keeps only place, status, id, priority, title and the effective window;
        // no picture is downloaded for it.
        edit.putString(SHARE_AD_PLACE, advertListBean.adplace).putInt(SHARE_AD_STATUS, advertListBean.status);
        AdResponseConfig.AdvertDataBean[] data = advertListBean.data;
        if (data != null && data.length > 0) {
            AdResponseConfig.AdvertDataBean advertDataBean = data[0];
            if (advertDataBean != null) {
                edit.putLong(SHARE_AD_ID, advertDataBean.advertId);
                edit.putInt(SHARE_AD_PRIORITY, advertDataBean.priority);
                // This title is what getShareAdData returns. No display times are stored for this
                // slot.
                edit.putString(SHARE_AD_TITLE, advertDataBean.title);

                AdResponseConfig.AdvertRuleBean advertRuleBean = advertDataBean.rule;
                if (advertRuleBean != null) {
                    edit.putString(SHARE_AD_EC_BEGIN_TIME, advertRuleBean.effectiveBeginTime)
                            .putString(SHARE_AD_EC_END_TIME, advertRuleBean.effectiveEndTime);
                }
            }
        }

        boolean saveSuccess = edit.commit();
        LogF.d(TAG, "saveShareAdConfigToSP: saveSuccess=" + saveSuccess);
    }

    /**
     * 处理挂机秀触点广告配置并保存到SP
     * @param context
     * @param advertListBean
     */
    private static void saveHandUpShowAdConfigToSP(Context context, AdResponseConfig.AdvertListBean advertListBean) {
        // Status 1 leaves the stored hangupshow config and its remaining show count unchanged.
        if (advertListBean.status == 1) return; //状态为1时不保存

        // Read before the editor changes anything, so it holds the id from the previous save, or
        // -1 if there was none.
        Long handUpShowAdID = getHandUpShowAdID(context);

        //每次只取data的第一个数据
        SharedPreferences sp = getAdConfigSP(context);
        SharedPreferences.Editor edit = sp.edit();

        edit.putString(HANGUPSHOW_AD_PLACE, advertListBean.adplace).putInt(HANGUPSHOW_AD_STATUS, advertListBean.status);
        AdResponseConfig.AdvertDataBean[] data = advertListBean.data;
        if (data != null && data.length > 0) {
                AdResponseConfig.AdvertDataBean advertDataBean = data[0]; //每次只取data的第一个数据
                if (advertDataBean != null) {
                    //与本地广告id比对，如果不相等是新的广告，则需要设置展示次数为3
                    if (handUpShowAdID != advertDataBean.advertId) {
                        // The Long unboxes for a numeric comparison. Example: stored 1001 and
                        // received 1002 resets the count to 3. Receiving 1001 again leaves
                        // whatever count remains, so repeated fetches of the same ad do not refill
                        // it. The very first ad is compared against -1 and also gets 3.
                        edit.putInt(HANGUPSHOW_SHOW_TIMES, 3);
                    }

                    // Saved after the comparison, so the next fetch compares against this id.
                    edit.putLong(HANGUPSHOW_AD_ID, advertDataBean.advertId);
                    edit.putInt(HANGUPSHOW_AD_PRIORITY, advertDataBean.priority);
                    edit.putString(HANGUPSHOW_AD_SHOW_URL, advertDataBean.adShowUrl);
                    edit.putString(HANGUPSHOW_AD_PICTURE_URL, advertDataBean.adPictureUrl);
                    if (!TextUtils.isEmpty(advertDataBean.adPictureUrl)) { //如果广告图片url存在，则开始下载
                        // Shares START_AD_PARENT_PATH with the opening slot, so a picture URL
                        // already downloaded for either slot is not fetched again.
                        downloadAdPicture(advertDataBean.adPictureUrl, START_AD_PARENT_PATH);
                    }
                    edit.putString(HANGUPSHOW_AD_WEB_TYPE, advertDataBean.webType);

                    AdResponseConfig.AdvertRuleBean advertRuleBean = advertDataBean.rule;
                    if (advertRuleBean != null) {
                        edit.putString(HANGUPSHOW_AD_EC_BEGIN_TIME, advertRuleBean.effectiveBeginTime)
                                .putString(HANGUPSHOW_AD_EC_END_TIME, advertRuleBean.effectiveEndTime);
                    }

                }
        }

        // SharedPreferences commit applies all edits at once, so a reset show count and the new id
        // land together.
        boolean saveSuccess = edit.commit();

        LogF.d(TAG, "saveHandUpShowAdConfigToSP: saveSuccess=" + saveSuccess);
    }

    /**
     * 保存文案配置到本地
     * @param context
     * @param actcenterBean
     */
    private static void saveActcenterConfigToSP(Context context, AdResponseConfig.ActcenterBean actcenterBean) {
        SharedPreferences sp = getAdConfigSP(context);

        // A null copywriting removes the key, after which getCopywriting returns "".
        boolean commit = sp.edit().putString(COPY_WRITING, actcenterBean.copywriting)
                .putInt(UPDATE_MARK, actcenterBean.updateMark).commit();
        LogF.d(TAG, "saveActcenterConfigToSP: saveSuccess=" + commit);
    }

    private static SharedPreferences getAdConfigSP(Context context) {
        // A null context falls back to App.getAppContext(), so every getter here accepts null.
        if (context == null) {
            context = App.getAppContext();
        }
        // All ad config lives in this private file; the request timestamp is kept separately in
        // "rcs_sp".
        return context.getSharedPreferences(SP_RCS_AD_CONFIG, Context.MODE_PRIVATE);
    }


    public static String getHandUpShowAdShowUrl(Context context) {
        SharedPreferences sp = getAdConfigSP(context);
        // "" means no hangupshow ad is saved. hangUpShowAd requires both this and the picture URL
        // to be non-empty.
        return sp.getString(HANGUPSHOW_AD_SHOW_URL, "");
    }

    public static String getHandUpShowAdPictureUrl(Context context) {
        SharedPreferences sp = getAdConfigSP(context);
        return sp.getString(HANGUPSHOW_AD_PICTURE_URL,  "");
    }

    public static int getHandUpShowTimes(Context context) {
        SharedPreferences sp = getAdConfigSP(context);
        // The default 0 means no shows until saveHandUpShowAdConfigToSP stores a new ad id and
        // sets the count to 3.
        return sp.getInt(HANGUPSHOW_SHOW_TIMES, 0);
    }

    public static void setHandUpShowTimes(Context context, int showTimes) {
        SharedPreferences sp = getAdConfigSP(context);
        SharedPreferences.Editor edit = sp.edit();
        // Overwrites the count as given. A value of 0 or less stops hangUpShowAd from launching
        // the activity until a different ad id resets the count.
        edit.putInt(HANGUPSHOW_SHOW_TIMES, showTimes);
        boolean b = edit.commit();
        LogF.i(TAG, "挂机秀触点广告剩余次数修改: " + b);
    }

    /**
     * 请求沃魔镜广告配置
     * @param context
     * @param callback
     */
    private static void request(Context context, Callback callback) {
        // The token arrives asynchronously, and the HTTP call is built only inside the token
        // callback. If authentication fails, nothing is sent.
        AuthWrapper.getInstance(context).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String account, String password) {
                // This overload only logs; no request is sent and the callback is never invoked on
                // this path.
                LogF.d(TAG, "getRcsAuth request: onSuccess");
            }

            @Override
            public void onSuccess(String token) {
                LogF.d(TAG, "request: onSuccess: token=" + token);
                String url = OFFICIAL_SERVER_URL;
                // The endpoint comes from the stored parameter "url_adConfig", with the
                // ad_config_server_url string resource as its default.
                url = (String) SharePreferenceUtils.getDBParam(context, "url_adConfig", context.getString(R.string.ad_config_server_url));
                LogF.d(TAG, "request url: =" + url);
                final Headers.Builder headers_bulider = new Headers.Builder();
                // The token is sent as the raw Authorization value with no scheme prefix.
                headers_bulider.add("Authorization", token);

                // The body is built at send time, so it carries the ad ids stored at that moment.
                RequestBody body = RequestBody.create(MediaType.parse(TYPE_REQUEST_JSON), buildRequestBody(context));

                Request request = new Request.Builder().headers(headers_bulider.build()).url(url).post(body).build();
                // Uses the client taken from XCAPRequestUtils, so these calls share its connection
                // pool and dispatcher.
                Call call = mOkHttpClient.newCall(request);
                //Callback是一个接口，需要复写两个方法 onFailure 和 onResponse 这两个方法都不是在主线程(UI线程) 中执行的，需要使用 runOnUiThread() 进行UI操作
                call.enqueue(callback);
            }

            @Override
            public void onFail(int errCode) {
                LogF.d(TAG, "getRcsAuth request: onFail");
                // Passes null for both the Call and the exception, so any callback given to
                // request must tolerate nulls in onFailure.
                callback.onFailure(null, null);
            }
        });

    }

    /**
     * 构造请求参数
     * @param context
     * @return
     */
    private static String buildRequestBody(Context context) {
        // Each id is -1 when no ad of that slot has been saved, and its advertId is then left out
        // of the request.
        long openingAdID = getOpeningAdID(context); //开机广告id
        long shareAdID = getShareAdID(context); //分享广告id
        long hangUpShowAdID = getHandUpShowAdID(context); //挂机秀触点广告id

        JSONObject requestObj = new JSONObject();
        JSONArray advertList = new JSONArray(); //advertList: [{},{},{}]
        JSONObject openingAd = new JSONObject();
        JSONObject shareAd = new JSONObject();
        JSONObject hangupshowAd = new JSONObject();


        String requestJsonStr = null;
        try {
            // Example: with opening id 1001 stored and no other ids, the result is
            // {"channel":"app","apiVersion":"V1","clientType":"Android","advertList":[{"adplace":"opening","advertId":[1001],"pxType":"0"},{"adplace":"share"},{"adplace":"hangupshow"}]}.
            requestObj.put("channel", "app"); //申请渠道
            requestObj.put("apiVersion", "V1"); //接口版本号
            requestObj.put("clientType", "Android"); //客户端系统
            openingAd.put("adplace", "opening"); //广告类型

            // The id is sent as a one-element array, not as a bare number.
            if (openingAdID != -1) {
                JSONArray openingAdIDs = new JSONArray();
                openingAdIDs.put(openingAdID);
                openingAd.put("advertId", openingAdIDs); //广告id
            }
            openingAd.put("pxType", "0"); //开机广告素材类型

            shareAd.put("adplace", "share");
            if (shareAdID != -1) {
                JSONArray shareAdIDs = new JSONArray();
                shareAdIDs.put(shareAdID);
                shareAd.put("advertId", shareAdIDs); //广告id
            }

            hangupshowAd.put("adplace", "hangupshow");
            if (hangUpShowAdID != -1) {
                JSONArray handUpShowAdIDs = new JSONArray();
                handUpShowAdIDs.put(hangUpShowAdID);
                hangupshowAd.put("advertId", handUpShowAdIDs); //广告id
            }

            // All three slots are always listed, in this order, whether or not they have ids.
            advertList.put(openingAd);
            advertList.put(shareAd);
            advertList.put(hangupshowAd);
            requestObj.put("advertList", advertList);

            System.out.println("requestBody = " + requestObj);

            // Stays null if any put throws JSONException, and null is what the method then
            // returns.
            requestJsonStr = String.valueOf(requestObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonStr;
    }

    private static long getShareAdID(Context context) {
        SharedPreferences sp = getAdConfigSP(context);
        // -1 is the sentinel for "no share ad saved"; buildRequestBody omits the id in that case.
        return sp.getLong(SHARE_AD_ID, -1);
    }

    private static long getHandUpShowAdID(Context context) {
        SharedPreferences sp = getAdConfigSP(context);
        // Also read by saveHandUpShowAdConfigToSP to tell a new ad from the one already stored.
        return sp.getLong(HANGUPSHOW_AD_ID, -1);
    }

    private static long getOpeningAdID(Context context) {
        SharedPreferences sp = getAdConfigSP(context);
        return sp.getLong(OPENING_AD_ID, -1);
    }

    public static String getCopywriting(Context context) {
        SharedPreferences sp = getAdConfigSP(context);
        return sp.getString(COPY_WRITING, "");
    }

    /**
     * 开机广告 获取广告状态
     * @return
     */
    public static int getOpeningAdStatus(Context context) {
        SharedPreferences sp = getAdConfigSP(context);
        // -1 means nothing has been saved. The save methods return before writing when status is
        // 1, so they never store 1.
        return sp.getInt(OPENING_AD_STATUS, -1);
    }

    public static int getShareAdStatus(Context context) {
        SharedPreferences sp = getAdConfigSP(context);
        // Same sentinel as the opening status: -1 when no share config has been saved.
        return sp.getInt(SHARE_AD_STATUS, -1);
    }

    /**
     * 开机广告 获取显示图片url，点击跳转，是否外链，投放方式，生效时间等数据。
     */
    public static AdResponseConfig.AdvertDataBean getOpeningAdData(Context context) {
        SharedPreferences sp = getAdConfigSP(context);

        // Builds a fresh bean from stored values. advertId and priority are not restored, and any
        // missing key becomes "".
        AdResponseConfig.AdvertDataBean advertDataBean = new AdResponseConfig.AdvertDataBean();
        advertDataBean.adShowUrl = sp.getString(OPENING_AD_SHOW_URL, "");
        advertDataBean.adPictureUrl = sp.getString(OPENING_AD_PICTURE_URL, "");
        advertDataBean.webType = sp.getString(OPENING_AD_WEB_TYPE, "");
        advertDataBean.wtType = sp.getString(OPENING_AD_WT_TYPE, "");

        // A rule object is always attached, so validAdvertTime never takes its no-rule branch for
        // this bean. Empty strings instead make each window count as unrestricted.
        AdResponseConfig.AdvertRuleBean advertRuleBean = new AdResponseConfig.AdvertRuleBean();
        advertRuleBean.effectiveBeginTime = sp.getString(OPENING_AD_EC_BEGIN_TIME, "");
        advertRuleBean.effectiveEndTime = sp.getString(OPENING_AD_EC_END_TIME, "");
        advertRuleBean.displayBeginTime = sp.getString(OPENING_AD_DP_BEGIN_TIME, "");
        advertRuleBean.displayEndTime = sp.getString(OPENING_AD_DP_END_TIME, "");

        advertDataBean.rule = advertRuleBean;

        return advertDataBean;
    }

    /**
     * 分享广告 获取广告标题、生效时间等数据。
     */
    public static AdResponseConfig.AdvertDataBean getShareAdData(Context context) {
        SharedPreferences sp = getAdConfigSP(context);

        AdResponseConfig.AdvertDataBean advertDataBean = new AdResponseConfig.AdvertDataBean();
        // Only the title and effective times are filled. The display times stay null, which
        // validAdvertTime treats as no display limit.
        advertDataBean.title = sp.getString(SHARE_AD_TITLE, "");

        AdResponseConfig.AdvertRuleBean advertRuleBean = new AdResponseConfig.AdvertRuleBean();
        advertRuleBean.effectiveBeginTime = sp.getString(SHARE_AD_EC_BEGIN_TIME, "");
        advertRuleBean.effectiveEndTime = sp.getString(SHARE_AD_EC_END_TIME, "");

        advertDataBean.rule = advertRuleBean;
        return advertDataBean;
    }


    /**
     * 下载广告图片到本地，文件名为图片网址的MD5值
     * @param fileUrl     从网络上获取图片的网址
     * @param destFileDir 存储本地图片的目录
     */
    public static void downloadAdPicture(final String fileUrl, final String destFileDir) {
        // The file name depends only on the URL. The same URL in both slots therefore maps to one
        // file, and a changed URL produces a new file.
        final String fileImgName = MD5Util.getMD5(fileUrl);   //为了保证图片不会重复，将图片的名字设置为MD5值。保证唯一性

        final File saveFile = new File(destFileDir, fileImgName);
        // An existing final file is reused as it is and never refreshed, even if the content
        // behind the URL changes.
        if (saveFile.exists()) {
            LogF.i(TAG, "downloadAdPicture: 文件已存在");
            return;
        }

        //临时文件，下载完成之后重命名
        final File tmpFile = new File(destFileDir, fileImgName + ".temp");
        // The download is written under a ".temp" name first, so the final name exists only after
        // a complete write. The exists check above therefore never sees a partial file.
        if (!tmpFile.getParentFile().exists()) { //本地不存在该目录就创建目录
            boolean mkdirs = tmpFile.getParentFile().mkdirs();
            LogF.i(TAG, "downloadAdPicture: 创建父目录" + mkdirs);
        } else {
            if (tmpFile.exists()) {
                // A temp file left by an interrupted download is removed before the new attempt.
                // When the directory had to be created, there is nothing to delete.
                boolean deleteTempFile = tmpFile.delete();
                LogF.d(TAG, "downloadAdPicture: deleteTempFile=" + deleteTempFile);
            }
        }

        try {
            // Request.Builder.url throws for a malformed URL, which lands in the outer catch;
            // network failures arrive later in onFailure.
            Request request = new Request.Builder().url(fileUrl).build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogF.e(TAG, "downloadAdPicture: onFailure: 文件下载失败" + Log.getStackTraceString(e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    byte[] buf = new byte[2048];
                    // Unsuccessful responses are dropped and create no temp file.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        // contentLength is -1 when the server does not declare a length; the value
                        // is only logged.
                        long total = response.body().contentLength();
                        LogF.i(TAG, "downloadAdPicture: onResponse: total----->" + total);
                        // try-with-resources closes both streams even on an IOException. A failed
                        // write leaves the temp file behind, and the next attempt deletes it.
                        try (FileOutputStream fos = new FileOutputStream(tmpFile);
                             InputStream is = response.body().byteStream()) {
                            int len;
                            // Copies in 2048-byte chunks until read returns -1 at the end of the
                            // stream.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();

                            // renameTo returns false on failure, which is only logged, leaving the
                            // picture under its temp name.
                            boolean rename = tmpFile.renameTo(saveFile);
                            LogF.e(TAG, "downloadAdPicture: onResponse: 文件下载成功，更改文件后缀" + rename);
                        } catch (IOException e) {
                            LogF.e(TAG, "downloadAdPicture: onResponse: 下载失败" + Log.getStackTraceString(e));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, "downloadAdPicture: 下载失败");
        }
    }

    /**
     * 是否在展示广告有效期内
     * @param advertDataBean
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean validAdvertTime(AdResponseConfig.AdvertDataBean advertDataBean) {
        boolean valid = false;
        boolean validEffective = false;
        boolean validDisplay = false;
        AdResponseConfig.AdvertRuleBean rule = advertDataBean.rule;
        // A bean with no rule at all is treated as always valid.
        if (rule != null) {
            String effectiveBeginTime = rule.effectiveBeginTime; //生效开始时间
            String effectiveEndTime = rule.effectiveEndTime; //生效结束时间
            String displayBeginTime = rule.displayBeginTime; //展示开始时间
            String displayEndTime = rule.displayEndTime; //展示结束时间
            // A single timestamp serves both checks, so they agree on what "now" is.
            long currentTimeMillis = System.currentTimeMillis();
            try {
                // The window applies only when both ends are present; if either is empty, the
                // effective check passes. The bounds are exclusive: now must be strictly after
                // begin and strictly before end.
                if (!TextUtils.isEmpty(effectiveBeginTime) && !TextUtils.isEmpty(effectiveEndTime)) { //如果生效时间 开始结束时间不为空
                    // Parsed in the device's default time zone; a string that does not match the
                    // pattern throws ParseException, caught below.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date beginDate = sdf.parse(effectiveBeginTime);
                    Date endDate = sdf.parse(effectiveEndTime);
                    if (currentTimeMillis > beginDate.getTime() && currentTimeMillis < endDate.getTime()) {
                        validEffective = true;
                    }
                } else{
                    validEffective = true;
                }
                if (!TextUtils.isEmpty(displayBeginTime) && !TextUtils.isEmpty(displayEndTime)) { //如果展示时间 开始结束时间不为空
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(currentTimeMillis);

                    // Each time-of-day string parses to that time on the epoch day, then gets
                    // today's year, month and day. Example: a window of 08:00:00 to 22:00:00
                    // checked at 10:30 gives begin today 08:00 and end today 22:00, so
                    // validDisplay is true; at 23:00 it is false. An end earlier than its begin,
                    // such as 22:00:00 to 06:00:00, matches no time of day.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    Calendar calendarBegin = Calendar.getInstance();
                    calendarBegin.setTimeInMillis(sdf.parse(displayBeginTime).getTime());
                    calendarBegin.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                    calendarBegin.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                    calendarBegin.set(Calendar.DATE, calendar.get(Calendar.DATE));

                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTimeInMillis(sdf.parse(displayEndTime).getTime());
                    calendarEnd.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                    calendarEnd.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                    calendarEnd.set(Calendar.DATE, calendar.get(Calendar.DATE));

                    if (currentTimeMillis > calendarBegin.getTimeInMillis() && currentTimeMillis < calendarEnd.getTimeInMillis()) {
                        validDisplay = true;
                    }
                    LogF.i("AdConfigRequestUtil-----","validAdvertTime calendarBegin : " + calendarBegin.getTimeInMillis());
                    LogF.i("AdConfigRequestUtil-----","validAdvertTime calendarEnd : " + calendarEnd.getTimeInMillis());

                } else{
                    validDisplay = true;
                }
                LogF.i("AdConfigRequestUtil-----","validAdvertTime validEffective : " + validEffective);
                LogF.i("AdConfigRequestUtil-----","validAdvertTime validDisplay : " + validDisplay);

                // The ad is valid only when both the effective window and the daily display window
                // hold.
                if (validEffective && validDisplay) {
                    valid = true;
                } else {
                    valid = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                valid = false;
            } catch (Exception e) {
                e.printStackTrace();
                valid = false;
            }
        } else { //没有规则时视为有效
            valid = true;
        }
        return valid;
    }

    /**
     * 挂机秀触点广告
     * 距上次拉取广告超过4小时则重新拉取，否则在有广告且剩余展示次数大于0时展示广告
     */
    public static void hangUpShowAd(Context context) {
        // The application context goes to the async fetch and to the activity launch, so the
        // caller's context is not kept by those paths.
        Context applicationContext = context.getApplicationContext();
        // When a fetch is due, this call only starts it and shows nothing. The ad can appear on a
        // later call once the new config is saved.
        if (isNeedResRequestAd(applicationContext)) {
            getStartAdRequest(applicationContext);
        } else {
            String hangUpShowAdShowUrl = AdConfigRequestUtil.getHandUpShowAdShowUrl(context);
            String hangUpShowAdPictureUrl = AdConfigRequestUtil.getHandUpShowAdPictureUrl(context);
            boolean hasHangUpShowAd = false;
            // Both URLs must be non-empty; whether the picture file exists on disk is not checked
            // here.
            if (!TextUtils.isEmpty(hangUpShowAdShowUrl) && !TextUtils.isEmpty(hangUpShowAdPictureUrl)) {
                hasHangUpShowAd = true;
            }
            LogF.d(TAG, "是否有挂电秀触点广告: " + hasHangUpShowAd);
            LogF.d(TAG, "getHandUpShowAdShowUrl: " + hangUpShowAdShowUrl);
            LogF.d(TAG, "getHandUpShowAdPictureUrl: " + hangUpShowAdPictureUrl);
            if (hasHangUpShowAd) {
                int handUpShowTimes = AdConfigRequestUtil.getHandUpShowTimes(context);
                LogF.d(TAG, "getHandUpShowTimes: " + handUpShowTimes);
                // This method does not decrement the count. The count changes only through
                // setHandUpShowTimes or a new ad id.
                if (handUpShowTimes > 0) { //还有剩余展示次数时展示
                    hangUpShow(applicationContext);
                }
            }
        }
    }

    /**
     * 挂机秀触点广告
     * @param context
     */
    private static void hangUpShow(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on an application
        // context, not an Activity.
        Intent handUpShowAdActivityIntent = MainProxy.g.getUiInterface().getHandUpShowAdActivityIntent(context);
        handUpShowAdActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(handUpShowAdActivityIntent);
    }

    /**
     * 是否需要重新拉去广告
     * @param context
     * @return
     */
    private static boolean isNeedResRequestAd(Context context) {
        // Same file and mode that getStartAdRequest uses when it writes requestAdvertTime.
        SharedPreferences preferences = context.getSharedPreferences("rcs_sp",
                Context.MODE_MULTI_PROCESS);
        boolean needRequest = false;
        long currentTime = System.currentTimeMillis();
        long reqLastTime = preferences.getLong("requestAdvertTime", -1);
        // 14400*1000 is 14,400,000 ms (four hours), computed in int without overflow. Example: a
        // success 3 hours ago gives 10,800,000, which is not greater, so false; 5 hours ago gives
        // 18,000,000, so true. A missing timestamp (-1) always triggers a fetch, and a clock set
        // backwards gives a negative difference, so false.
        if ((reqLastTime == -1) || (currentTime - reqLastTime) > 14400*1000) {
            // 进行广告的请求流程吧
            needRequest = true;
            LogF.d(TAG, "重新拉取广告 request Advert again true");
        } else {
            LogF.d(TAG, "无需重新拉取广告 request Advert again false");
        }
        return needRequest;
    }
}
