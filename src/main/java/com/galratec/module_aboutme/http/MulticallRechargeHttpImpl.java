/*
 * Sends recharge, product and order requests as JSON POST calls through a shared OkHttp client and
 * reports each outcome to a PayResultListener. Each public method fills a PayMultiParams,
 * serializes it with Gson and passes the body, URL and a phone number to sendRequeset.
 * sendRequeset first asks AuthWrapper for a token and only builds and enqueues the request once
 * the token arrives. A reply counts as success only when the HTTP status is successful and the
 * JSON body carries ResultCode "0". The single instance keeps mutable fields: the request builder
 * is replaced on every send, and order() stores its URL and body, which the GET helper later reads
 * for its address.
 */
package com.galratec.module_aboutme.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinamobile.app.utils.AndroidUtil;
import com.galratec.module_aboutme.http.httputil.MulticallRechargeHttpUtil;
import com.galratec.module_aboutme.http.httputil.MulticallRechargeUtil;
import com.galratec.module_aboutme.internet_shop.PayMultiParams;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.LoginDaoImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 支付接口
 * 1、单例，对外可以通过发接口请求
 * 2、对内通过okhttp的异步方式访问URL获取json结果。
 */
@NBSInstrumented
public class MulticallRechargeHttpImpl implements MulticallRechargeHttpInterface {

    private static final String TAG = "PayHttpImpl";

    //通道类型定义
    public static final String CHANNEL_TYPE = "1";
    //接入类型定义
    public static final String ACCESS_TYPE = "1";
    public static final String VERSION = "1.0.1";
    public static final String PAY_WAP = "WAP";

    /**
     * Replaced with a fresh builder inside each token callback, so the base headers and the
     * Authorization header always land on the same builder before build().
     */
    private Request.Builder builder;
    /**
     * Set only by order(); the other request methods pass their bodies as locals.
     */
    private RequestBody body = null;
    /**
     * Set only by order(), and read by sendRequestWithGetMethod as the address of its GET, so that
     * method sends nowhere useful until order() has run at least once.
     */
    private String url = null;

    /**
     * Created lazily on the first getHeaderDate() call and reused by every later request.
     */
    private SimpleDateFormat sdf = null;

    /**
     * Private, so the only instance is the one held by PayHttp and returned from getInstance().
     */
    private MulticallRechargeHttpImpl() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance() call,
     * creating the instance once without explicit locking.
     */
    private static class PayHttp {
        static MulticallRechargeHttpImpl instance = new MulticallRechargeHttpImpl();
    }

    public static MulticallRechargeHttpInterface getInstance() {
        return PayHttp.instance;
    }

    @Override
    public void queryDuration(Context context, String isCMCCUrl, String version, String accessType,
                              String channelType, String msisdn, PayResultListener listener) {
        // Resolves the caller's address into the full request URL; the same helper is used by
        // every request method here.
        String tempUrl = MulticallRechargeHttpUtil.buildUrl(context, isCMCCUrl);
        Gson gson = new Gson();
        PayMultiParams payMultiParams = new PayMultiParams();
        payMultiParams.setVersion(version);
        payMultiParams.setAccessType(accessType);
        payMultiParams.setChanneltype(channelType);
        payMultiParams.setMsisdn(msisdn);
        // A freshly created Gson is always an instance of Gson, so serialization always goes
        // through the NBS instrumentation wrapper rather than plain gson.toJson.
        String jsonStr = !(gson instanceof Gson) ? gson.toJson(payMultiParams) : NBSGsonInstrumentation.toJson(gson, payMultiParams);

        LogF.d(TAG, " queryDuration() content:" + jsonStr);

        // The serialized params become a UTF-8 JSON body; the Content-Type header set later in
        // sendRequeset repeats application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        LogF.e(TAG, "queryDuration() url:" + tempUrl);
        // The method name is carried into the callbacks only as a prefix for log lines.
        String methedName = AndroidUtil.getCurrentMethedName();
        // msisdn doubles as the phone used for the X-3GPP-Intended-Identity header, so the header
        // identity matches the number in the body.
        sendRequeset(context, requestBody, tempUrl, methedName, msisdn, listener);
    }


