/*
 * Declares the Retrofit endpoint for a balance query; its reply is parsed into the same
 * LoginThreeResponse bean that the login flow uses.
 */
package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BalanceApiService {

    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<LoginThreeResponse>> queryBalance(@FieldMap Map<String, String> params);
}
