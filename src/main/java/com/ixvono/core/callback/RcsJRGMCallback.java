/*
 * Relays every group event from JRGroupCallback to one GMJRCallbackListener: groups added, removed
 * or updated, operation and HTTP operation results, and group list subscription results. Each
 * callback makes one listener call with the same arguments in the same order. No event is
 * filtered, reordered or altered, so the listener sees exactly what the SDK reports.
 */
package com.ixvono.core.callback;

import com.ixvono.core.listener.GMJRCallbackListener;
import com.zenrimex.rcs.jrsdk.JRGroupCallback;
import com.zenrimex.rcs.jrsdk.JRGroupHttpItem;
import com.zenrimex.rcs.jrsdk.JRGroupItem;

import java.util.ArrayList;

/**
 * Hands JRGroup's group management events to a GMJRCallbackListener.
 */
public class RcsJRGMCallback implements JRGroupCallback {

    /**
     * Set once by the constructor and dereferenced by every callback without a null check, so
     * passing null makes the first event throw a NullPointerException.
     */
    private final GMJRCallbackListener mListener;

    public RcsJRGMCallback(GMJRCallbackListener listener) {
        mListener = listener;
    }

    @Override
    public void onGroupAdd(JRGroupItem item) {
        mListener.onGroupAdd(item);
    }

    @Override
    public void onGroupRemove(JRGroupItem item) {
        mListener.onGroupRemove(item);
    }

    @Override
    public void onGroupUpdate(JRGroupItem item, boolean isFully) {
        mListener.onGroupUpdate(item, isFully);
    }

    @Override
    public void onGroupOperationResult(int operationType, boolean succeed, int reason, JRGroupItem item, Object cookie) {
        mListener.onGroupOperationResult(operationType, succeed, reason, item, cookie);
    }

    @Override
    public void onGroupListSubResult(boolean succeed, ArrayList<JRGroupItem> groupList, int groupListVersion) {
        // groupList is handed over as the same ArrayList object, not a copy.
        mListener.onGroupListSubResult(succeed, groupList, groupListVersion);
    }

    @Override
    public void onGroupHttpOperationlResult(int operationType, boolean succeed, int reason, JRGroupHttpItem item) {
        mListener.onGroupHttpOperationlResult(operationType, succeed, reason, item);
    }
}
