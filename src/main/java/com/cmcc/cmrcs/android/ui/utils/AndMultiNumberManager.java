/*
 * Keeps the logged-in user's list of subordinate numbers, tracks which one is active, and converts
 * between plain numbers and their "12583"-prefixed forms. A lazily created singleton loads the
 * list from a per-user preference cache when it is built. getAndNumsReuqest later refreshes the
 * list: it gets an auth token, builds a JSON POST and passes it through doXCAPRequest to
 * startCall, which sends it on a shared OkHttp client. Each reply is parsed, stored in the list,
 * written back to the cache (or cleared when empty) and handed to an AndMultiNumberResponse
 * callback. The current order field is 0 for the main number or a 1-based position in the sorted
 * list, and it drives the number conversions and the display labels.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.model.AndMultiNumberModel;
import com.cmic.module_base.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class AndMultiNumberManager {
    /**
     * Single shared instance. clean() drops it, so the next getInstance() rebuilds it from the
     * cache of whoever is then logged in.
     */
    private static AndMultiNumberManager mHdhManager;
    /**
     * One client serves every request. getOkHttpClient() builds it on first use, and clean() does
     * not reset it.
     */
    private static OkHttpClient sOkHttpClient;


    /**
     * Sent as the Host header of the subordinate-number request.
     */
    private static String HOST = "api.example:8090";

    public static final String KEY = "MultiNumber";
    public static final String ANDMULTINUMBERINFO = "and_multi_number_info";
    public static final String ISANDMULTINUMBERON = "is_and_multi_number_on";

    private static final int connectTimeoutSeconds = 6;
    private static final int readTimeoutSeconds = 6;

    /**
     * Results of getAndNumsReuqest. The network outcomes arrive on an OkHttp worker thread, not
     * the main thread.
     */
    public interface AndMultiNumberResponse {

        /**
         * Receives the parsed list, which is empty when the reply holds no entries or fails to
         * parse as JSON.
         */
        void onResponse(ArrayList<AndMultiNumberModel> arrayList);

        void onFailure(Call call, IOException e);

        void onGetTokenFail();

        /**
         * Called when NumberUtils.getPhone turns the phone passed to the request into an empty
         * number.
         */
        void isNotLogin();
    }

    private static String TAG = "AndMultiNumberManager";

    private static boolean isSuccess = false;

    /**
     * Field initializers below run before this body, so the list is already an empty ArrayList
     * here. It is replaced only when the cache parses to at least one entry.
     */
    private AndMultiNumberManager() {

        // The cache key is KEY plus the login name, so each account keeps its own cached reply.
        String andMultiNumberInfo = getCache(App.getAppContext(), MainProxy.g.getServiceInterface().getLoginUserName());

        if (!TextUtils.isEmpty(andMultiNumberInfo)) {

            Log.d(TAG, "getCache: " + andMultiNumberInfo);

            ArrayList<AndMultiNumberModel> andMultiNumberModelArrayList = parseAndMultiNumberInfo(andMultiNumberInfo);

            if (andMultiNumberModelArrayList != null && andMultiNumberModelArrayList.size() > 0) {
                mAndMultiNumberModels = andMultiNumberModelArrayList;
            }
        }
    }

    /**
     * Created on the first call; later calls return the same object until clean() is called.
     */
    public static AndMultiNumberManager getInstance() {
        if (mHdhManager == null) {
            mHdhManager = new AndMultiNumberManager();
        }
        return mHdhManager;
    }

    /**
     * Set by callers and cleared when a fetch returns no entries. It gates the labels from
     * getAndNumString and getOtherNumString.
     */
    private boolean mHasSubordinateNum = false;

    /**
     * 0 selects the main number; n ≥ 1 selects the n-th entry of the list sorted by order, which
     * getSubNumberByCallNum and resetCurrentOrderState read at index n - 1. The setter does no
     * range check.
     */
    private int mCurrentNumOrder = 0;

    /**
     * Holds every entry, on or off, sorted by getOrder. getAndMultiNumberModels filters out the
     * entries that are off.
     */
    private ArrayList<AndMultiNumberModel> mAndMultiNumberModels = new ArrayList<>();

    /**
     * Evaluated once, from the login name, when the object is built. getCurrentNumber ignores it
     * while the order is 0.
     */
    private String mCurrentNumber = NumberUtils.getPhone(MainProxy.g.getServiceInterface().getLoginUserName());

    public void setCurrentNumOrder(int currentNumOrder) {
        this.mCurrentNumOrder = currentNumOrder;
    }


    public int getCurrentNumOrder() {
        return mCurrentNumOrder;
    }

    public boolean isHasSubordinateNum() {
        return mHasSubordinateNum;
    }

    /**
     * With order 0 the main number is read fresh from the login name on each call; the stored
     * value is returned only for orders above 0.
     */
    public String getCurrentNumber() {
        return mCurrentNumOrder == 0 ? NumberUtils.getPhone(MainProxy.g.getServiceInterface()
                .getLoginUserName()) : mCurrentNumber;
    }

    public void setCurrentNumber(String currentNumber) {
        this.mCurrentNumber = currentNumber;
    }

    public void setHasSubordinateNum(boolean hasSubordinateNum) {
        mHasSubordinateNum = hasSubordinateNum;
    }

    /**
     * Returns a new list holding only entries whose isOn() is true, so positions here can differ
     * from the full list. For example, with entry 1 off and entry 2 on, entry 2 sits at index 0
     * here.
     */
    public ArrayList<AndMultiNumberModel> getAndMultiNumberModels() {
        ArrayList<AndMultiNumberModel> andMultiNumberModels = new ArrayList<>();
        for(AndMultiNumberModel andMultiNumberModel: mAndMultiNumberModels){
            if(andMultiNumberModel.isOn()){
                andMultiNumberModels.add(andMultiNumberModel);
            }
        }
        return andMultiNumberModels;
    }

    /**
     * Null or empty input is ignored, so this cannot clear the list. The list passed in is stored
     * as given.
     */
    public void setAndMultiNumberModels(ArrayList<AndMultiNumberModel> andMultiNumberModels) {
        if(andMultiNumberModels != null && andMultiNumberModels.size() > 0){
            this.mAndMultiNumberModels = andMultiNumberModels;
        }
    }

    /**
     * Only drops the static reference; this object keeps its state for any code still holding it.
     */
    public void clean(){
        mHdhManager = null;
    }

    /**
     * True only when the list has at least one entry with isOn() true. An empty list first
     * triggers a reload from the cache, which also resets the stored current number to the main
     * number.
     */
    public boolean isAndMultiNumberAvailable(){

        boolean isAllSubNumberShutDown = true;
        if(mAndMultiNumberModels == null || mAndMultiNumberModels.size() == 0){
            mCurrentNumber = NumberUtils.getPhone(MainProxy.g.getServiceInterface().getLoginUserName());
            String andMultiNumberInfo = getCache(App.getAppContext(), MainProxy.g.getServiceInterface().getLoginUserName());
            if (!TextUtils.isEmpty(andMultiNumberInfo)) {
                ArrayList<AndMultiNumberModel> andMultiNumberModelArrayList = parseAndMultiNumberInfo(andMultiNumberInfo);
                if (andMultiNumberModelArrayList != null && andMultiNumberModelArrayList.size() > 0) {
                    mAndMultiNumberModels = andMultiNumberModelArrayList;
                }
            }
        }
        for(AndMultiNumberModel andMultiNumberModel: mAndMultiNumberModels){
            if(andMultiNumberModel.isOn()){
                isAllSubNumberShutDown = false;
                break;
            }
        }
        return mAndMultiNumberModels.size() > 0 && !isAllSubNumberShutDown;
    }

    private OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            // Connect and read timeouts are both 6 seconds. The builder comes from the
            // instrumentation wrapper's builderInit().
            sOkHttpClient = NBSOkHttp3Instrumentation.builderInit().connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS).readTimeout(readTimeoutSeconds, TimeUnit.SECONDS).build();
        }
        return sOkHttpClient;
    }


    /**
     * 根据原始号码获取副号编码
     * 注意调用前判断原号是否有副号功能 ， 有副号功能的手机号规则 12583+xxxxxxx
     */
    public String getAndNumByOriginNum(String originNumber) {

        // Skipped when the order is 0 or when the first six characters already contain the prefix.
        // With order 2, the result joins "12583", the digit 2 and the second element of
        // splitPhoneAndCountryCode.
        if (!TextUtils.isEmpty(originNumber) && mCurrentNumOrder != 0 && (originNumber.length() <= 6 || !(originNumber.substring(0, 6).contains("12583")))) {
            originNumber = "12583" + mCurrentNumOrder + NumberUtils.splitPhoneAndCountryCode(originNumber)[1];
        }

        return originNumber;
    }

    /**
     * 根据副号获取原始号码
     * 规则 12583+xxxxxxx
     */
    public String getOriginNumFromAndNum(String originNumber) {

        // Numbers of six characters or fewer are returned unchanged. Longer ones lose their first
        // six characters when those contain the prefix, e.g. "12583112345678" becomes "12345678".
        if (!TextUtils.isEmpty(originNumber) && originNumber.length() > 6) {

            String subIdenti = originNumber.substring(0, 6);
            String str = originNumber.substring(6, originNumber.length());
            if (subIdenti.contains("12583")) {
                originNumber = str;
            }
        }
        return originNumber;
    }

    /**
     * 判断号码是否是副号
     */
    public boolean isSubordinateNumber(String originNumber) {

        // Needs more than six characters and "12583" somewhere in the first six, so the prefix may
        // start at index 0 or 1.
        return !TextUtils.isEmpty(originNumber) && originNumber.length() > 6 && originNumber.substring(0, 6).contains("12583");
    }

    /**
     * 根据callnum 获取对应的副号。
     * 规则 12583+xxxxxxx
     */
    public String getSubNumberByCallNum(String originNumber) {

        String currentNum = null;
        // A number without the prefix maps to the main number. A prefixed number with an empty
        // list leaves the result null.
        if (!isSubordinateNumber(originNumber)) {

            currentNum = NumberUtils.getPhone(MainProxy.g.getServiceInterface().getLoginUserName());
        } else {
            // The digit after the prefix picks entry order - 1 of the full sorted list, e.g.
            // "12583212345678" gives order 2 and index 1. Orders outside 1..size fall back to
            // index 0.
            int order = getSubIndexByAndNum(originNumber);
            if(order >= 1 && order <= mAndMultiNumberModels.size()){
                currentNum = mAndMultiNumberModels.get(order - 1).getSubphone();
            }else if (!mAndMultiNumberModels.isEmpty()) {
                //如果根据call num获取出来的order在列表中不存在，取第一个副号。
                currentNum = mAndMultiNumberModels.get(0).getSubphone();
            }
        }

        return currentNum;
    }

    /**
     * 根据副号获取Index。
     * 规则 12583+xxxxxxx
     */
    public int getSubIndexByAndNum(String originNumber) {

        // Numbers without the prefix return 0, the same value that means "main number" for the
        // current order.
        int index = 0;
        if (isSubordinateNumber(originNumber)) {

            //12583 1 8611
            String orderS = originNumber.substring(5, 6);
            // Reads the character at index 5, right after a prefix that starts at index 0;
            // "12583112345678" gives 1.
            index = Integer.parseInt(orderS);

        }

        return index;
    }

    /**
     * 获取异网副号描述icon String
     */
    public String getAndNumString(Context context) {
        // Both label methods return "" when mHasSubordinateNum is false. They differ only for
        // order 0, where this one shows the main-number label and getOtherNumString shows nothing.
        String tvNumOrder = "";
        if (mHasSubordinateNum) {
            if (mCurrentNumOrder == 0) {
                tvNumOrder = context.getString(R.string.main_number);
            } else {
                // The format resource receives the order itself, e.g. 2 for the second subordinate
                // number.
                tvNumOrder = context.getString(R.string.subordinate_number_order, mCurrentNumOrder);
            }
        }
        return tvNumOrder;
    }

    /**
     * 获取异网副号描述ecommend  String
     */
    public String getOtherNumString(Context context) {
        String tvNumOrder = "";
        if (mHasSubordinateNum) {
            if (mCurrentNumOrder == 0) {
                tvNumOrder = "";
            } else {
                tvNumOrder = context.getString(R.string.subordinate_number_order, mCurrentNumOrder);
            }
        }
        return tvNumOrder;
    }

    /**
     * 当主号/副号 开关状态变化的时候，重设subNumOrder状态.  如果副号开关不可用，则返回主号
     */
    public void resetCurrentOrderState(ArrayList<AndMultiNumberModel> andMultiNumberModelsModelsNew) {
        // Orders are 1-based, so order n is entry n-1 of the new list. An order that is out of
        // range is reset to 0 first, which keeps the get below in bounds.
        if (andMultiNumberModelsModelsNew.size() < mCurrentNumOrder) {
            mCurrentNumOrder = 0;
        }
        // Only the new list is checked; the stored list is left unchanged here.
        if (mCurrentNumOrder != 0 && !andMultiNumberModelsModelsNew.get(mCurrentNumOrder - 1).isOn()) {
            mCurrentNumOrder = 0;
        }
    }

    /**
     * json解析 副号列表
     */
    public ArrayList<AndMultiNumberModel> parseAndMultiNumberInfo(String andMultiNumberInfo) {

        // Starts as an empty list, and that empty list is the result when a JSONException is
        // caught.
        ArrayList<AndMultiNumberModel> andMultiNumberModelArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(andMultiNumberInfo);
            // Its content is not read, but a missing "Header" object throws and so yields the
            // empty list.
            jsonObject.getJSONObject("Header");
            JSONObject body = jsonObject.getJSONObject("Body");
            Gson gson = new Gson();
            // getString returns the list's JSON text even when "subphonelist" is a JSON array, and
            // Gson maps that text to model objects.
            String subphonelist = body.getString("subphonelist");
            Type stringStringMap = new TypeToken<ArrayList<AndMultiNumberModel>>() {
            }.getType();
            andMultiNumberModelArrayList = gson.fromJson(subphonelist, stringStringMap);
            // Sorted ascending by getOrder, and the order-based lookups index into this sorted
            // position.
            Collections.sort(andMultiNumberModelArrayList, new AndMultiNumberModelComparator());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return andMultiNumberModelArrayList;
    }


    /**
     * Gets a token, then POSTs {"Header":{},"Body":{"phonenumber":…}}. The account/password
     * callback is empty; a token failure is reported through onGetTokenFail.
     */
    public void getAndNumsReuqest(final Context context, final String phone, final AndMultiNumberResponse response) {

        AuthWrapper.getInstance(context).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String token) {

                LogF.e(TAG, "token：UA token received");

                String XUI = null;
                String number = null;

                Map<String, String> request_heards = new HashMap<>();
                // An empty number after normalizing stops here, before any request is built.
                String originNum = NumberUtils.getPhone(phone);

                if (TextUtils.isEmpty(originNum)) {
                    response.isNotLogin();
                    return;
                }

                // The body always carries the number without "+86", and the identity header always
                // carries it with "+86". For example, "+8612345678" and "12345678" both give
                // "12345678" and "tel:+8612345678".
                if (originNum.startsWith("+86")) {
                    XUI = "tel:" + originNum;
                    number = originNum.substring(3);
                } else {
                    XUI = "tel:+86" + originNum;
                    number = originNum;
                }
                LogF.e(TAG, "user number:" + number + ",XUI:\"" + XUI + "\"");
                String request_uri = "https://" + HOST + "/hdh/t3open/v2.0/" +
                        "user/info";
                // The URI actually requested is read from the stored "url_andMultiNumber"
                // parameter, falling back to the and_multi_number_server_url resource.
                request_uri = (String) SharePreferenceUtils.getDBParam(context, "url_andMultiNumber", context.getString(R.string.and_multi_number_server_url));

                JSONObject requestbody = new JSONObject();
                JSONObject header = new JSONObject();
                JSONObject body = new JSONObject();
                try {
                    body.put("phonenumber", number);
                    LogF.e(TAG, "body : " + body.toString());
                    requestbody.put("Header", header);
                    requestbody.put("Body", body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //设置日期格式
                SimpleDateFormat mHttpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",
                        Locale.ENGLISH);
                // Formats the Date header in GMT with English day and month names, whatever the
                // device locale.
                mHttpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                // 获取当前系统时间
                Date date = new Date();
                String formatDate = mHttpDateFormat.format(date);
                LogF.e(TAG, "formatDate:" + formatDate);
                // Byte count of the serialized JSON, sent as the Content-Length header.
                String contentLength = requestbody.toString().getBytes().length + "";
                LogF.e(TAG, "requestbody：" + requestbody.toString());
                request_heards.put("Host", HOST);
                request_heards.put("User-Agent", "XDM-client/OMA2.1 Native/15.11.05");
                request_heards.put("Date", formatDate);
                request_heards.put("X-3GPP-Intended-Identity", "" + XUI);
                request_heards.put("Content-Type", "application/json");
                // The token is quoted inside a "UA token=" value. The 401/403 path in startCall
                // rebuilds this header with a fresh token.
                request_heards.put("Authorization", "UA token=\"" + token + "\"");
                request_heards.put("Content-Length", contentLength);
                try {
                    // An empty node selector leaves the URI as is. The Content-Type entry set
                    // above also becomes the body's media type.
                    doXCAPRequest(context, request_uri, request_heards, "POST",
                            requestbody.toString().getBytes("UTF-8"), "",
                            response);
                } catch (UnsupportedEncodingException e) {
                    LogF.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onFail(int errorCode) {
                response.onGetTokenFail();
            }
        });
    }

    private void doXCAPRequest(final Context mContext, String xcap_uri,
                               Map<String, String> request_heards,
                               String request_method, byte[] request_body, String node_selector,
                               final AndMultiNumberResponse andMultiNumberResponse) {
        LogF.e(TAG, " request body : " + request_body);
        Request.Builder builder = new Request.Builder();
        // node_selector is appended to the URI, so null becomes "" to keep "null" out of the URL.
        if (TextUtils.isEmpty(node_selector)) {
            node_selector = "";
        }
//        拼接 url
        if (!TextUtils.isEmpty(xcap_uri)) {
            builder = builder.url(xcap_uri + node_selector);
            LogF.e(TAG, "url : " + xcap_uri + node_selector);
        }

        //拼接 heard
        if ((request_heards != null) && (!request_heards.isEmpty())) {
            for (Map.Entry<String, String> entry : request_heards.entrySet()) {

                // header() replaces any earlier value of the same name. The Authorization value is
                // masked in the log.
                builder = builder.header(entry.getKey(), entry.getValue());
                LogF.e(TAG, "header : " + entry.getKey() + "   "
                        + ("Authorization".equals(entry.getKey()) ? "***" : entry.getValue()));
            }
        }
        String contentType = null;
        if (request_heards != null) {
            // The body's media type comes from the Content-Type entry of the header map, so a map
            // without that entry sends no body.
            contentType = request_heards.get("Content-Type");
        }
        MediaType mediaType = null;
        if (contentType != null) {
            mediaType = MediaType.parse(contentType);
        }
        if ("POST".equals(request_method)) {
            if (request_body != null && mediaType != null) {
                LogF.e(TAG, " request body length : " + request_body.length);
                RequestBody body = RequestBody.create(mediaType, request_body);
                // The body is attached only when both the bytes and a media type exist; otherwise
                // only the log line below records it.
                builder.post(body);
            } else {
                LogF.e(TAG, "post请求 ， request_body为null!");
            }
        }
        Request request = builder.build();
        startCall(mContext, request, andMultiNumberResponse);
    }

    private void startCall(final Context mContext, final Request request, final AndMultiNumberResponse andMultiNumberResponse) {
        LogF.e(TAG, "file check request : " + request.toString());
        LogF.e(TAG, "header : " + request.headers().names().toString());
        LogF.e(TAG, "body : " + request.body().toString());
        // enqueue runs the call asynchronously, so this method returns at once and every result
        // reaches a callback on an OkHttp thread.
        final Call call = getOkHttpClient().newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.e(TAG, "XCAPRequest Failure ! Request : " + call.toString() + " Exception :"
                        + e.toString());
                andMultiNumberResponse.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                com.ixvono.common.utils.Log.e(TAG, "Code : " + code);
                // A 401 or 403 triggers one token refresh and one resend. Any other code goes
                // straight to parsing, where a non-JSON body yields an empty list.
                if (401 == code || 403 == code) {
                    // token 失效的情况下，刷新下token
                    AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
                        @Override
                        public void onSuccess(String token) {

                            LogF.e(TAG, "getRcsAuth token received");
                            //将token缓存到本地
                            SharedPreferences sp_tokenCache = mContext.getSharedPreferences("TOKEN_CACHE", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp_tokenCache.edit();
                            edit.putString("token", token);
                            edit.commit();

                            // newBuilder keeps the URL, method, body and other headers; only
                            // Authorization is replaced.
                            Request.Builder builder = request.newBuilder();
                            builder.header("Authorization", "UA token=\"" + token + "\"");
                            final Call call = getOkHttpClient().newCall(builder.build());
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogF.e(TAG, "XCAPRequest Failure ! Request : " + call.toString() + " Exception :"
                                            + e.toString());
                                    andMultiNumberResponse.onFailure(call, e);
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    LogF.e(TAG, "XCAPRequest  ! Request : " + call.toString() + " Exception :"
                                            + response.toString());

                                    // The resend's reply is parsed whatever its status, so a
                                    // second 401 or 403 leads to no further refresh.
                                    String responseString = new String(response.body().bytes());
                                    LogF.e(TAG, "responseString : " + responseString);

                                    ArrayList<AndMultiNumberModel> andMultiNumberModels = getInstance()
                                            .parseAndMultiNumberInfo(responseString);
                                    // Assigned directly, unlike through setAndMultiNumberModels,
                                    // so an empty result does replace the list.
                                    mAndMultiNumberModels = andMultiNumberModels;
                                    if (andMultiNumberModels != null && andMultiNumberModels.size() > 0) {
                                        // The raw reply string is cached, and the constructor and
                                        // isAndMultiNumberAvailable parse it again later.
                                        setCache(mContext, MainProxy.g.getServiceInterface().getLoginUserName(),
                                                responseString);
                                    } else {
                                        // No entries means no subordinate numbers: the flag is
                                        // cleared and the cache emptied, so a later reload finds
                                        // nothing.
                                        mHasSubordinateNum = false;
                                        setCache(mContext, MainProxy.g.getServiceInterface().getLoginUserName(),
                                                "");
                                    }
                                    // The callback runs after the shared fields change and after
                                    // the cache write.
                                    andMultiNumberResponse.onResponse(andMultiNumberModels);

                                }
                            });
                        }

                        @Override
                        public void onSuccess(String account, String password) {
                            LogF.e(TAG, "mRcsAuthToken  account:" + account);
                        }

                        @Override
                        public void onFail(int errorCode) {
                            LogF.e(TAG, "mRcsAuthToken onFail:" + errorCode);
                            andMultiNumberResponse.onGetTokenFail();
                        }
                    });

                } else {
                    LogF.e(TAG, "call : " + call.toString() + " Response :" + response.toString());

                    // Same handling as the resend path: parse, store, cache or clear, then notify.
                    String responseString = new String(response.body().bytes());
                    LogF.e("", "responseString : " + responseString);

                    ArrayList<AndMultiNumberModel> andMultiNumberModels = AndMultiNumberManager
                            .getInstance()
                            .parseAndMultiNumberInfo(responseString);
                    mAndMultiNumberModels = andMultiNumberModels;
                    if (andMultiNumberModels != null && andMultiNumberModels.size() > 0) {

                        setCache(mContext,
                                MainProxy.g.getServiceInterface().getLoginUserName(),
                                responseString);
                    } else {
                        mHasSubordinateNum = false;
                        setCache(mContext,
                                MainProxy.g.getServiceInterface().getLoginUserName(),
                                "");
                    }

                    andMultiNumberResponse.onResponse(andMultiNumberModels);
                }
            }
        });
    }

    /**
     * The key is "MultiNumber" plus the user name. Storing "" acts as "no cache", because readers
     * test the result with TextUtils.isEmpty.
     */
    public void setCache(Context context, String userName, String content) {
        SharePreferenceUtils.setDBParam(context, KEY+userName,content);
    }

    public String getCache(Context context, String userName) {
        // Returns "" when nothing was stored under the key.
        return (String) SharePreferenceUtils.getDBParam(context, KEY+userName, "");
    }

    /**
     * Sorts ascending by getOrder, and equal orders compare as 0. Collections.sort is stable, so
     * entries with equal orders keep their relative order.
     */
    private class AndMultiNumberModelComparator implements Comparator<AndMultiNumberModel> {
        @Override
        public int compare(AndMultiNumberModel lhs, AndMultiNumberModel rhs) {
            return lhs.getOrder() > rhs.getOrder() ? 1 : (lhs.getOrder() < rhs.getOrder() ? -1 : 0);
        }
    }
}
