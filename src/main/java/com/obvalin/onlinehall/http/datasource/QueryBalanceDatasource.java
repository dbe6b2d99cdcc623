/*
 * Fetches balance data asynchronously through one shared instance. The private constructor gets a
 * BalanceApiService from RetrofitServiceManger. queryBalance enqueues that service's request,
 * opens the ServerResponse envelope and sends respData.resp_msg.body or an error text to the
 * caller's LoadDataCallback. For code "40052" it posts a BusinessEvent through EventBusUtils
 * instead.
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;

import com.obvalin.onlinehall.eventbus.EventBusUtils;
import com.obvalin.onlinehall.eventbus.event.BusinessEvent;
import com.obvalin.onlinehall.http.api.BalanceApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.ISource;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于查询余额和三户资料
 */

public class QueryBalanceDatasource {

    private BalanceApiService balanceApiService;

    /**
     * Created by the first getInstance call. After that, getInstance returns this same object and
     * ignores the Context it is passed.
     */
    private static QueryBalanceDatasource queryBalanceDatasource;

    public static QueryBalanceDatasource getInstance(Context context) {
        if (queryBalanceDatasource == null) {
            queryBalanceDatasource = new QueryBalanceDatasource(context);
        }
        return queryBalanceDatasource;
    }

    private QueryBalanceDatasource(Context context) {
        // Built once here and reused by every queryBalance call on the shared instance.
        balanceApiService = (BalanceApiService) RetrofitServiceManger.getInstance(context).creatService(BalanceApiService.class);
    }

    /**
     * Runs asynchronously. The callback gets respData.resp_msg.body only for code "10000", and the
     * throwable's message on transport failure, or the HTTP status message when there is no body.
     * For any code but "10000" and "40052" onFailue gets the server's message.
     */
    public void queryBalance(Map<String, String> querys, final ISource.LoadDataCallback<LoginThreeResponse> callback) {
        balanceApiService.queryBalance(querys).enqueue(new Callback<ServerResponse<LoginThreeResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<LoginThreeResponse>> call, Response<ServerResponse<LoginThreeResponse>> response) {
                // Retrofit leaves body() null for a non-2xx status, so an HTTP 500 ends here with
                // its status text before respInfo is read.
                if (response.body() == null) {
                    callback.onFailue(response.message());
                    return;
                }
                if (response.body().respInfo.code.equals("10000")) {
                    callback.onResponse(response.body().respData.resp_msg.body);

                } else if (response.body().respInfo.code.equals("40052")) {

                    // Neither callback method runs for this code, so a caller waiting on the
                    // callback hears nothing; only BusinessEvent subscribers are told.
                    EventBusUtils.post(new BusinessEvent());
                } else {
                    callback.onFailue(response.body().respInfo.message);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<LoginThreeResponse>> call, Throwable e) {
                callback.onFailue(e.getMessage());
            }
        });
    }

}
