package com.chinamobile.aisms.sdk;

/**
 * Receives the result of a menu action. MpPopupMenu ignores openSubMenu and forwards the other
 * four to MpMenuItemClickListener.
 */
@Keep2
public interface MpEventListener {

    /**
     * 打开下级菜单
     */
    void openSubMenu();

    /**
     * 打开链接
     * @param name
     * @param url
     */
    void openUrl(String name, String url);

    /**
     * 搜索
     * @param name
     * @param key
     */
    void search(String name, String key);

    /**
     * 统一支付
     * @param productName
     * @param productID
     */
    void charge(String productName, String productID);

    /**
     * 拨打电话
     * @param phoneNumber
     */
    void call(String phoneNumber);
}
