/*
 * Declares a single business-query endpoint that posts form fields to the base URL and parses the
 * reply into ScheduleServiceResponse.
 */
package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.ScheduleServiceResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * ScheduleServiceApiService接口
 */

public interface ScheduleServiceApiService {

    /**
     * Calling this only builds the Call; nothing is sent until execute or enqueue is called on it.
     */
    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<ScheduleServiceResponse>> queryBusi(@FieldMap Map<String, String> params);
}
