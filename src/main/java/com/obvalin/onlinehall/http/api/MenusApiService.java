package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.IcmMenusResponse;
import com.obvalin.onlinehall.http.response.bean.MessageResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * ICM Menus接口
 */
public interface MenusApiService {

    /**
     * 获取ICM Menus信息
     */
    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<IcmMenusResponse>> getIcmMenus(@FieldMap Map<String, String> params);

    /**
     * 获取消息
     */
    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<MessageResponse>> getMessages(@FieldMap Map<String, String> params);


}
