/*
 * Holds the id the server assigns to a newly created recharge order; toString prints it for logs.
 */
package com.obvalin.onlinehall.http.response.bean.recharge;

/**
 * Answer to generateRechargeOrder: the id of the new order.
 */
public class RechargeOrderResponse {

    public String rechargeOrderId;

    @Override
    public String toString() {
        return "RechargeOrderResponse [rechargeOrderId=" + rechargeOrderId + "]";
    }
}