    @Override
    public void queryPayHistory(Context context, String url, String version, String accessType, String channelType, String msisdn, String starTime, String endTime, PayResultListener listener) {
        String tempUrl = MulticallRechargeHttpUtil.buildUrl(context, url);
        Gson gson = new Gson();
        PayMultiParams payHistpryParams = new PayMultiParams();
        payHistpryParams.setVersion(version);
        payHistpryParams.setAccessType(accessType);
        payHistpryParams.setChanneltype(channelType);
        payHistpryParams.setMsisdn(msisdn);
        // Start and end times are passed through as given; no format is checked here.
        payHistpryParams.setStartTime(starTime);
        payHistpryParams.setEndTime(endTime);
        String jsonStr = !(gson instanceof Gson) ? gson.toJson(payHistpryParams) : NBSGsonInstrumentation.toJson(gson, payHistpryParams);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        LogF.d(TAG, "queryPayHistory() url:" + tempUrl);
        LogF.d(TAG, "queryPayHistory() content:" + jsonStr);
        String methedName = AndroidUtil.getCurrentMethedName();
        sendRequeset(context, requestBody, tempUrl, methedName, msisdn, listener);
    }

    @Override
    public void queryOrderHistory(Context context, String url, String version
            , String accessType, String openType, String channelType, String msisdn, String packageID, PayResultListener listener) {
        String tempUrl = MulticallRechargeHttpUtil.buildUrl(context, url);
        Gson gson = new Gson();
        PayMultiParams queryOrderParams = new PayMultiParams();
        queryOrderParams.setVersion(version);
        queryOrderParams.setAccessType(accessType);
        queryOrderParams.setChanneltype(channelType);
        queryOrderParams.setMsisdn(msisdn);
        // The openType argument fills the operType field of the body.
        queryOrderParams.setOperType(openType);
        queryOrderParams.setPackageID(packageID);
        String jsonStr = !(gson instanceof Gson) ? gson.toJson(queryOrderParams) : NBSGsonInstrumentation.toJson(gson, queryOrderParams);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        LogF.d(TAG, "queryOrderHistory() url:" + tempUrl);
        LogF.d(TAG, "queryOrderHistory()  content:" + jsonStr);
        String methedName = AndroidUtil.getCurrentMethedName();
        sendRequeset(context, requestBody, tempUrl, methedName, msisdn, listener);
    }

    @Override
    public void queryProducts(Context context, String url, String version, String accessType, String msisdn, String channelType, String versionID, PayResultListener listener) {
        String tempUrl = MulticallRechargeHttpUtil.buildUrl(context, url);
        Gson gson = new Gson();
        PayMultiParams payProductHistpryParams = new PayMultiParams();
        payProductHistpryParams.setVersion(version);
        payProductHistpryParams.setAccessType(accessType);
        payProductHistpryParams.setChanneltype(channelType);
        payProductHistpryParams.setMsisdn(msisdn);
        // versionID is the only field that sets this request apart from queryDuration's body.
        payProductHistpryParams.setVersionID(versionID);
        String jsonStr = !(gson instanceof Gson) ? gson.toJson(payProductHistpryParams) : NBSGsonInstrumentation.toJson(gson, payProductHistpryParams);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        LogF.d(TAG, "queryProducts() url:" + tempUrl);
        LogF.d(TAG, "queryProducts()  content:" + jsonStr);
        String methedName = AndroidUtil.getCurrentMethedName();
        sendRequeset(context, requestBody, tempUrl, methedName, msisdn, listener);
    }

