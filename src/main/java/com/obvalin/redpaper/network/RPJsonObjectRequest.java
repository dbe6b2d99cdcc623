/*
 * A JSON object request that carries its own header map and checks every parsed reply for
 * token-invalid codes before passing it on. parseNetworkResponse decodes the body, reads its code
 * with Gson into BaseResponseBean, and then either clears the stored retry parameters for this
 * request body or, on a token-invalid code, may broadcast a token refresh once through the shared
 * first-refresh flag in UrlParamsUtils. Token-invalid replies are still returned as successes, so
 * listeners see the JSON and can check the code with ResponseCode. Callers add headers with
 * addHeader before the request is sent.
 */
package com.obvalin.redpaper.network;

import android.text.TextUtils;

import com.obvalin.redpaper.bean.BaseResponseBean;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.utils.UrlParamsUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.redpaper.volley.NetworkResponse;
import com.redpaper.volley.ParseError;
import com.redpaper.volley.Response;
import com.redpaper.volley.toolbox.HttpHeaderParser;
import com.redpaper.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RPJsonObjectRequest extends JsonObjectRequest {
    private final String tag = "RPSDK_RPJsonObjectRequest";
    private String bodyContentType;

    public void addHeader(String field, String content) {
        headers.put(field, content);
    }

    /**
     * 创建请求
     */
    public RPJsonObjectRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, requestBody == null ? null : requestBody.toString(), listener, errorListener);
        // The map is created here because the field declaration has no initializer, so addHeader
        // works as soon as the constructor returns.
        headers = new HashMap<String, String>();
    }

    private Map<String, String> headers;

    @Override
    public String getBodyContentType() {
        // An empty or null override falls back to the content type from the superclass.
        return !TextUtils.isEmpty(bodyContentType) ? bodyContentType : super
                .getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live map, so headers added through addHeader are the ones sent.
        return headers;
    }

    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type. This method will be
     * called from a worker thread.  The response will not be delivered
     * if you return null.
     * @param response 需要处理的网络返回数据
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result = null;
        try {
            byte[] data = response.data;
            // Uses the charset named in the Content-Type header, or the library default when none
            // is given, so decoding matches what the server sent.
            String parsed = HttpHeaderParser.parseCharset(response.headers);
            String finalResponse = new String(data, parsed);
            Gson gson = new Gson();
            BaseResponseBean baseResponseBean = (BaseResponseBean) NBSGsonInstrumentation.fromJson(gson,
                    finalResponse, BaseResponseBean.class);
            // A body Gson maps to null, such as an empty one, is handed to the superclass parser,
            // which skips the token handling below.
            if (null == baseResponseBean) {
                result = super.parseNetworkResponse(response);
            } else {
                byte[] body = getBody();
                // The request body is the key for the retry parameters in DataManager, and an
                // empty string stands in when there is no body.
                String rpRequestBody = body == null ? "" : new String(body);
                LogF.d(tag, "parseNetworkResponse body = " + rpRequestBody);
                // Any code outside the token-invalid set means the request finished normally, so
                // its stored retry parameters are dropped.
                if (null != baseResponseBean && !ResponseCode.isTokenInvalidCode(baseResponseBean.code)) {
                    // 非token失效，移除重试参数
                    DataManager.removeRetryParams(rpRequestBody);
                } else {
                    // The refresh broadcast goes out at most once per set flag: for example, with
                    // code 40002, the flag true, two stored retries and a getMyRedBagInfo URL, a
                    // broadcast is sent with 40002 and the flag is cleared, so the next invalid
                    // reply only logs.
                    if (UrlParamsUtils.getIsFirstRefToken()) {
                        // token失效

                        LogF.d(tag, "刷新token ");
                        if (DataManager.getRetrySize() > 0) {
                            // A plain substring test, so any URL containing queryHbAuthStatus is
                            // excluded.
                            if (null != baseResponseBean && !TextUtils.isEmpty(getOriginUrl())
                                    // queryHbAuthStatus接口不发送刷新token广播
                                    && !getOriginUrl().contains(UrlPath.queryHbAuthStatus.toString())) {
                                UIUtils.sendRefreshTokenBroadcast(baseResponseBean.code);
                            }
                            // The flag is cleared only when retries are pending, so with an empty
                            // retry store it stays set for a later reply.
                            UrlParamsUtils.setIsFirstRefToken(false);
                        }
                    } else {
                        LogF.d(tag, "不是第一次重试，不再发广播");
                    }

                }
                LogF.d(tag, "parseNetworkResponse response = " + finalResponse);
                // The reply is returned as a success whatever its code, with cache metadata taken
                // from the response headers.
                result = Response.success(NBSJSONObjectInstrumentation.init(finalResponse),
                        HttpHeaderParser
                                .parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        } catch (Exception e) {
            // Any other failure, such as a null response body, also becomes a ParseError, so this
            // method never throws to the worker thread.
            result = Response.error(new ParseError(e));
        }
        return result;
    }


}
