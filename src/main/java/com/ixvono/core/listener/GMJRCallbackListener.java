/*
 * Callback contract for group events: groups added, removed or updated, results of group and HTTP
 * group operations, and a group-list subscription result with its list version.
 */
package com.ixvono.core.listener;

import com.zenrimex.rcs.jrsdk.JRGroupHttpItem;
import com.zenrimex.rcs.jrsdk.JRGroupItem;
import java.util.ArrayList;

/**
 * Told of the JR SDK's group management events.
 */
public interface GMJRCallbackListener {

    void onGroupAdd(final JRGroupItem jrGroupItem);

    void onGroupRemove(final JRGroupItem jrGroupItem);

    void onGroupUpdate(final JRGroupItem jrGroupItem, final boolean isFully);

    void onGroupOperationResult(int operationType, boolean succeed, int reason, final JRGroupItem item, Object cookie);

    void onGroupListSubResult(boolean succeed, final ArrayList<JRGroupItem> groupList, int groupListVersion);

    void onGroupHttpOperationlResult(int operationType, boolean succeed, int reason, final JRGroupHttpItem item);
}
