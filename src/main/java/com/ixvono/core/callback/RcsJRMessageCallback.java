/*
 * Passes the three JRMessage events (send result, revoke result and received message) straight to
 * one BusinessJRMsgCbListener, and keeps that listener reachable through getListener.
 */
package com.ixvono.core.callback;

import com.zenrimex.rcs.jrsdk.JRMessageCallback;
import com.zenrimex.rcs.jrsdk.JRMessageItem;
import com.ixvono.business.listener.BusinessJRMsgCbListener;

/**
 * Holds the JR message listener among JRMessage's callbacks.
 */
public class RcsJRMessageCallback implements JRMessageCallback {

    private final BusinessJRMsgCbListener mListener;

    public RcsJRMessageCallback(BusinessJRMsgCbListener listener) {
        mListener = listener;
    }

    /**
     * Returns the instance given to the constructor, which never changes because the field is
     * final.
     */
    public BusinessJRMsgCbListener getListener() {
        return mListener;
    }

    @Override
    public void onMessageSendResult(JRMessageItem item, boolean succeed) {
        mListener.onMessageSendResult(item, succeed);
    }

    @Override
    public void onMessageRevokeResult(JRMessageItem item, boolean succeed) {
        mListener.onMessageRevokeResult(item, succeed);
    }

    @Override
    public void onMessageRecv(JRMessageItem item) {
        mListener.onMessageRecv(item);
    }
}
