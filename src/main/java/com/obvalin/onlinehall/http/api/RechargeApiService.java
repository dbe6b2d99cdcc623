/*
 * Declares the recharge endpoints for the gear list, order creation, the order list and order
 * detail, each posting a form map to the same "." path and yielding an unstarted Retrofit Call.
 */
package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeGearResponse;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderDetailResponse;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderListResponse;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Nothing in the path or encoding differs between the four methods, so the requests built here
 * differ only in the caller's map; Retrofit rejects a FieldMap that contains null keys or values.
 */
public interface RechargeApiService {

    /**
     * 获取充值档位
     */
    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<RechargeGearResponse>> getRechargeGears(@FieldMap Map<String, String> params);

    /**
     * 生成充话费订单
     */
    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<RechargeOrderResponse>> generateRechargeOrder(@FieldMap Map<String, String> params);


    /**
     * 获取充值订单列表
     */
    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<RechargeOrderListResponse>> getRechargeOrderList(@FieldMap Map<String, String> params);

    /**
     * 获取充值订单详情
     */
    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<RechargeOrderDetailResponse>> getRechargeOrderDetail(@FieldMap Map<String, String> params);



}
