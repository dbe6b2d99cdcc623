/*
 * One-method callback; the listener answers each reply with a boolean.
 */
package com.brinofen.ipos2.sys;

/**
 * Receives the reply of a transaction, on the thread that ran it.
 */
public interface ProcessListener {
	boolean onDone(ResponseBean responseBean);
}
