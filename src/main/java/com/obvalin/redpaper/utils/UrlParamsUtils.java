/*
 * Keeps the SDK's shared static session state and builds request headers and bodies from it. That
 * state includes the phone number, token, app id, urlString, H5 URL, entrance list, stall lists
 * and several flags. genCommonParams builds a form body: fixed resource values, then a URL-encoded
 * JSON envelope whose time and busiparams pass through SystemUtils keyed by either the token or
 * urlString. setHeader adds the token, phone number and app id. getH5Url, getUrlString and
 * getmEntranceList share isFirstRefToken: while their value is empty, they send one refresh-token
 * broadcast between them and then clear that flag.
 */
package com.obvalin.redpaper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obvalin.red.R;
import com.obvalin.redpaper.bean.BaseReqBean;
import com.obvalin.redpaper.bean.BaseReqBusiParams;
import com.obvalin.redpaper.bean.Bean4GearInfo;
import com.obvalin.redpaper.bean.Bean4RedbagSkin;
import com.obvalin.redpaper.bean.BeanEntranceInfo;
import com.obvalin.redpaper.network.UrlPath;
import com.obvalin.redpaper.network.RPJsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UrlParamsUtils {

    private static final String TAG = "RPSDK_UrlParamsUtils";
    /**
     * Within this class it appears only in the log line of genCommonParams.
     */
    public static String requestUrl = "https://hb.redpaper.example/trans/rbas";
    /**
     * Null until setUrlString is called; getUrlString treats null and empty the same.
     * genCommonParams uses it as the SystemUtils.formatTime key for every busi code except
     * userLoginByTokenForMoney.
     */
    private static String urlString;
    private static String h5Url = "";

    private static List<Bean4RedbagSkin> mSkins;
    private static String msisdn = "";// 用户手机号
    /**
     * Evaluated once at class load, while msisdn is still "", so this starts as "t". setMsisdn
     * does not change it later.
     */
    private static String token = "t" + msisdn;

    public static boolean mIposDebugFlag = false;//调试开关

    /**
     * While true, the first empty read in getH5Url, getUrlString or getmEntranceList may broadcast
     * a token refresh. Once it is cleared, none of them broadcasts again until
     * setIsFirstRefToken(true).
     */
    private static boolean isFirstRefToken = true;//是否是首次
    private static boolean isFirstLogin = true;//是否为首次登录

    private static int isRedCanUse = 0;//红钞是否可用
    private static String redCanNotUseMsg = "";//红钞不可用的原因
    private static String askRechargeAgainMsg = "";//再次充值提示语

    /**
     * setmEntranceList refills this same instance and never replaces it, so a reference obtained
     * from getmEntranceList sees later updates.
     */
    private static List<BeanEntranceInfo> mEntranceList = new ArrayList<BeanEntranceInfo>();

    private static String appId = "t";

    public static final String CLIENT_OS = "android";//客户端系统
    public static final String SERVERVER_CODE = "v1.0";//服务接口版本号
    public static final int PAGE_SIZE = 10;//记录分页，每页显示条数

    public static final String key = "xiao";

    /**
     * SDK 版本号
     */
    public static String VERSION = "1.09.0000.20190108102333043";

    /**
     * Both timestamps are set once at class load to a moment slightly before load time. Nothing in
     * this class reads or updates them.
     */
    public static long refreshTokenTime = System.currentTimeMillis() - 1500;// 标记刷新token时间
    public static long showDialogTime = System.currentTimeMillis() - 2500;// 标记显示dialog时间
    private static String tempReceiveXml = "";//临时返回数据用于调试
    private static boolean isRbxml4GroupFlag = false;

    // 加载档位信息
    private static List<Bean4GearInfo> mChargeStalls = new ArrayList<Bean4GearInfo>();
    /**
     * mChargeStalls is only appended to by setStall and never cleared. mPurchaseStall is replaced
     * by the last qualifying entry of each setStall call.
     */
    private static Bean4GearInfo mPurchaseStall = new Bean4GearInfo();
    private static int gearMoneyNumber;
    private static int gearMoneySlot1;
    private static int gearMoneySlot2;
    private static int gearMoneyChargeNumber;
    private static int gearMoneyChargeSlot1;
    private static int gearMoneyChargeSlot2;

    private UrlParamsUtils() {
    }

    /**
     * Maps a result's "code" to a string resource. Null input, or a missing or non-integer code,
     * gives fail_unknow. Above 40101 gives fail_tips_server, and anything else gives
     * fail_tips_token: 40102 leads to the server tip, while 40101 or 0 lead to the token tip.
     */
    public static int getToastTips(JSONObject result) {
        if (result == null) return R.string.fail_unknow;
        int code = -1;
        try {
            code = result.getInt("code");// 服务接口错误码

        } catch (JSONException e) {
            LogF.d("getToastTips", NBSJSONObjectInstrumentation.toString(result));
            return R.string.fail_unknow;
        }
        return code > 40101 ? R.string.fail_tips_server
                : R.string.fail_tips_token;
    }

    /**
     * 添加头内容
     */
    public static void setHeader(RPJsonObjectRequest request) {
        // Logs only whether the token is empty, never its value.
        LogF.e(TAG, "setHeader token is empty = " + TextUtils.isEmpty(token));
        // The token is wrapped in double quotes, as in: UA token="abc".
        request.addHeader("Authorization", "UA token=\"" + getToken() + "\"");

        // Uses the current msisdn with a +86 prefix and a fixed userid part.
        request.addHeader("X-3GPP-Intended-Identity", "tel:+86" + getMsisdn() + ",userid:100391850");

        request.addHeader("User-Agent", "android/" + VERSION + "/(" + getAppId() + ")");
    }

    /**
     * Returns "req_key=..&app_id=..&sign=..&busi_code=..&req_msg=<encoded JSON>". Only req_msg is
     * URL-encoded. If anything fails while building req_msg, that part is dropped and the result
     * ends with "&".
     */
    public static String genCommonParams(Context context, UrlPath busiCode,
                                         String time, BaseReqBusiParams params) {
        StringBuilder index = new StringBuilder();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        String reqKey = context.getString(R.string.req_key);
        String sign = context.getString(R.string.sign);

        // Shadows the static field but reads the same value through the getter.
        String appId = UrlParamsUtils.getAppId();
        index.append("req_key").append("=").append(reqKey).append("&").append("app_id")
                .append("=").append(appId).append("&").append("sign").append("=").append(sign)
                .append("&").append("busi_code").append("=").append(busiCode.toString()).append("&");

        BaseReqBean baseRequest = new BaseReqBean();
        // A fresh UUID for each call gives every request its own transaction id.
        baseRequest.transactionId = UUID.randomUUID().toString();// 交易流水 采用UUID
        baseRequest.sdkversion = VERSION;// SDK版本号
        baseRequest.appversion = SystemUtils.getVersionName(context);//应用真实版本号
        try {
            // A null or empty time is replaced with the current request time from SystemUtils.
            if (TextUtils.isEmpty(time)) {
                time = SystemUtils.getRquestTime();
            }
            // The token-login call keys the transform with the token. All other calls use
            // urlString, and reading it through getUrlString may send the refresh broadcast as a
            // side effect.
            if (busiCode == UrlPath.userLoginByTokenForMoney) {
                baseRequest.time = SystemUtils.formatUrlString(
                        SystemUtils.formatTime(getToken()),
                        time);
                baseRequest.busiparams = SystemUtils.formatUrlString(
                        SystemUtils.formatTime(getToken()),
                        gson.toJson(params));

            } else if (!TextUtils.isEmpty(getUrlString())) {
                // Both fields go through the same SystemUtils.formatUrlString transform, keyed by
                // SystemUtils.formatTime(urlString).
                baseRequest.time = SystemUtils.formatUrlString(
                        SystemUtils.formatTime(getUrlString()),
                        time);
                baseRequest.busiparams = SystemUtils.formatUrlString(
                        SystemUtils.formatTime(getUrlString()),
                        gson.toJson(params));
            } else {
                // With no urlString, busiparams is only URL-encoded and time is sent unchanged.
                LogF.e(TAG, "encode req_msg error  = urlString is empty!");
                baseRequest.busiparams = URLEncoder
                        .encode(gson.toJson(params), "utf-8");
                baseRequest.time = time;

            }
            // The whole envelope JSON is URL-encoded as UTF-8 so it fits as one form value.
            index.append("req_msg").append("=").append(
                    URLEncoder.encode(gson.toJson(baseRequest), "utf-8"));
        } catch (Exception e) {
            LogF.e(TAG, "encode req_msg error " + e.toString());

        }
        LogF.e(TAG, "请求地址 ： " + " - " + requestUrl + " ,busicode =" + busiCode);
        LogF.e(TAG, "sb length =" + index.length());
        return index.toString();
    }

    public static String getMsisdn() {
        return msisdn;
    }

    /**
     * new String(m) stores a separate String object and throws NullPointerException when m is
     * null. The token field is not touched.
     */
    public static synchronized void setMsisdn(String m) {
        msisdn = new String(m);
    }

    public static synchronized String getToken() {
        return token;
    }

    public static synchronized void setToken(String newToken) {
        // Throws NullPointerException on a null token, and getToken then keeps returning the old
        // value.
        token = new String(newToken);
    }

    public static synchronized boolean getIsFirstRefToken() {
        return isFirstRefToken;
    }

    public static synchronized void setIsFirstRefToken(boolean isFirst) {
        isFirstRefToken = isFirst;
    }

    public static synchronized boolean getIsFirstLogin() {
        return isFirstLogin;
    }

    public static synchronized void setIsFirstLogin(boolean isFirst) {
        isFirstLogin = isFirst;
    }

    public static int getIsRedCanUse() {
        return isRedCanUse;
    }

    public static void setIsRedCanUse(int canUse) {
        isRedCanUse = canUse;
    }

    public static String getRedCanNotUseMsg() {
        return redCanNotUseMsg;
    }

    public static void setRedCanNotUseMsg(String msg) {
        redCanNotUseMsg = msg;
    }

    public static String getAskRechargeAgainMsg() {
        return askRechargeAgainMsg;
    }

    public static void setAskRechargeAgainMsg(String msg) {
        askRechargeAgainMsg = msg;
    }

    public static void setmSkins(List<Bean4RedbagSkin> list) {
        mSkins = list;
    }

    public static List<Bean4RedbagSkin> getmSkins() {
        return mSkins;
    }

    public static String getTempReceiveXml() {
        return tempReceiveXml;
    }

    public static void setTempReceiveXml(String tempReceiveXml) {
        UrlParamsUtils.tempReceiveXml = tempReceiveXml;
    }

    public static boolean getTempRbxml4GroupFlag() {
        return isRbxml4GroupFlag;
    }

    public static void settempRbxml4GroupFlag(boolean isRbxml4GroupFlag) {
        UrlParamsUtils.isRbxml4GroupFlag = isRbxml4GroupFlag;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        UrlParamsUtils.appId = appId;
    }

    /**
     * Resets only the token to "". After this, setHeader sends an empty token until setToken is
     * called.
     */
    public static void clearCache() {
        token = "";
    }

    /**
     * Linear search for an entry whose gar equals gearInfo.gar. gearInfo.gar must be non-null, or
     * equals throws.
     */
    private static synchronized boolean isExistGearInfo(Bean4GearInfo gearInfo,
                                                        List<Bean4GearInfo> list) {
        int len = list.size();
        for (int i = 0; i < len; i++) {
            Bean4GearInfo data = list.get(i);
            if (gearInfo.gar.equals(data.gar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An entry with pos 0 is added to the charge list (unless its gar is already there) and also
     * becomes the purchase stall. For other pos values, ch 1 adds it to the charge list, ch 2
     * makes it the purchase stall, and any other ch is ignored. Example: [pos0/gar A, pos1/ch1/gar
     * B, pos1/ch2/gar C] gives charge list [A, B] and purchase stall C. A second call with the
     * same list adds nothing new.
     */
    public static synchronized void setStall(List<Bean4GearInfo> list) {
        int len = list.size();
        for (int i = 0; i < len; i++) {
            Bean4GearInfo data = list.get(i);
            if (data.pos == 0) {
                if (UrlParamsUtils.isExistGearInfo(data, mChargeStalls) == false) {
                    mChargeStalls.add(data);
                }
                mPurchaseStall = data;
            } else {
                if (data.ch == 1) {
                    if (UrlParamsUtils.isExistGearInfo(data, mChargeStalls) == false) {
                        mChargeStalls.add(data);
                    }
                } else if (data.ch == 2) {
                    mPurchaseStall = data;
                }
            }
        }
    }

    /**
     * Returns the live list, so callers that modify it change the shared state.
     */
    public static List<Bean4GearInfo> getmChargeStalls() {
        return mChargeStalls;
    }

    public static Bean4GearInfo getmPurchaseStall() {
        return mPurchaseStall;
    }

    public static int getGmn() {
        return gearMoneyNumber;
    }

    public static void setGmn(int gnm) {
        gearMoneyNumber = gnm;
    }

    public static int getGms1() {
        return gearMoneySlot1;
    }

    public static void setGms1(int gns) {
        gearMoneySlot1 = gns;
    }

    public static int getGms2() {
        return gearMoneySlot2;
    }

    public static void setGms2(int mms) {
        gearMoneySlot2 = mms;
    }

    public static int getGmchn() {
        return gearMoneyChargeNumber;
    }

    public static void setGmchn(int gnm) {
        gearMoneyChargeNumber = gnm;
    }

    public static int getGmchs1() {
        return gearMoneyChargeSlot1;
    }

    public static void setGmchs1(int gns) {
        gearMoneyChargeSlot1 = gns;
    }

    public static int getGmchs2() {
        return gearMoneyChargeSlot2;
    }

    public static void setGmchs2(int mms) {
        gearMoneyChargeSlot2 = mms;
    }

    /**
     * The broadcast fires only when h5Url is empty, isFirstRefToken is true and DataManager
     * reports a positive retry size; the flag is then cleared. With a retry size of 0 the flag
     * stays set, so a later call can still broadcast. The possibly empty value is returned either
     * way.
     */
    public static String getH5Url() {

        if (TextUtils.isEmpty(h5Url)) {
            if (UrlParamsUtils.getIsFirstRefToken()) {
                LogF.d(TAG, "getH5Url 刷新token ");
                if (DataManager.getRetrySize() > 0) {
                    UIUtils.sendRefreshTokenBroadcast(30021);
                    UrlParamsUtils.setIsFirstRefToken(false);
                }
            } else {
                LogF.d(TAG, "getH5Url 不是第一次重试，不再发广播");
            }
        }
        return h5Url;
    }

    public static void setH5Url(String h5Url) {
        UrlParamsUtils.h5Url = h5Url;
    }

    public static String getUrlString() {

        // Same once-only refresh rule as getH5Url; a null urlString also counts as empty.
        if (TextUtils.isEmpty(urlString)) {
            if (UrlParamsUtils.getIsFirstRefToken()) {
                LogF.d(TAG, "getUrlString 刷新token ");
                if (DataManager.getRetrySize() > 0) {
                    UIUtils.sendRefreshTokenBroadcast(30021);
                    UrlParamsUtils.setIsFirstRefToken(false);
                }
            } else {
                LogF.d(TAG, "getUrlString 不是第一次重试，不再发广播");
            }
        }
        return urlString;
    }

    public static void setUrlString(String urlString) {
        UrlParamsUtils.urlString = urlString;
    }

    public static List<BeanEntranceInfo> getmEntranceList() {
        // Same once-only refresh rule as getH5Url, triggered by an empty list; the field itself is
        // never null here.
        if (mEntranceList == null || mEntranceList.size() <= 0) {
            if (UrlParamsUtils.getIsFirstRefToken()) {
                LogF.d(TAG, "getmEntranceList 刷新token ");
                if (DataManager.getRetrySize() > 0) {
                    UIUtils.sendRefreshTokenBroadcast(30021);
                    UrlParamsUtils.setIsFirstRefToken(false);
                }
            } else {
                LogF.d(TAG, "getmEntranceList 不是第一次重试，不再发广播");
            }
        }
        return mEntranceList;
    }

    /**
     * Clears the shared list and then copies each element in, logging each one. The argument must
     * be a different list: passing the instance returned by getmEntranceList empties it before the
     * copy, so it stays empty. A null argument throws after the list has already been cleared.
     */
    public static void setmEntranceList(List<BeanEntranceInfo> mEntranceList) {
        UrlParamsUtils.mEntranceList.clear();
        int size = mEntranceList.size();
        for (int i = 0; i < size; i++) {
            LogF.e(TAG, mEntranceList.get(i).toString());
            UrlParamsUtils.mEntranceList.add(mEntranceList.get(i));
        }
    }

}
