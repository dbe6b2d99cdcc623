package com.chinamobile.aisms.sdk;

/**
 * 快应用名称和logo获取的回调接口
 */
@Keep
public interface MpNameLogoCallback {

    /**
     * 获取快应用名称和logo的回调接口
     *
     * @param success 获取结果
     * @param msg     获取结果描述
     * @param data    快应用名称和logo
     */
    void getResult(boolean success, String msg, MpNameLogo data);
}
