package com.chinamobile.aisms.sdk;

/**
 * 短信内卡片点击回调接口
 */
@Keep
public interface SmsCardClickListener {

    /**
     * 短信卡片点击回调接口
     */
    void openContent(MessageData messageData);

    /**
     * 短信卡片内 复制按钮点击的回调接口
     *
     * @param data 需要复制的内容
     */
    void copyData(String data);

    /**
     * 短信卡片内 电话号码点击的回调接口
     *
     * @param data 电话号码
     */
    void callPhoneNumber(String data);

    /**
     * 发送短信的回调接口
     *
     * @param phoneNumber 短信需要发送到的号码
     * @param data        短信的内容
     */
    void sendSms(String phoneNumber, String data);

    /**
     * 点击链接打开的回调接口
     *
     * @param content     打开的链接地址
     * @param packageName app包名
     * @param downloadUrl app下载链接
     */
    void openUrl(String content, String packageName, String downloadUrl);
}
