/*
 * Has no state of its own and calls through to PayCallbackHolder.getInstance every time.
 */
package com.obvalin.redpaper.hebao.callback;

/**
 * The same holder as PayCallbackHolder under the name the strategies use.
 */
public class PayResultManager {

    public static PayCallbackHolder getInstance() {
        return PayCallbackHolder.getInstance();
    }
}
