package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.IcmBannersResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * ICM Banners接口
 */
public interface BannersApiService {

    /**
     * 获取ICM Banners信息
     */
    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<IcmBannersResponse>> getIcmBanners(@FieldMap Map<String, String> params);

}
