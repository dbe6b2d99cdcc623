package com.chinamobile.aisms.sdk;

/**
 * SDK回调接口
 */
@Keep
public interface RequestCallback {

    /**
     * 流程成功回调
     */
    void success();

    /**
     * 流程失败回调
     */
    void failed();
}
