package com.obvalin.redpaper.sdk;

/**
 * 当从商户过来的帮卡回调
 */
public interface IAddHbAuthCallback {
    /**
     *  添加成功
     */
    void onSuccess();

    /**
     * 添加失败
     * @param error 错误信息
     */
    void onFailed(String error);


}
