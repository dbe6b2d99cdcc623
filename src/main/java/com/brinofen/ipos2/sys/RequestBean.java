/*
 * Subclasses supply these three values; the base holds no state of its own beyond the serial
 * version id.
 */
package com.brinofen.ipos2.sys;

import java.io.Serializable;

/**
 * One cashier transaction: its key (the TXNCD, which also picks the URL in Address.getUrl), the
 * signed XML message and the parser for the reply.
 */
public abstract class RequestBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract String getRequestKey();

	public abstract String getRequestStr();

	public abstract TextMessageParser getMessageParser();
}
