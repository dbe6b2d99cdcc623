/*
 * Declares a package-margin query; its reply is parsed as LoginThreeResponse, the bean the balance
 * and login endpoints also use.
 */
package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MarginQueryApiService {

    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<LoginThreeResponse>> queryPackagesMargin(@FieldMap Map<String, String> params);
}
