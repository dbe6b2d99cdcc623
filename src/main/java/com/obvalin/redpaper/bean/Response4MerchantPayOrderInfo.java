/*
 * Reply to creating a merchant payment order. resp_msg holds token, tokenid, credt and
 * hbTokenSign, all as strings.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class Response4MerchantPayOrderInfo extends BaseResponseBean {
    private static final long serialVersionUID = 1L;
    public MerchantPayOrder resp_msg;

    public static class MerchantPayOrder implements Serializable {
        private static final long serialVersionUID = 1L;
        public String token;
        public String credt;
        public String tokenid;
        public String hbTokenSign;
    }
}
