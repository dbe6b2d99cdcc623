/*
 * Opens the target carried by the card dialog activity. It uses an explicit component when both
 * package and class names are set, otherwise an implicit intent by action, and with neither it
 * only closes the dialog.
 */
package com.galratec.module_call.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Action打开监听事件
 */
@NBSInstrumented
class OpenActionClickListener implements View.OnClickListener {
    CardDialogActivity activity;

    OpenActionClickListener(CardDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent();
        // The outer test passes when either the full package and class pair or an action exists,
        // so a package name without a class name and with no action falls through to the plain
        // finish.
        if ((!TextUtils.isEmpty(activity.packageName) && !TextUtils.isEmpty(activity.className))
                || !TextUtils.isEmpty(activity.action)) {
            // A non-empty package and class name take priority, so when both are set the action is ignored.
            // Every branch finishes the activity.
            if (!TextUtils.isEmpty(activity.packageName) && !TextUtils.isEmpty(activity.className)) {
                ComponentName componentName = new ComponentName(activity.packageName, activity.className);
                intent.setComponent(componentName);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // At this point the package or class name is missing, so the action alone picks
                // the receiver.
                intent.setAction(activity.action);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
