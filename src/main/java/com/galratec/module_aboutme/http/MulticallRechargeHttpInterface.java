package com.galratec.module_aboutme.http;

import android.content.Context;

/**
 * 充值购买接口
 */
public interface MulticallRechargeHttpInterface {

    /**
     * http请求的回调接口。
     * 成功：
     * String result是访问成功的数据String，
     * 失败：
     * String reason是访问失败的原因。
     */
    interface PayResultListener{
        /**
         * In MulticallRechargeHttpImpl, result is the raw response body, passed only when
         * ResultCode is "0". Response callbacks arrive on an OkHttp worker thread.
         */
        void onSuccess(String result);
        /**
         * reason can be the server's Desc text (possibly null), an HTTP status code, an
         * IOException message, or the auth failure text with its error code.
         */
        void onFail(String reason);
    }

    /**
     * 1、查询业务包剩余时长 成功返回对应json结果，需要自己解析json。
     *
     * @param mContext     上下文
     * @param isCMCCUrl 请求查询地址
     * @param version      版本号
     * @param accessType   接入类型
     * @param channelType  通道类型
     * @param msisdn       请求用户手机号
     * @param listener     http请求结果回调接口
     */
    void queryDuration(Context mContext, String isCMCCUrl, String version, String accessType, String channelType, String msisdn, PayResultListener listener);

    /**
     * 2、获取历史订购记录查询 成功返回对应json结果，需要自己解析json。
     *
     * @param mContext
     * @param isCMCCUrl        请求查询地址
     * @param version
     * @param accessType
     * @param channelType
     * @param msisdn
     * @param startTime
     * @param endTime
     * @param listener        http请求结果回调接口
     */
    void queryPayHistory(Context mContext, String isCMCCUrl, String version, String accessType, String channelType, String msisdn, String startTime, String endTime, PayResultListener listener);

    /**
     * 3、订单信息查询 成功返回对应json结果，需要自己解析json。
     *
     * @param mContext
     * @param isCMCCUrl 请求查询地址
     * @param version
     * @param accessType
     * @param operType
     * @param channelType
     * @param msisdn
     * @param packageID
     * @param listener    http请求结果回调接口
     */
    void queryOrderHistory(Context mContext, String isCMCCUrl, String version, String accessType, String operType, String channelType, String msisdn, String packageID, PayResultListener listener);

    /**
     * Queries the product list for versionID. Like the other queries, it returns the raw JSON on
     * success and the caller must parse it.
     */
    void queryProducts(Context mContext, String isCMCCUrl, String version, String accessType, String msisdn, String channelType, String versionID, PayResultListener listener);

    /**
     * 4、业务预订预退订查询接口 成功返回对应json结果，需要自己解析json。
     *
     * @param mContext
     * @param isCMCCUrl 请求查询地址
     * @param version
     * @param accessType
     * @param payCode
     * @param channelType
     * @param msisdn
     * @param appId
     * @param appKey
     * @param orderCount
     * @param nextCycle
     * @param openTime
     * @param listener    http请求结果回调接口
     */
    void preOrderProduct(Context mContext, String isCMCCUrl, String version, String appId, String accessType, String appKey, String msisdn, String channelType, String payCode,  String orderCount, String nextCycle, String openTime, PayResultListener listener);

    /**
     * 5、订购确认接口 成功返回对应json结果，需要自己解析json。
     *
     * @param mContext
     * @param isCMCCUrl 请求查询地址
     * @param version
     * @param accessType
     * @param apId
     * @param appId
     * @param payCode
     * @param payWap
     * @param msisdn
     * @param payWay
     * @param apUserId
     * @param apTransactionId 外部交易号
     * @param listener    http请求结果回调接口
     */
    void order(Context mContext, String isCMCCUrl, String version, String accessType, String apTransactionId, String apId, String appId, String payCode, String payWay, String payWap, String apUserId, String msisdn, PayResultListener listener);
}
