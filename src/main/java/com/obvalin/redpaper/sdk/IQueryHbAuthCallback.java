package com.obvalin.redpaper.sdk;

/**
 * 当从商户过来的回调
 */
public interface IQueryHbAuthCallback {
    /**
     * 查询失败
     */
    void onFailed(String error);

    /**
     * 查询成功并且 已绑定（可以进行支付接口）
     */
    void onGranted();

    /**
     * 查询成功但 未绑定（先跳转e帮卡，后再跳转）
     */
    void onDenied();

    /**
     * token失败
     */
    void onTokenError();

}
