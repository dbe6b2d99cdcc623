package com.zenrimex.rcs.jrsdk;

import java.util.ArrayList;

/** Stand-in for the JR SDK's group callback (vendor SDK, not available): the events JRGroup reports. */
public interface JRGroupCallback {
    void onGroupAdd(JRGroupItem item);

    void onGroupRemove(JRGroupItem item);

    void onGroupUpdate(JRGroupItem item, boolean isFully);

    void onGroupOperationResult(int operationType, boolean succeed, int reason, JRGroupItem item, Object cookie);

    void onGroupListSubResult(boolean succeed, ArrayList<JRGroupItem> groupList, int groupListVersion);

    void onGroupHttpOperationlResult(int operationType, boolean succeed, int reason, JRGroupHttpItem item);
}
