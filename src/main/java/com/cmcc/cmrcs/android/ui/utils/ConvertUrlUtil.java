/*
 * Resolves a URL through a remote conversion service and reports the result on the main thread.
 * requestConvertUrl sends the URL, plus the login phone when there is one, as encrypted JSON over
 * OkHttp. The reply is decrypted and parsed, and its status code picks a branch: token query
 * parameter, extra request headers, or a replacement URL. Branches that need a token call
 * getRcsToken before reporting. mOrginUrl and the weak callback are instance state that each
 * request overwrites, so overlapping requests on one instance report to the latest caller.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.app.utils.AESCipher;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.bean.ConvertUrlBean;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.common.utils.LogF;
import com.cmic.module_base.R;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.LoginDaoImpl;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@NBSInstrumented
public class ConvertUrlUtil {

    private String mOrginUrl;
    public static final String TAG = "ConvertUrlUtil";
    public static final String CONVERT_REQUEST_URL = "http://203.0.113.10/hefetion/urlconversion-server/api/url/mapping";
    /**
     * Held weakly so a pending request does not keep the caller alive; if it has been collected,
     * results are dropped without notice.
     */
    private WeakReference<ConvertUrlCallBack> mConvertUrlCallBack = null;
    /**
     * Bound to the main looper so callbacks posted from network or auth threads reach the UI
     * thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * The body is the JSON map encrypted with aesEncode, sent with a JSON content type.
     */
    public void requestConvertUrl(String orgUrl,ConvertUrlCallBack callBack){
        mOrginUrl = orgUrl;
        mConvertUrlCallBack = new WeakReference<ConvertUrlCallBack>(callBack);
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("url",orgUrl);
        String loginPhone = LoginDaoImpl.getInstance().queryLoginUser(MyApplication.getApplication());
        if(!TextUtils.isEmpty(loginPhone)){
            paramMap.put("phone",loginPhone);
        }
        Gson gson = new Gson();
        String paramStr = gson.toJson(paramMap);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, aesEncode(paramStr));
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(CONVERT_REQUEST_URL).post(body);
        // Replaces the URL set on the previous line: the endpoint comes from the stored
        // url_convertUrl parameter, or from the convert_url_server_url resource by default.
        requestBuilder.url((String) SharePreferenceUtils.getDBParam(MyApplication.getApplication(), "url_convertUrl",
                MyApplication.getApplication().getString(R.string.convert_url_server_url)));
        Request request = requestBuilder.build();
        Call call = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build()
                .newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls this off the main thread; the dispatch methods move the result to
                // the main thread.
                dispatchOnFailedConvertUrlCallback();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                String responseStr = responseBody == null ? "" : responseBody.string();
                // If decryption returns null, the raw text is parsed, so a plain-JSON reply still
                // works.
                String responseData = aesDecode(responseStr);
                if (responseData == null) {
                    responseData = responseStr;
                }
                handleConvertUrl(responseData);
            }
        });
    }

    /**
     * 解析并分发不同的处理动作
     */
    private void handleConvertUrl(String content) {
        LogF.d(TAG, "handleConvertUrl content = " + content);
        Gson gson = new Gson();
        ConvertUrlBean convertUrlBean;
        try {
            convertUrlBean = gson.fromJson(content, ConvertUrlBean.class);
        } catch (Exception e) {
            LogF.e(TAG, "handleConvertUrl e = " + e);
            convertUrlBean = null;
        }
        if (convertUrlBean == null) {
            dispatchOnFailedConvertUrlCallback();
            return;
        }
        String statusCode = convertUrlBean.statusCode;
        if ("00".equals(statusCode)) {
            dispatchOnFailedConvertUrlCallback();
            return;
        }
        ConvertUrlBean.DataBean dataBean = convertUrlBean.data;
        if (dataBean == null) {
            dispatchOnFailedConvertUrlCallback();
            return;
        }

        if ("10".equals(statusCode)) {
            handleGetRequest(dataBean.url);
        } else if ("11".equals(statusCode)) {
            handleHeaderRequest(dataBean);
        }else if ("12".equals(statusCode)) {
            handleHeaderRequest(dataBean);
        }else if ("13".equals(statusCode)) {
            handleConvertUrlRequest(dataBean.url);
        } else {
            dispatchOnFailedConvertUrlCallback();
        }

    }

    /**
     * 回调转码失败
     */
    private void dispatchOnFailedConvertUrlCallback() {
        if (mConvertUrlCallBack != null) {
            final ConvertUrlCallBack convertUrlCallBack = mConvertUrlCallBack.get();
            if (convertUrlCallBack != null) {

                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        convertUrlCallBack.convertFail();
                    }
                });
            }

        }
    }

    /**
     * URL转换成功的回调
     */
    private void dispatchOnSuccessConvertUrlCallback(final String requestUrl,final Map<String,String> extraHeaders) {
        if (mConvertUrlCallBack != null) {
            final ConvertUrlCallBack convertUrlCallBack = mConvertUrlCallBack.get();
            if (convertUrlCallBack != null) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        convertUrlCallBack.convertSucess(requestUrl, extraHeaders);
                    }
                });
            }

        }
    }

    /**
     * An empty URL fails at once. Otherwise the token is added, or replaced, as the token query
     * parameter once getRcsToken succeeds.
     */
    private void handleGetRequest(final String convertUrl) {
        if (!TextUtils.isEmpty(convertUrl)) {
            getRcsToken(new GetTokenCallBack() {
                @Override
                public void TokenSuccess(String token) {
                    HttpUrl httpUrl = new HttpUrl.Builder()
                            .url(convertUrl)
                            .addOrUpdateQueryParameter("token", token).build();
                    dispatchOnSuccessConvertUrlCallback(httpUrl.url(),null);
                }
            });
        }else {
            dispatchOnFailedConvertUrlCallback();
        }
    }

    /**
     * The server sends only header names. A token header gets the value "UA token=" plus the
     * fetched token. A phone header gets "tel:" plus the normalized login number, and is left out
     * if no user is logged in. Success reports the original URL, not one from the response.
     */
    private void handleHeaderRequest(ConvertUrlBean.DataBean dataBean){
        ConvertUrlBean.HeaderParamBean paramBeen = dataBean.headerParams;
        if(paramBeen == null){
            dispatchOnFailedConvertUrlCallback();
            return;
        }
        final String tokenParam = paramBeen.token;
        final String phoneParam = paramBeen.phone;
        final Map<String,String> extraHeaders = new HashMap<>();
        if(!TextUtils.isEmpty(tokenParam)){

            // The phone header is added inside the token callback so both headers are in the map
            // before dispatch.
            getRcsToken(new GetTokenCallBack() {
                @Override
                public void TokenSuccess(String token) {
                    extraHeaders.put(tokenParam,"UA token="+token);
                    if(!TextUtils.isEmpty(phoneParam)){
                        String phone = getLoginNumber();
                        if(!TextUtils.isEmpty(phone)){
                            extraHeaders.put(phoneParam,"tel:"+phone);
                        }
                    }
                    dispatchOnSuccessConvertUrlCallback(mOrginUrl,extraHeaders);
                }
            });
        }else{
            if(!TextUtils.isEmpty(phoneParam)){
                String phone = getLoginNumber();
                if(!TextUtils.isEmpty(phone)){
                    extraHeaders.put(phoneParam,"tel:"+phone);
                }
                dispatchOnSuccessConvertUrlCallback(mOrginUrl,extraHeaders);
            }
        }
    }

    private void handleConvertUrlRequest(String convertUrl){
        if(!TextUtils.isEmpty(convertUrl)){
            dispatchOnSuccessConvertUrlCallback(convertUrl,null);
        }else{
            dispatchOnFailedConvertUrlCallback();
        }
    }

    /**
     * Adds a +86 prefix: "86123" becomes "+86123", "123" becomes "+86123", and "+86123" is
     * unchanged. An empty or null value is returned unchanged.
     */
    private String getLoginNumber(){
        String phone = LoginDaoImpl.getInstance().queryLoginUser(MyApplication.getApplication());
        if (!TextUtils.isEmpty(phone)) {
            if (phone.startsWith("86")) {
                phone = "+" + phone;
            } else if (!phone.startsWith("+86")) {
                phone = "+86" + phone;
            }
        }
        return phone;
    }

    /**
     * 获取rcstoken
     * @param tokenCallBack Token的回调
     */
    private void getRcsToken(final GetTokenCallBack tokenCallBack) {
        // Only the token form of onSuccess continues the flow; the account/password callback is
        // ignored. An auth failure reports conversion failure.
        AuthWrapper.getInstance(MyApplication.getApplication()).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onSuccess(String token) {
                LogF.d(TAG, "getToken success");
                tokenCallBack.TokenSuccess(token);
            }

            @Override
            public void onFail(int errorCode) {
                LogF.d(TAG,"onFail==="+errorCode);
                dispatchOnFailedConvertUrlCallback();
            }
        });
    }

    /**
     * Both helpers use the same fixed IV and key, so replies in the same format as requests can be
     * decrypted.
     */
    private String aesEncode(String data) {
        return AESCipher.aesEncode("IV_PLACEHOLDER16", "KEY_PLACEHOLDER1", data);
    }

    private String aesDecode(String data) {
        return AESCipher.aesDecode("IV_PLACEHOLDER16", "KEY_PLACEHOLDER1", data);
    }

    /**
     * Receives the outcome on the main thread; extraHeaders can be null.
     */
    public interface ConvertUrlCallBack{

        void convertSucess(String url,Map<String,String> extraHeaders);

        void convertFail();

    }

    public interface GetTokenCallBack{
        void TokenSuccess(String rcsToken);
    }

}