    @Override
    public void preOrderProduct(Context context, String url, String version,
                                String appId, String accessType, String appKey, String msisdn, String channelType, String payCode,
                                String orderCount, String nextCycle, String openTime, PayResultListener listener) {
        String tempUrl = MulticallRechargeHttpUtil.buildUrl(context, url);
        Gson gson = new Gson();
        PayMultiParams paySearchOrderParams = new PayMultiParams();
        paySearchOrderParams.setVersion(version);
        paySearchOrderParams.setAccessType(accessType);
        paySearchOrderParams.setChanneltype(channelType);
        paySearchOrderParams.setMsisdn(msisdn);
        paySearchOrderParams.setAppId(appId);
        paySearchOrderParams.setAppKey(appKey);
        paySearchOrderParams.setPayCode(payCode);
        paySearchOrderParams.setOrderCount(orderCount);
        paySearchOrderParams.setNextCycle(nextCycle);
        // The openTime argument is stored as the operTime field.
        paySearchOrderParams.setOperTime(openTime);
        String jsonStr = !(gson instanceof Gson) ? gson.toJson(paySearchOrderParams) : NBSGsonInstrumentation.toJson(gson, paySearchOrderParams);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        LogF.d(TAG, "preOrderProduct()  url:" + tempUrl);
        LogF.d(TAG, "preOrderProduct()  content:" + jsonStr);
        String methedName = AndroidUtil.getCurrentMethedName();
        sendRequeset(context, requestBody, tempUrl, methedName, msisdn, listener);
    }

    @Override
    public void order(Context context, String isCMCCUrl, String version, String accessType
            , String apTransactionId, String apId, String appId, String payCode,
                      String payWay, String payWap, String apUserId, String mssidn, PayResultListener listener) {
        // Unlike the query methods, the URL and body are kept in fields, which is what
        // sendRequestWithGetMethod later reads.
        this.url = MulticallRechargeHttpUtil.buildUrl(context, isCMCCUrl);
        Gson gson = new Gson();
        PayMultiParams orderParams = new PayMultiParams();
        orderParams.setVersion(version);
        orderParams.setAccessType(accessType);
        orderParams.setApTransactionId(apTransactionId);
        orderParams.setApId(apId);
        orderParams.setAppId(appId);
        orderParams.setPayCode(payCode);
        orderParams.setPayWay(payWay);
        orderParams.setPayWap(payWap);
        orderParams.setApUserId(apUserId);
        orderParams.setMsisdn(mssidn);
        String jsonStr = !(gson instanceof Gson) ? gson.toJson(orderParams) : NBSGsonInstrumentation.toJson(gson, orderParams);

        this.body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        LogF.d(TAG, " url:" + this.url);
        LogF.d(TAG, " order() content:" + jsonStr);
        String methedName = AndroidUtil.getCurrentMethedName();
        // The identity header uses the phone of the logged-in user from the local login store,
        // while the body carries the mssidn argument; the two can differ.
        String phone = LoginDaoImpl.getInstance().queryLoginUser(context);
        sendRequeset(context, body, this.url, methedName, phone, listener);
    }

