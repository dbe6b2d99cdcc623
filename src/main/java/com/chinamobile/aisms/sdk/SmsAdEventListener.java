package com.chinamobile.aisms.sdk;

/**
 * 短信内卡片点击回调接口
 */
@Keep
public interface SmsAdEventListener {

    /**
     * 短信广告内卡片点击回调接口
     *
     * @param openType 打开类型
     * @param url 外部链接
     * @param appId 应用ID
     */
    void openUrl(int openType, String url, String appId);
}
