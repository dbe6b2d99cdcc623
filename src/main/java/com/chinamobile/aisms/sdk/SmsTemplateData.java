/*
 * Carries the result of matching one SMS against a template: ids, type, extracted key/value items,
 * industry and business tags, and the ad data tied to the message. The two ad kinds share the
 * fields of the abstract SmsTemplateAd, and each ad can point back to its parent SmsTemplateData.
 * All fields are public and set directly, with no setters.
 */
package com.chinamobile.aisms.sdk;

import java.util.List;

/**
 * 短信识别模板数据结果
 */
@Keep
public class SmsTemplateData {
    /**
     * 短信模板id
     */
    public String templateId;
    /**
     * 短信模板自定义渲染模板名称
     */
    public String templateName;
    /**
     * 短信模板识别类型
     */
    public int smsTemplateType;
    /**
     * 一条短信内的关键字信息
     */
    public List<SmsKeyInfo> smsKeyInfos;
    /**
     * 行业分类
     */
    public String industryType;
    /**
     * 业务分类
     */
    public String businessType;
    /**
     * 短信图文广告数据
     */
    public SmsTemplateImageTextAd smsTemplateImageTextAd;
    /**
     * 短信文字广告数据
     */
    public List<SmsTemplateTextAd> smsTemplateTextAds;

    /**
     * 短信信息数据
     */
    public MessageData messageData;

    /**
     * One extracted item from the SMS: key is its label, value the extracted text, and index an
     * int position recorded with it.
     */
    @Keep
    public static class SmsKeyInfo{
        public String key;
        public String value;
        public int index;

        @Override
        public String toString() {
            return "SmsKeyInfo{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", index=" + index +
                    '}';
        }
    }

    /**
     * Abstract, so only the image-text and text-only subclasses can be created. The
     * smsTemplateData field points back to the owning result; the subclasses' toString methods
     * leave it out, so printing a result does not loop between parent and ad.
     */
    @Keep
    public static abstract class SmsTemplateAd{
        /**
         * 广告id
         */
        public String adId;
        /**
         * 打开类型
         */
        public int openType;
        /**
         * 外部链接
         */
        public String adUrl;
        /**
         * app包名
         */
        public String appPackageName;
        /**
         * app下载链接
         */
        public String downAppUrl;
        /**
         * 跳转链接
         */
        public String schemeUrl;
        /**
         * 短信结果数据
         */
        public SmsTemplateData smsTemplateData;
    }

    /**
     * The image-text ad adds an image URL, a title and body text to the shared ad fields.
     */
    @Keep
    public static class SmsTemplateImageTextAd extends SmsTemplateAd{
        /**
         * 图片链接
         */
        public String imageUrl;
        /**
         * 广告标题
         */
        public String adTitle;
        /**
         * 广告内容
         */
        public String adContent;

        @Override
        public String toString() {
            // SmsTemplateAd does not override toString, so the super.toString() part appends
            // Object's default class-name-and-hash text.
            return "SmsTemplateImageTextAd{" +
                    "adId='" + adId + '\'' +
                    ", openType=" + openType +
                    ", adUrl='" + adUrl + '\'' +
                    ", appPackageName='" + appPackageName + '\'' +
                    ", downAppUrl='" + downAppUrl + '\'' +
                    ", schemeUrl='" + schemeUrl + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", adTitle='" + adTitle + '\'' +
                    ", adContent='" + adContent + '\'' +
                    "} " + super.toString();
        }
    }

    /**
     * The text-only ad adds just a title; a result can hold a list of these but only one
     * image-text ad.
     */
    @Keep
    public static class SmsTemplateTextAd extends SmsTemplateAd{
        /**
         * 广告标题
         */
        public String adTitle;

        @Override
        public String toString() {
            return "SmsTemplateTextAd{" +
                    "adId='" + adId + '\'' +
                    ", openType=" + openType +
                    ", adUrl='" + adUrl + '\'' +
                    ", appPackageName='" + appPackageName + '\'' +
                    ", downAppUrl='" + downAppUrl + '\'' +
                    ", schemeUrl='" + schemeUrl + '\'' +
                    ", adTitle='" + adTitle + '\'' +
                    "} " + super.toString();
        }
    }

    @Override
    public String toString() {
        // messageData is not included in this output.
        return "SmsTemplateData{" +
                "templateId='" + templateId + '\'' +
                ", templateName='" + templateName + '\'' +
                ", smsTemplateType=" + smsTemplateType +
                ", smsKeyInfos=" + smsKeyInfos +
                ", industryType='" + industryType + '\'' +
                ", businessType='" + businessType + '\'' +
                ", smsTemplateImageTextAd=" + smsTemplateImageTextAd +
                ", smsTemplateTextAds=" + smsTemplateTextAds +
                '}';
    }
}