    // GET request to the stored url; saves the page as help.html and reports its title
    private void sendRequestWithGetMethod(Context context, final String methedName, String phone, final PayResultListener listener) {
        // The base headers go on before the token request because the token arrives asynchronously
        // and is added afterwards in onSuccess.
        this.builder = new Request.Builder();
        this.builder.addHeader("User-Agent", "XDM-client/OMA2.1 Native/15.11.05");
        this.builder.addHeader("Date", getHeaderDate());
        this.builder.addHeader("Content-Type", "application/json");
        this.builder.addHeader("X-3GPP-Intended-Identity", MulticallRechargeUtil.getHeaderPhone(phone));
        this.builder.addHeader("Connection", "Keep-Alive");
        this.builder.addHeader("Accept-Encoding", "gzip");
        AuthWrapper.getInstance(context).getRcsAuth(new AuthWrapper.RequestTokenListener() {

            @Override
            public void onSuccess(String token) {
                builder.addHeader("Authorization", "UA token=\"" + token + "\"");
                // Uses the url field last set by order(), not an argument.
                builder.url(url);
                final Request request = builder.build();
                // The call is enqueued from a new thread; enqueue itself runs the request on
                // OkHttp's dispatcher, so the callbacks below run off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MulticallRechargeHttpUtil.okHttpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    String bodyString = response.body().string();
                                    LogF.i(TAG, "   sendRequestWithGetMethod bodyString = " + bodyString);
                                    // The page is saved only if help.html does not exist yet, so
                                    // an older saved copy is never overwritten.
                                    File htmlFile = new File(FileUtil.getDownloadDir() + "/help.html");
                                    if (!htmlFile.exists()) {
                                        FileOutputStream fos = null;
                                        try {
                                            fos = new FileOutputStream(htmlFile);
                                            // getBytes() encodes with the platform default
                                            // charset, not the charset named in the response.
                                            fos.write(bodyString.getBytes());
                                        } catch (Exception e) {
                                            LogF.e(TAG, e.getMessage());
                                        } finally {
                                            if (fos != null) {
                                                fos.flush();
                                                fos.close();
                                            }
                                        }
                                    }
                                    // For a body such as "<html><title>Help</title></html>",
                                    // getTitle returns "Help".
                                    String title = getTitle(bodyString);
                                    LogF.i(TAG, "   sendRequestWithGetMethod title is " + title);
                                    // With no title, or an empty one, neither listener callback is
                                    // made.
                                    if (!TextUtils.isEmpty(title))
                                        listener.onSuccess(title);

                                } else {
                                    LogF.i(TAG, methedName + "() onResponse() get  unsuccessful");
                                    // A non-2xx reply reports only the status code, for example
                                    // "404".
                                    listener.onFail("" + response.code());
                                }
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                String htmlStr = call.toString();
                                LogF.e(TAG, methedName + "() onFailure()  get htmlStr:" + htmlStr);
                                LogF.e(TAG, methedName + "() onFailure()  get  arg1:" + e.toString());
                                listener.onFail(e.getMessage());
                            }

                        });
                    }
                }).start();

            }

            @Override
            public void onSuccess(String account, String pwd) {

            }

            // A failed token request is only dropped here; the listener gets no callback.
            @Override
            public void onFail(int code) {

            }
        });
    }

    /**
     * Collects every "<title>…</title>" match in order and strips the tags:
     * "<title>A</title>x<title>B</title>" gives "AB". The dot does not match line breaks, so a
     * title split across lines is not found. With no match the result is "".
     */
    public String getTitle(String html) {

        String str = "";
        List<String> list = new ArrayList<String>();

        String regex = "<title>.*?</title>";
        // 编译正则表达式
        Pattern pa = Pattern.compile(regex);
        Matcher ma = pa.matcher(html);

        // 查找符合正则表达式的字符串然后输出
        while (ma.find()) {
            list.add(ma.group());

        }
        for (int i = 0; i < list.size(); i++) {
            str += list.get(i);
        }
        return outTag(str);
    }

    /**
     * 去掉html标签<></>以内的元素
     */
    public String outTag(String str) {
        // Non-greedy, so each tag is removed on its own: "a<b>c</b>d" becomes "acd"; text between
        // tags is kept.
        return str.replaceAll("<.*?>", "");
    }

    /**
     * All five POST methods end here. The token is fetched first, and the request is built and
     * enqueued inside its callback, so the listener hears back asynchronously on either a token or
     * an HTTP path.
     */
    private void sendRequeset(
            final Context mContext
            , RequestBody body
            , String url
            , final String methedName
            , final String phone
            , final PayResultListener listener) {
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {

            @Override
            public void onSuccess(String token) {
                LogF.i(TAG, "   getRcsToken onSuccess");

                try {
                    builder = new Request.Builder();
                    // The body is attached before the headers; its contentLength() call below can
                    // throw IOException, which the catch turns into onFail.
                    builder.method("POST", body);
                    builder.addHeader("User-Agent", "XDM-client/OMA2.1 Native/15.11.05");
                    builder.addHeader("Date", getHeaderDate());
                    builder.addHeader("Content-Type", "application/json");
                    builder.addHeader("X-3GPP-Intended-Identity", MulticallRechargeUtil.getHeaderPhone(phone));
                    builder.addHeader("Connection", "Keep-Alive");
                    builder.addHeader("Accept-Encoding", "gzip");
                    builder.addHeader("Content-Length", "" + body.contentLength());
                    builder.addHeader("Authorization", "UA token=\"" + token + "\"");
                    // builder.url throws IllegalArgumentException for a null or malformed address,
                    // which is handled by the catch below.
                    builder.url(url);
                } catch (IOException | IllegalArgumentException e) {
                    // an address not provisioned yet gives no url: the listener hears the failure
                    LogF.e(TAG, e.getMessage());
                    listener.onFail(e.getMessage());
                    return;
                }
                final Request request = builder.build();
                // the token header is left out of the log
                LogF.i(TAG, "   request.body():" + request.headers().newBuilder().removeAll("Authorization").build().toString());
                // Without a client the method returns here and the listener is never called.
                if (MulticallRechargeHttpUtil.okHttpClient == null)
                    return;
                MulticallRechargeHttpUtil.okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body into memory and closes it, so the body
                        // cannot be read a second time.
                        String bodyStr = response.body().string();
                        if (bodyStr == null) {
                            listener.onFail("body is null");
                            return;
                        }

                        LogF.e(TAG, methedName + "() bodyString = " + bodyStr);
                        // fastjson returns null for blank text, and text that is not a JSON object
                        // is treated the same way. In that case the code falls through to the
                        // HTTP-code branch, even on a 200 response.
                        JSONObject bodyJsonObject = null;
                        try {
                            bodyJsonObject = JSON.parseObject(bodyStr);
                        } catch (RuntimeException e) {
                            LogF.e(TAG, methedName + "() body is not a JSON object: " + e.getMessage());
                        }
                        if (response.isSuccessful() && bodyJsonObject != null) {
                            // getString returns null for a missing key, which sends the reply to
                            // the failure branch; a numeric 0 in the JSON also reads as "0".
                            String resultCode = bodyJsonObject.getString("ResultCode");
                            if ("0".equals(resultCode)) {
                                LogF.i(TAG, methedName + "() onResponse()  successful");
                                // On success the listener gets the raw body text, not the parsed
                                // object, so callers parse it again.
                                listener.onSuccess(bodyStr);
                            } else {
                                // {"ResultCode":"2","Desc":"x"} leads to onFail("x"); without a
                                // Desc key the reason is null.
                                String reason = bodyJsonObject.getString("Desc");
                                LogF.e(TAG, methedName + "() onResponse()  unsuccessful");
                                listener.onFail(reason);
                            }
                        } else {
                            LogF.e(TAG, methedName + "() onResponse() unsuccessful");
                            // Reached for a non-2xx status, or for a 2xx reply whose body is not a
                            // JSON object; either way the reason is the numeric status as text.
                            listener.onFail("" + response.code());
                        }


                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        String htmlStr = call.toString();
                        LogF.e(TAG, methedName + "() onFailure() htmlStr:" + htmlStr);
                        LogF.e(TAG, methedName + "() onFailure() arg1:" + e.toString());
                        // Network errors such as a timeout or refused connection report the
                        // exception message, which may be null.
                        listener.onFail(e.getMessage());
                    }

                });

            }

            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onFail(int errorCode) {
                LogF.e(TAG, "   getRcsToken failure  errorCode:" + errorCode);
                // Token failures are reported with a fixed Chinese prefix followed by the
                // AuthWrapper error code.
                listener.onFail("统一认证失败：" + errorCode);
            }

        });
    }


    /**
     * Produces the Date header in English day and month names with GMT as the zone, for example
     * the shape "Mon,5 Jan …" with no space after the comma and no leading zero on the day.
     */
    private String getHeaderDate() {
        if (sdf == null) {
            sdf = new SimpleDateFormat("EEE,d MMM yyyy HH:mm:ss zzz",
                    Locale.US);
        }
        // The zone is set on every call even though the formatter is reused, so it is always GMT
        // whatever the device zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date());
    }
}
