/*
 * Declares a card-payment endpoint whose reply envelope carries only ServerResponse.RespInfo, so
 * callers get a status and message rather than a data payload.
 */
package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 刷卡支付接口
 */

public interface CardPayApiService {

    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<ServerResponse.RespInfo>> cardPay(@FieldMap Map<String, String> params);

}
