/*
 * Single-method callback, finishLoadSms, for signalling that a cache load has finished.
 */
package com.chinamobile.aisms.sdk;

/**
 * 更新缓存回调
 */
@Keep2
public interface LoadSmsCallback {

    void finishLoadSms();
}
