/*
 * Implementers receive one of three calls: success with a JSON string, order end, or failure with
 * a message.
 */
package com.obvalin.redpaper.sdk;

/**
 * Result of a third-party order payment (SdkInitManager4Red.payForThirdPartyBusiness).
 */
public interface IPayCallback {
    void onPaidSuccess(String json);

    void onOrderTheEnd();

    void onPaidFailed(String message);
}
