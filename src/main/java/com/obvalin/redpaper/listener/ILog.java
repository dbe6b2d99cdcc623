/*
 * Logging contract with one method per level, plus one that takes a Throwable, each returning an
 * int.
 */
package com.obvalin.redpaper.listener;

/**
 * 日志接口
 */
public interface ILog {
    int v(String tag, String msg);

    int d(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int e(String tag, String msg);

    int throwable(String tag, String msg, Throwable tr);

}
