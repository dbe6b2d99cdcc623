/*
 * Declares five form-encoded POST endpoints for login, notice reporting, user info and H5 login
 * parameters. All of them post to the same path ".", so nothing in the path tells the operations
 * apart.
 */
package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.LoginH5Response;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.http.response.bean.NoticeShowedResponse;
import com.obvalin.onlinehall.http.response.bean.UserInfoResponse;
import com.obvalin.onlinehall.http.retrofit.CustomCall;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginThreeApiService {

    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<LoginThreeResponse>> LoginBlanaceFlow(@FieldMap Map<String, String> params);

    /**
     * Sends the same request as LoginBlanaceFlow, but returns a CustomCall so the caller can use
     * CustomCallback's per-category error hooks.
     */
    @FormUrlEncoded
    @POST(".")
    CustomCall<ServerResponse<LoginThreeResponse>> LoginBlanaceFlowCustom(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<NoticeShowedResponse>> noticeServer(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<UserInfoResponse>> queryUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<LoginH5Response>> loginH5(@FieldMap Map<String, String> params);


}
