/*
 * Recharge outcome: success content, failure error code, and a separate order-finished signal.
 */
package com.obvalin.onlinehall.sdk.interfaces;

public interface IRechargeListener {
    void onSuccess(String content);
    void onFailed(String errCode);
    void onOrderTheEnd();
}
