package com.chinamobile.aisms.sdk;

/**
 * Host callback for menu actions. MpPopupMenu forwards these from MpEventListener only when a
 * listener is set.
 */
@Keep2
public interface MpMenuItemClickListener {

    /**
     * 打开链接
     *
     * @param name
     * @param url
     */
    void openUrl(String name, String url);

    /**
     * 搜索
     *
     * @param name
     * @param key
     */
    void search(String name, String key);

    /**
     * 统一支付
     *
     * @param productName
     * @param productID
     */
    void charge(String productName, String productID);

    /**
     * 拨打电话
     *
     * @param phoneNumber
     */
    void call(String phoneNumber);
}
