package com.chinamobile.aisms.sdk;

/**
 * 短信弹框内卡片点击回调接口
 */
@Keep
public interface SmsPopCardClickListener extends SmsCardClickListener{

    /**
     * 关闭按钮点击回调
     */
    void closeBtnClick();
}
