/*
 * Holds recharge orders as a list of months, each month carrying its own list of orders, all
 * filled from the server's answer.
 */
package com.obvalin.onlinehall.http.response.bean.recharge;

import java.util.List;

/**
 * Answer to getRechargeOrderList: the orders grouped by month.
 */
public class RechargeOrderListResponse {

    public List<RechargeMonthOrder> rechargeMonthOrders;

    /**
     * Has no toString, so the outer toString prints each month only as class name and hash code.
     */
    public static class RechargeMonthOrder {
        /** "yyyy-MM". */
        public String rechargeMonth;
        public List<RechargeOrderInfo> rechargeOrders;
    }

    public static class RechargeOrderInfo {
        public String rechargeOrderId;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String createTime;
        /** 1 phone bill, 2 data. */
        public int rechargeType;
        /** In hundredths of a yuan. */
        public long resourceAmount;
        public String mobileNo;
        /** 0-11, see RechargeOrderAdapter. */
        public int rechargeStatus;
    }

    @Override
    public String toString() {
        return "RechargeOrderListResponse [rechargeMonthOrders=" + rechargeMonthOrders + "]";
    }
}
