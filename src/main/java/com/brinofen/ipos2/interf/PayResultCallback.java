/*
 * Single-method callback; the whole result arrives as one string.
 */
package com.brinofen.ipos2.interf;

/**
 * Receives the cashier's result, the &lt;RESULT&gt; XML of ResultBean.
 */
public interface PayResultCallback {
	void payResult(String result);
}
