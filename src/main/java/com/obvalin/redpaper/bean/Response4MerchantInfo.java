/*
 * Reply naming a merchant. resp_msg holds its number, its name and an operator number, all as
 * strings.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class Response4MerchantInfo extends BaseResponseBean {
    private static final long serialVersionUID = 1L;
    public MerchantInfo resp_msg;

    public static class MerchantInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String mercid;// 商户号
        public String mercname;// 商户名称
        public String oprno;// 操作员/业务号
    }
}
