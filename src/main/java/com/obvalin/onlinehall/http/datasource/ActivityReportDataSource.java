/*
 * Posts activity reports through one lazily created instance that holds a Retrofit service from
 * RetrofitServiceManger. Each request is enqueued, so the result arrives later in the Retrofit
 * callback. That callback unwraps the server envelope and either calls the caller's
 * ISource.LoadDataCallback or posts a BusinessEvent on the event bus.
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;

import com.obvalin.onlinehall.eventbus.event.BusinessEvent;
import com.obvalin.onlinehall.eventbus.EventBusUtils;
import com.obvalin.onlinehall.http.api.ActivityReportApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.ActivityReportResponse;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.LogUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上报服务器接口
 */
public class ActivityReportDataSource {

    private final String TAG = "Online_Hall_ActivityReportDataSource"; // log tag
    /**
     * Set by the first getInstance call and never reset here; a Context passed on any later call
     * is ignored.
     */
    private static ActivityReportDataSource instance;
    private ActivityReportApiService activityReportApiService;

    /**
     * Private, so getInstance is the only way in; the service proxy is built once here and reused
     * by every report.
     */
    private ActivityReportDataSource(Context context) {
        activityReportApiService = (ActivityReportApiService) RetrofitServiceManger.getInstance(context)
                .creatService(ActivityReportApiService.class);
    }

    public static ActivityReportDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityReportDataSource(context);
        }
        return instance;
    }

    /**
     * 上报活动数据
     */
    public void getActivityReports(Map<String, String> paramsInfo,
                              final ISource.LoadDataCallback<ActivityReportResponse> callback) {
        // enqueue returns at once; the anonymous Callback below runs when the HTTP exchange
        // finishes or fails.
        activityReportApiService.getActivityReport(paramsInfo).enqueue(new Callback<ServerResponse<ActivityReportResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<ActivityReportResponse>> call, Response<ServerResponse<ActivityReportResponse>> response) {
                // A missing body is reported through onFailue. Otherwise only code "10000" reaches
                // the callback, with respData.resp_msg.body. "40052" is broadcast as a BusinessEvent
                // instead of calling back, and any other code reports the server's message.
                if (response.body() == null) {
                    callback.onFailue(response.message());
                    return;
                }
                if(response.body().respInfo.code.equals("10000")) {
                    LogUtil2.debug(TAG, "和飞信  上报数据getWebViews response = " + response.body().respData);
                    callback.onResponse(response.body().respData.resp_msg.body);
                }else if ("40052".equals(response.body().respInfo.code)){
                    // The event is posted without setting anything from the response, so
                    // subscribers only learn that this code came back.
                    BusinessEvent event = new BusinessEvent();
                    EventBusUtils.post(event);
                } else {
                    callback.onFailue(response.body().respInfo.message);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<ActivityReportResponse>> call, Throwable t) {
                // Transport or parsing errors land here; Throwable.getMessage() can be null, and
                // it is then passed on unchanged.
                callback.onFailue(t.getMessage());
            }
        });
    }

}
