/*
 * Public-field nested classes mirror the JSON nesting, contractRoot to head and body. Only field
 * names become keys, so renaming a field changes what is sent, while the lower-case class names
 * root, head and body do not.
 */
package com.galratec.module_aboutme.model.gotone;

/**
 * Body of the queryPhoneAndSalesInfo request (GotoneRequestUtil): a contract root holding the signed
 * head and the phone number to query. Serialized to JSON by its field names.
 */
public class SaleInfoRequestBean {
    public root contractRoot;

    public static class root {
        public head head;
        public body body;
    }

    public static class head {
        /** 接口标识 */
        public String apiId;
        /** 渠道编码 */
        public String channelCode;
        /** 请求时间戳 */
        public String reqTime;
        /** 请求签名 */
        public String sign;
        /** 流水号 */
        public String transactionId;
        /** 接口版本 */
        public String version;
    }

    public static class body {
        /** 查询的手机号 */
        public String phoneNo;
    }
}
