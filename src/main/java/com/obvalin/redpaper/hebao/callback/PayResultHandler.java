/*
 * Receives the raw payment result string that PayBack forwards.
 */
package com.obvalin.redpaper.hebao.callback;

public interface PayResultHandler {
	void payResult(String result);
}
