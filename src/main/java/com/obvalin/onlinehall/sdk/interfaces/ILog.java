/*
 * Logging contract with one method per level and one taking a Throwable, each returning int.
 */
package com.obvalin.onlinehall.sdk.interfaces;

public interface ILog {
    int v(String verboseLog, String message);

    int d(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int e(String tag, String msg);

    int throwable(String tag, String msg, Throwable tr);
}
