/*
 * Receives a payment result string through the payment library's callback and forwards it
 * unchanged to the handler held by the PayCallbackHolder singleton.
 */
package com.obvalin.redpaper.hebao.callback;

import android.content.Context;

import com.brinofen.ipos2.interf.PayResultCallback;

import java.io.Serializable;

public class PayBack implements PayResultCallback, Serializable {

	private static final long serialVersionUID = 1L;

	Context context;

	@Override
	public void payResult(String result) {
		PayCallbackHolder.getInstance().payResultHandler.payResult(result);
	}
}
