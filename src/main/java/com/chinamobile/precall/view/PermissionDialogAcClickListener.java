/*
 * Handles a click for PermissionDialogAc by launching a follow-up screen chosen from the
 * activity's packageName, className and action fields, and finishes the activity on every path.
 */
package com.chinamobile.precall.view;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PermissionDialogAcClickListener implements View.OnClickListener {
    final PermissionDialogAc activity;

    PermissionDialogAcClickListener(PermissionDialogAc activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent();
        // Nothing is launched unless both package and class are set or an action is set; for
        // example, package set with class and action empty just finishes.
        if( (TextUtils.isEmpty(activity.packageName) || TextUtils.isEmpty(activity.className)) && TextUtils.isEmpty(activity.action)){
            activity.finish();
        } else{
            // A non-empty package and class name make the explicit component win over the action.
            if(!TextUtils.isEmpty(activity.packageName) && !TextUtils.isEmpty(activity.className)){
                ComponentName componentName = new ComponentName(activity.packageName, activity.className);
                intent.setComponent(componentName);
                activity.startActivity(intent);
                activity.finish();
            } else{
                // Reached when package or class is empty but action is not, so the intent carries
                // only the action.
                intent.setAction(activity.action);
                activity.startActivity(intent);
                activity.finish();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
