/*
 * Queries sales information for the logged-in phone number from a configurable server and hands
 * the parsed body to a CallBack. requestNumSaleInfo first runs initRequestParam, which fills the
 * shared transaction id, request time and signature fields, then getRequestJson packs them into a
 * head next to a body holding phoneNo. The request is posted asynchronously to serverUrl() plus
 * the path, and every response path ends in exactly one onFail or onSuccess call. The singleton
 * keeps these fields between calls, so initRequestParam must run before getRequestJson for each
 * request.
 */
package com.galratec.module_aboutme.utils;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.App;
import com.galratec.module_aboutme.model.gotone.SaleInfoRequestBean;
import com.galratec.module_aboutme.model.gotone.SaleInfoResponeBean;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.galratec.module_aboutme.R;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.SystemUtil;
import com.ixvono.core.db.LoginDaoImpl;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@NBSInstrumented
public class GotoneRequestUtil {
    private static final String TAG = "GotoneRequestUtil";
    private static final String API_KEY= "YOUR_API_KEY";
    private static final String CHANNEL_CODE = "21001";
    private static final String VERSION = "1.0";
    private static GotoneRequestUtil mInstance;
    /**
     * The three request fields are set by initRequestParam and read by getRequestJson.
     */
    private String mTransactionId;
    private String mReqTime;
    private String mSign;
    /**
     * Fallback used by serverUrl() when the setting is empty; its value is followed directly by
     * the path, so it ends with a slash.
     */
    private static final String REQUEST_URL_OFFICIAL = "http://203.0.113.73:8180/";
    private static final String REQUEST_URL_TEST = "http://203.0.113.73:3038/";  //测试
    /**
     * toString is overridden to give the literal path, and requestNumSaleInfo appends it to the
     * server URL.
     */
    public enum UrlPath {
        saleInfo {
            @Override
            public String toString() {
                return "cmpp-api/external/queryPhoneAndSalesInfo";
            }
        };
    }

    /**
     * toString gives the API id that getRequestJson writes into the head's apiId.
     */
    public enum ApiID {
        saleInfo {
            @Override
            public String toString() {
                return "355";
            }
        };
    }

    /** The sale-info server: the setting gotone_server_url (preference, by default the string resource), else the official one. */
    private static String serverUrl() {
        Context context = App.getAppContext();
        String url = (String) SharePreferenceUtils.getDBParam(context, "gotone_server_url",
                context.getString(R.string.gotone_server_url));
        // A configured URL must end with a slash, because requestNumSaleInfo appends the path
        // without a separator.
        return TextUtils.isEmpty(url) ? REQUEST_URL_OFFICIAL : url;
    }

