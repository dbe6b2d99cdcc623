/*
 * An empty marker contract that declares no callbacks.
 */
package com.ixvono.core.listener;

public interface MultipartyCallCallbackListener {
}
