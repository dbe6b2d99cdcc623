/*
 * Abstract base for JSON network requests. Each send first checks connectivity, then asks
 * AuthWrapper for a token asynchronously. Only when the token arrives does it attach the token as
 * an OkGo common header and POST or GET the subclass's getURL(). The response body is parsed into
 * ChumsResponseJson, and RequestCallBack.onSuccess receives the parsed object when the header
 * return code is 100, otherwise null. Subclasses implement request() to build a body with toJson()
 * and choose a send method.
 */
package com.galratec.module_contact.net.model;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.net.bean.ChumsResponseJson;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;

@NBSInstrumented
public abstract class RequestModel {

    /**
     * Shared by the connectivity check, toasts, string lookups and AuthWrapper; the async
     * callbacks also use it after the send method has returned.
     */
    private Context context;

    public RequestModel(Context context) {
        this.context = context;
    }

    /**
     * 提交json, 返回值是json
     * @param jsonStr
     */
    public void sendRequestPost(final String jsonStr, final RequestCallBack requestCallBack) {
        // When offline this returns after the toast without ever invoking requestCallBack, so a
        // caller waiting on the callback gets no call at all.
        if (!AndroidUtil.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.network_disconnect), Toast.LENGTH_LONG).show();
            return;
        }
        AuthWrapper wrapper = AuthWrapper.getInstance(context);
        // The HTTP request is sent only from the single-token onSuccess below; nothing is sent
        // until AuthWrapper answers.
        wrapper.getRcsAuth(new AuthWrapper.RequestTokenListener() {
            // This account/password variant does nothing, so if AuthWrapper answers this way no
            // request is sent and requestCallBack is never called.
            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onSuccess(String token) {
                LogF.d("ysw", "token received");
                HttpHeaders headers = new HttpHeaders();
                headers.put("token", token);
                // The token goes into the shared OkGo instance's common headers rather than onto
                // this request alone, so later OkGo requests carry it too.
                OkGo.<String>getInstance().addCommonHeaders(headers);

                // With retryCount(0) a failed POST is not retried; jsonStr is sent unchanged as
                // the JSON body.
                OkGo.<String>post(getURL())
                        .upJson(jsonStr)
                        .retryCount(0)
                        .execute(new StringCallback() {

                            @Override
                            public void onSuccess(Response<String> response) {
                                String jasonResult = response.body();
                                // A null or empty body goes to the else branch: the callback gets
                                // null and a generic retry toast is shown.
                                if (jasonResult != null && !"".equals(jasonResult)) {
                                    try {
                                        Gson gson = new Gson();
                                        ChumsResponseJson chumsResponseJson = gson.fromJson(jasonResult, ChumsResponseJson.class);
                                        // A missing header makes this throw inside the try, which
                                        // the catch below turns into a null callback.
                                        int returnCode = chumsResponseJson.getHeader().getReturnCode();
                                        String resultMessage = chumsResponseJson.getHeader().getReturnMessage();
                                        // Worked cases: return code 100 passes the parsed object
                                        // on; any other code, e.g. 200, passes null and toasts the
                                        // server's own return message.
                                        if (returnCode == 100) { //成功返回
                                            requestCallBack.onSuccess(chumsResponseJson);
                                        } else{
                                            requestCallBack.onSuccess(null);
                                            Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        // Malformed JSON or any other exception while parsing also
                                        // yields null, with only a log line and no toast.
                                        requestCallBack.onSuccess(null);
                                        LogF.e("ysw", "json exception");
                                    }
                                }else {
                                    requestCallBack.onSuccess(null);
                                    Toast.makeText(context, context.getString(R.string.system_is_bad_retry), Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                String jasonResult = response.body();
                                // An error response may still carry a JSON header; its message is
                                // toasted when it parses, and the callback gets null either way.
                                if (jasonResult != null && !"".equals(jasonResult)) {
                                    try {
                                        Gson gson = new Gson();
                                        ChumsResponseJson chumsResponseJson = gson.fromJson(jasonResult, ChumsResponseJson.class);
                                        String resultMessage = chumsResponseJson.getHeader().getReturnMessage();
                                        Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        LogF.e("ysw", "json exception");
                                    }
                                    requestCallBack.onSuccess(null);
                                }else {
                                    requestCallBack.onSuccess(null);
                                    Toast.makeText(context, context.getString(R.string.system_is_bad_retry), Toast.LENGTH_LONG).show();
                                }
                            }

                        });
            }

            @Override
            public void onFail(int code) {
                // A token failure is reported to the user as a network disconnect, and the
                // callback gets null.
                requestCallBack.onSuccess(null);
                Toast.makeText(context, context.getString(R.string.network_disconnect), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The GET variant sends no body and shows no toasts; offline it also returns without calling
     * requestCallBack.
     */
    public void sendRequestGet( final RequestCallBack requestCallBack) {
        if (!AndroidUtil.isNetworkConnected(context)) {
            return;
        }
        AuthWrapper wrapper = AuthWrapper.getInstance(context);
        wrapper.getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onSuccess(String token) {
                HttpHeaders headers = new HttpHeaders();
                headers.put("token", token);
                OkGo.<String>getInstance().addCommonHeaders(headers);

                OkGo.<String>get(getURL())
                        .retryCount(0)
                        .execute(new StringCallback() {

                            @Override
                            public void onSuccess(Response<String> response) {
                                String jasonResult = response.body();
                                if (jasonResult != null && !"".equals(jasonResult)) {
                                    try {
                                        Gson gson = new Gson();
                                        ChumsResponseJson chumsResponseJson = gson.fromJson(jasonResult, ChumsResponseJson.class);
                                        int returnCode = chumsResponseJson.getHeader().getReturnCode();
                                        // Only return code 100 yields the parsed object; any other
                                        // code yields null silently.
                                        if (returnCode == 100) {
                                            requestCallBack.onSuccess(chumsResponseJson);
                                        } else{
                                            requestCallBack.onSuccess(null);
                                        }
                                    } catch (Exception e) {
                                        requestCallBack.onSuccess(null);
                                        LogF.e("ysw", "json exception");
                                    }
                                }else {
                                    requestCallBack.onSuccess(null);
                                }

                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Every error response maps to null, without looking at its body.
                                requestCallBack.onSuccess(null);
                            }
                        });
            }

            @Override
            public void onFail(int code) {
                requestCallBack.onSuccess(null);
            }
        });
    }

    /**
     * Gson serialisation for subclasses to turn a request object into the jsonStr given to
     * sendRequestPost.
     */
    public <T> String toJson(T requestBody) {
        Gson gson = new Gson();
        return gson.toJson(requestBody);
    }

    /**
     * Subclasses decide here which send method to use and with what body.
     */
    public abstract void request(RequestCallBack requestCallBack);

    public abstract String getURL();

    /**
     * One callback serves both outcomes: a non-null argument means return code 100, and null means
     * any failure after the connectivity check.
     */
    public interface RequestCallBack {
        void onSuccess(ChumsResponseJson chumsResponseJson);
    }

}
