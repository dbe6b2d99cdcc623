/*
 * Fetches BillResponse data through one lazily created shared instance. The constructor gets a
 * BillApiService from RetrofitServiceManger. queryBill enqueues that service's queryBillDesc
 * request and maps the ServerResponse envelope onto the caller's LoadDataCallback, posting a
 * BusinessEvent instead for code "40052".
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;

import com.obvalin.onlinehall.eventbus.EventBusUtils;
import com.obvalin.onlinehall.eventbus.event.BusinessEvent;
import com.obvalin.onlinehall.http.api.BillApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.BillResponse;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.ISource;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于查询对应账期的账单信息
 */

public class QueryBillDescDatasource {

    private BillApiService billApiService;

    /**
     * Built on the first getInstance call; Contexts passed to later calls are not used.
     */
    private static QueryBillDescDatasource dataSource;

    public static QueryBillDescDatasource getInstance(Context context) {
        if (dataSource == null) {
            dataSource = new QueryBillDescDatasource(context);
        }
        return dataSource;
    }

    private QueryBillDescDatasource(Context context) {
        billApiService = (BillApiService) RetrofitServiceManger.getInstance(context).creatService(BillApiService.class);
    }

    public void queryBill(Map<String, String> querys, final ISource.LoadDataCallback<BillResponse> callback) {
        billApiService.queryBillDesc(querys).enqueue(new Callback<ServerResponse<BillResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<BillResponse>> call, Response<ServerResponse<BillResponse>> response) {
                // Only "10000" delivers respData.resp_msg.body. Codes other than "10000" and
                // "40052" report the server's message through onFailue.
                if (response.body() == null) {
                    // Retrofit gives no body for a non-2xx status, so a 404, for example, reports
                    // its HTTP status text here.
                    callback.onFailue(response.message());
                    // Returning here keeps the branches below from reading respInfo on a null
                    // body.
                    return;
                }
                if (response.body().respInfo.code.equals("10000")) {
                    callback.onResponse(response.body().respData.resp_msg.body);

                } else if (response.body().respInfo.code.equals("40052")) {

                    // No callback method runs for this code; only BusinessEvent subscribers are
                    // told.
                    EventBusUtils.post(new BusinessEvent());
                } else {
                    callback.onFailue(response.body().respInfo.message);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<BillResponse>> call, Throwable e) {
                // Network or conversion failure. The throwable's message is forwarded and may be
                // null.
                callback.onFailue(e.getMessage());
            }
        });
    }

}
