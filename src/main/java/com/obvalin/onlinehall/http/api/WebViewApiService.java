package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.WebViewResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * H5 Webview管理接口
 */
public interface WebViewApiService {

    /**
     * 获取H5页面信息
     */
    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<WebViewResponse>> getWebViews(@FieldMap Map<String, String> params);

}
