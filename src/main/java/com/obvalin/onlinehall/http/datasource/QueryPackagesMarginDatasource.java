/*
 * Queries LoginThreeResponse data from a MarginQueryApiService held by one shared instance.
 * queryPackagesMargin enqueues the request and unwraps the ServerResponse envelope. Code "10000"
 * yields the inner body and "40052" posts a BusinessEvent. Other codes, missing bodies and
 * transport errors go to onFailue.
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;

import com.obvalin.onlinehall.eventbus.EventBusUtils;
import com.obvalin.onlinehall.eventbus.event.BusinessEvent;
import com.obvalin.onlinehall.http.api.MarginQueryApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.ISource;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于查询套餐余量
 */

public class QueryPackagesMarginDatasource {

    private MarginQueryApiService marginQueryApiService;

    /**
     * Lazily created shared instance; Contexts passed after the first getInstance call are
     * ignored.
     */
    private static QueryPackagesMarginDatasource queryPackagesMarginDatasource;

    public static QueryPackagesMarginDatasource getInstance(Context context) {
        if (queryPackagesMarginDatasource == null) {
            queryPackagesMarginDatasource = new QueryPackagesMarginDatasource(context);
        }
        return queryPackagesMarginDatasource;
    }

    private QueryPackagesMarginDatasource(Context context) {
        // Built once and reused by every queryPackagesMargin call.
        marginQueryApiService = (MarginQueryApiService) RetrofitServiceManger.getInstance(context).creatService(MarginQueryApiService.class);
    }

    public void queryPackagesMargin(Map<String, String> querys, final ISource.LoadDataCallback<LoginThreeResponse> callback) {
        marginQueryApiService.queryPackagesMargin(querys).enqueue(new Callback<ServerResponse<LoginThreeResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<LoginThreeResponse>> call, Response<ServerResponse<LoginThreeResponse>> response) {
                // Only "10000" delivers the inner body. "40052" produces no callback; any other
                // code, or a missing body, reaches the failure callback.
                if (response.body() == null) {
                    // No return is needed because the else-if chain keeps the respInfo checks from
                    // running on a null body. The text passed is the HTTP status message.
                    callback.onFailue(response.message());
                } else if (response.body().respInfo.code.equals("10000")) {
                    callback.onResponse(response.body().respData.resp_msg.body);

                } else if (response.body().respInfo.code.equals("40052")) {

                    EventBusUtils.post(new BusinessEvent());
                } else {
                    // Here the failure text is respInfo.code rather than respInfo.message, so a
                    // response whose code is "20001" hands the callback the string "20001".
                    callback.onFailue(response.body().respInfo.code);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<LoginThreeResponse>> call, Throwable e) {
                // Transport failure. The throwable's message is forwarded and may be null.
                callback.onFailue(e.getMessage());
            }
        });
    }

}
