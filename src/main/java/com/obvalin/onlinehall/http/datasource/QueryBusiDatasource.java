/*
 * Queries ScheduleServiceResponse data through one shared instance whose ScheduleServiceApiService
 * comes from RetrofitServiceManger. queryBusiInfo enqueues apiService.queryBusi and sends the
 * inner body for code "10000" or posts a BusinessEvent for "40052". In every other case it reports
 * the server's message or the transport's message through onFailue.
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;

import com.obvalin.onlinehall.eventbus.EventBusUtils;
import com.obvalin.onlinehall.eventbus.event.BusinessEvent;
import com.obvalin.onlinehall.http.api.ScheduleServiceApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.ScheduleServiceResponse;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.ISource;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 业务草案查询的数据源
 */
public class QueryBusiDatasource {

    /**
     * Lazily created; the Context of the first getInstance call is the one used.
     */
    private static QueryBusiDatasource instance;

    private ScheduleServiceApiService apiService;

    private QueryBusiDatasource(Context context) {
        apiService = RetrofitServiceManger.getInstance(context).creatService(ScheduleServiceApiService.class);
    }

    public static QueryBusiDatasource getInstance(Context context) {
        if (instance == null) {
            instance = new QueryBusiDatasource(context);
        }
        return instance;
    }

    public void queryBusiInfo(Map<String, String> querys, final ISource.LoadDataCallback<ScheduleServiceResponse> callback) {
        apiService.queryBusi(querys).enqueue(new Callback<ServerResponse<ScheduleServiceResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<ScheduleServiceResponse>> call, Response<ServerResponse<ScheduleServiceResponse>> response) {
                if (response.body() == null) {
                    // Reached for non-2xx statuses, where Retrofit leaves body() null. The caller
                    // gets the HTTP status text, and the return skips the code checks.
                    callback.onFailue(response.message());
                    return;
                }
                if (response.body().respInfo.code.equals("10000")) {
                    callback.onResponse(response.body().respData.resp_msg.body);
                } else if (response.body().respInfo.code.equals("40052")) {
                    // The caller's callback gets no call for this code.
                    EventBusUtils.post(new BusinessEvent());
                } else {
                    callback.onFailue(response.body().respInfo.message);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<ScheduleServiceResponse>> call, Throwable t) {
                // Transport or conversion failure; the forwarded message may be null.
                callback.onFailue(t.getMessage());
            }
        });
    }
}
