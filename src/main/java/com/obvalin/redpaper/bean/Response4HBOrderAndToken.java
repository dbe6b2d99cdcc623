/*
 * Reply to an order request; Activity4BuyFlow passes it whole to PayLauncher.startOrderPay.
 */
package com.obvalin.redpaper.bean;

public class Response4HBOrderAndToken extends BaseResponseBean {
    private static final long serialVersionUID = 1L;
    public Bean4HBOrderAndToken resp_msg;
}
