/*
 * Declares a sign-in endpoint; each map entry becomes one form field in a POST to the Retrofit
 * base URL, and the reply is parsed into LoginResponse.
 */
package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.LoginResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApiService {

    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<LoginResponse>> signIn(@FieldMap Map<String, String> params);
}
