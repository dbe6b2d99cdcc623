/*
 * Host-side hooks: one read-only flag and one sink for log text.
 */
package com.brinofen.ipos2.interf;

/**
 * Handed in by the app that opens the cashier: its debug switch and where the cashier's log goes.
 */
public interface PayCallback {
	boolean getDEBUGFLAG();

	void setLog(String log);
}
