/*
 * Callback that reports only whether a notice succeeded or failed, with no data.
 */
package com.obvalin.onlinehall.sdk.interfaces;

public interface INoticeListener {
    void noticeSuccess();
    void noticeFailed();
}
