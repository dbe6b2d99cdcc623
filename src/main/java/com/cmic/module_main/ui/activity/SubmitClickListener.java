/*
 * Click handler for a permission list's submit button: it disables the button, copies each item's
 * permission string into an array in list order, and passes that array to the activity's
 * request-and-start method, with the whole step wrapped in click trace enter and exit calls.
 */
package com.cmic.module_main.ui.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
class SubmitClickListener implements View.OnClickListener {

    final PermissionListActivity activity;
    final ArrayList items;

    SubmitClickListener(PermissionListActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Disabled before the request so later taps do nothing; nothing in this listener turns it
        // back on.
        activity.mTvSubmit.setEnabled(false);
        int len = items.size();
        String[] permissions = new String[len];
        for (int i = 0; i < len; i++) {
            // The raw list is cast per element, so an element that is not an Item throws
            // ClassCastException.
            PermissionListActivity.Item item = (PermissionListActivity.Item) items.get(i);
            permissions[i] = item.permission;
        }
        activity.requestPermissionsAndStartService(permissions);
        NBSEventTraceEngine.onClickEventExit();
    }
}