    /**
     * Lazily created singleton with a second null check inside the lock, so threads racing the
     * first call get one instance.
     */
    public static GotoneRequestUtil getInstance() {
        if (mInstance == null) {
            synchronized (GotoneRequestUtil.class) {
                if (mInstance == null) {
                    mInstance = new GotoneRequestUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Transaction id and time must be set before the signature, which is the upper-cased MD5 of id
     * + time + API key + the body JSON {"phoneNo":...}.
     */
    private void initRequestParam() {
        mTransactionId = getmTransactionId();
        mReqTime = getRequestTime();
        mSign = (SystemUtil.StringToMD5(mTransactionId + mReqTime + API_KEY + getRequestBodyJson(App.getAppContext()))).toUpperCase();
    }

    /**
     * SimpleDateFormat函数语法：
     * G 年代标志符
     * y 年
     * M 月
     * d 日
     * h 时 在上午或下午 (1~12)
     * H 时 在一天中 (0~23)
     * m 分
     * s 秒
     * S 毫秒
     * E 星期
     * D 一年中的第几天
     * F 一月中第几个星期几
     * w 一年中第几个星期
     * W 一月中第几个星期
     * a 上午 / 下午 标记符
     * k 时 在一天中 (1~24)
     * K 时 在上午或下午 (0~11)
     * z 时区
     * MM/dd/yyyy
     */
    private String getRequestTime() {
        // Produces a 17-digit local-time stamp down to milliseconds; a new formatter is built each
        // call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return simpleDateFormat.format(new Date());
    }

    // 交易流水
    private String getmTransactionId() {
        // nextInt(999999) returns 0 to 999998; values under 100000 get 100000 added, so the id is
        // always six digits, e.g. 42 becomes 100042.
        int i = new Random().nextInt(999999);
        if (i < 100000) {
            i += 100000;
        }
        return String.valueOf(i);
    }


    /**
     * A number that NumberUtils reports as an HK login is returned as stored; any other goes
     * through getNumForStore.
     */
    private String getPhoneNum(Context context) {
        String loginNum = LoginDaoImpl.getInstance().queryLoginUser(context);
        if (NumberUtils.isHKLoginNum(context)) {
            return loginNum;
        }
        return NumberUtils.getNumForStore(loginNum);
    }

    /**
     * Built by hand for the signature; it must render the same phone number as the Gson-built body
     * in getRequestJson.
     */
    private String getRequestBodyJson(Context context) {
        return "{\"phoneNo\":\"" + getPhoneNum(context) + "\"}";
    }

    /**
     * Reads the fields set by initRequestParam; without that call the head's time, sign and
     * transaction id would be null.
     */
    private String getRequestJson() {
        SaleInfoRequestBean bean = new SaleInfoRequestBean();
        bean.contractRoot = new SaleInfoRequestBean.root();
        bean.contractRoot.head = new SaleInfoRequestBean.head();
        bean.contractRoot.head.apiId = ApiID.saleInfo.toString();
        bean.contractRoot.head.channelCode = CHANNEL_CODE;
        bean.contractRoot.head.reqTime = mReqTime;
        bean.contractRoot.head.sign = mSign;
        bean.contractRoot.head.transactionId = mTransactionId;
        bean.contractRoot.head.version = VERSION;

        bean.contractRoot.body = new SaleInfoRequestBean.body();
        bean.contractRoot.body.phoneNo = getPhoneNum(App.getAppContext());

        Gson gson = new Gson();
        String str = NBSGsonInstrumentation.toJson(gson, bean);
        return str;
    }

    public interface CallBack {
        // 访问失败
        void onFail(String reason);

        // 访问成功，获取信息
        void onSuccess(SaleInfoResponeBean.body body);
    }

    /**
     * The callback runs on OkHttp's worker thread; a non-200 code, a null body or unparseable JSON
     * each produce a distinct onFail reason.
     */
    public void requestNumSaleInfo(final CallBack callBack) {
        initRequestParam();
        final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String param = getRequestJson();
        LogF.i(TAG, "request param = " + param);
        RequestBody requestBody = RequestBody.create(mediaType, param);

        Request.Builder builder = new Request.Builder();
        builder.url(serverUrl() + UrlPath.saleInfo.toString()).post(requestBody);
        Request request = builder.build();
        // A new client is built for each request, with 30-second connect and read timeouts.
        OkHttpClient client = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.e(TAG, "onFailure:" + e.getMessage());
                callBack.onFail("request failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                if (code != 200) {
                    LogF.e(TAG, "code = " + code);
                    callBack.onFail("response code is wrong");
                } else {
                    ResponseBody body = response.body();
                    if (body == null) {
                        LogF.e(TAG, "body is null");
                        callBack.onFail("body is null");
                    } else {
                        String strBody = body.string();
                        LogF.d(TAG, "body = " + strBody);
                        SaleInfoResponeBean bean = null;
                        try {
                            Gson gson = new Gson();
                            // A parse exception leaves bean null, which falls through to the
                            // "invalid data" failure below.
                            bean = NBSGsonInstrumentation.fromJson(gson, strBody, SaleInfoResponeBean.class);
                        } catch (Exception e) {
                            LogF.e(TAG, e.getMessage());
                        }
                        if (bean == null || bean.contractRoot == null || bean.contractRoot.body == null) {
                            callBack.onFail("invalid data");
                        } else {
                            callBack.onSuccess(bean.contractRoot.body);
                        }
                    }
                }
            }
        });
    }


}
