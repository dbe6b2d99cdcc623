/*
 * Process-wide single holder of one handler. Each setPayResultHandler call replaces the previous
 * handler, so only the most recent one is kept.
 */
package com.obvalin.redpaper.hebao.callback;

/**
 * Holds the handler of the pending cashier payment (set before the cashier starts, read by PayBack).
 */
public class PayCallbackHolder {
    private static PayCallbackHolder instance;
    public PayResultHandler payResultHandler;

    protected PayCallbackHolder() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized PayCallbackHolder getInstance() {
        if (instance == null) {
            instance = new PayCallbackHolder();
        }
        return instance;
    }

    public void setPayResultHandler(PayResultHandler handler) {
        payResultHandler = handler;
    }
}
