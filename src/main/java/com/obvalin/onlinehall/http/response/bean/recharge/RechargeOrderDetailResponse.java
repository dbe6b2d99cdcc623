/*
 * Holds the one recharge order the server returns: its id, creation time, type, amount, data
 * label, mobile number and status.
 */
package com.obvalin.onlinehall.http.response.bean.recharge;

/**
 * Answer to getRechargeOrderDetail.
 */
public class RechargeOrderDetailResponse {

    public RechargeOrderDetail rechargeOrderDetail;

    /**
     * Has no toString of its own, so the outer toString shows it only as class name and hash code.
     */
    public static class RechargeOrderDetail {
        public String rechargeOrderId;
        public String createTime;
        public int rechargeType;
        /** In hundredths of a yuan. */
        public long resourceAmount;
        public String resourceData;
        public String mobileNo;
        public int rechargeStatus;
    }

    @Override
    public String toString() {
        return "RechargeOrderDetailResponse [rechargeOrderDetail=" + rechargeOrderDetail + "]";
    }
}
