/*
 * Reply granting a cash payment token. resp_msg holds the hbToken with its hbTokenSign, the
 * merchant, the request time, the order id and the app name.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class Response4HBCashToken extends BaseResponseBean {
    private static final long serialVersionUID = 1L;
    public HBCashToken resp_msg;

    public static class HBCashToken implements Serializable {
        private static final long serialVersionUID = 1L;
        public String hbToken;
        public String merchantId;
        public String reqTime;
        public String hbTokenSign;
        public String hbOrderid;
        public String appName;
    }
}
