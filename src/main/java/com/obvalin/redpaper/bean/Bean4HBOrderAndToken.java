/*
 * Serializable holder for claiming a red packet through an order: order id and type, number,
 * request time, token, merchant, back URL, and two separate signatures, one over the token and one
 * over the request.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

/**
 * 领取红包订单号及token bean类
 */
public class Bean4HBOrderAndToken implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ordId;// 订单号
    public int ordType;
    public String msisdn;
    public String reqTime;
    public String token;
    public String merchantId;
    public String backUrl;
    public String hbTokenSign; // 签名
    public String sign;		//请求签名

    @Override
    public String toString() {
        return "Bean4HBOrderAndToken [sign=" + sign + ", backUrl=" + backUrl + ", token=" + token + ", ordId=" + ordId + ", msisdn=" + msisdn
                + ", reqTime=" + reqTime + ", merchantId=" + merchantId + ", ordType=" + ordType + ", hbTokenSign=" + hbTokenSign
                + "]";
    }

}
