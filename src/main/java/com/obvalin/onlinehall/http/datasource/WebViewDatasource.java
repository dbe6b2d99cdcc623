/*
 * Looks up WebViewResponse data through one shared instance holding a WebViewApiService from
 * RetrofitServiceManger. getWebViews enqueues the request and reports the HTTP status text when
 * Retrofit returns no body. Otherwise it branches on respInfo.code: "10000" delivers the inner
 * body, and "40052" posts a BusinessEvent without calling back.
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;

import com.obvalin.onlinehall.eventbus.EventBusUtils;
import com.obvalin.onlinehall.eventbus.event.BusinessEvent;
import com.obvalin.onlinehall.http.api.WebViewApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.WebViewResponse;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.ISource;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查询webview链接的数据源
 */

public class WebViewDatasource {

    private final String TAG = "Online_Hall_WebViewDatasource";
    /**
     * Lazily built; the Context passed after the first getInstance call is ignored.
     */
    private static WebViewDatasource instance;

    private WebViewApiService webviewApiService;

    private WebViewDatasource(Context context) {
        // Created once and reused by every getWebViews call.
        webviewApiService = RetrofitServiceManger.getInstance(context).creatService(WebViewApiService.class);
    }

    public static WebViewDatasource getInstance(Context context) {
        if (instance == null) {
            instance = new WebViewDatasource(context);
        }
        return instance;
    }

    /**
     * Asynchronous lookup of web view links. The callback gets the inner body only for code
     * "10000"; any code but "10000" and "40052" reaches onFailue with the server's message.
     */
    public void getWebViews(Map<String, String> querys, final ISource.LoadDataCallback<WebViewResponse> callback) {
        webviewApiService.getWebViews(querys).enqueue(new Callback<ServerResponse<WebViewResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<WebViewResponse>> call, Response<ServerResponse<WebViewResponse>> response) {
                // Codes other than "10000" and "40052" report the server's message through onFailue.
                if (response.body() == null) {
                    // Non-2xx statuses land here because Retrofit leaves body() null.
                    callback.onFailue(response.message());
                    // Returning here keeps the code checks below from reading a null body.
                    return;
                }
                if (response.body().respInfo.code.equals("10000")) {
                    callback.onResponse(response.body().respData.resp_msg.body);

                } else if (response.body().respInfo.code.equals("40052")) {

                    // The callback gets no call for this code; only BusinessEvent subscribers
                    // react.
                    EventBusUtils.post(new BusinessEvent());
                } else {
                    callback.onFailue(response.body().respInfo.message);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<WebViewResponse>> call, Throwable t) {
                // Network or conversion failure; getMessage() may be null.
                callback.onFailue(t.getMessage());
            }
        });
    }
}
