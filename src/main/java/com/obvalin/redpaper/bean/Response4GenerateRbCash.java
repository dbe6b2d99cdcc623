/*
 * Reply to creating a cash red packet. resp_msg carries the hbToken and hbTokenSign, the merchant,
 * the request time and the order session, all as strings.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class Response4GenerateRbCash extends BaseResponseBean {
    private static final long serialVersionUID = 1L;
    public GenerateRbCashInfo resp_msg;

    public static class GenerateRbCashInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String hbToken;
        public String merchantId;
        public String reqTime;
        public String orderSessionId;
        public String hbTokenSign;
        public String rbxml;// 红包消息体（支付成功后发出）
    }
}
