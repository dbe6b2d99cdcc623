package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.ActivityReportResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 活动上报接口
 */
public interface ActivityReportApiService {

    /**
     * 活动上报接口
     */
    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<ActivityReportResponse>> getActivityReport(@FieldMap Map<String, String> params);

}
