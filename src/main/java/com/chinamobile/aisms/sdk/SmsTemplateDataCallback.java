package com.chinamobile.aisms.sdk;

/**
 * 短信回调接口类，可在对应方法内，返回识别后的自定义渲染模板数据结果
 */
@Keep
public interface SmsTemplateDataCallback {

    /**
     * 识别后返回自定义渲染模板数据结果
     * @param smsTemplateData 模板识别后的数据结果
     */
    void updateTemplateData(SmsTemplateData smsTemplateData);
}
