/*
 * Handles the dial button. An empty number only shows a toast and leaves the dialog open.
 * Otherwise it asks for the call permission, and the permission callbacks either dial and close
 * the activity or just close it.
 */
package com.galratec.module_call.ui.activity;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.permission.PermissionUtil;

/**
 * 拨号监听事件
 */
@NBSInstrumented
class CallClickListener implements View.OnClickListener {

    DialogActivity activity;

    CallClickListener(DialogActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the handler on both branches.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (TextUtils.isEmpty(activity.number)) {
            Toast.makeText(activity, "号码为空", Toast.LENGTH_SHORT).show();
        } else {
            // The built request is kept on the activity, and 1 is the request code passed to ask.
            activity.requestObject = PermissionUtil.with(activity)
                    .request(Manifest.permission.CALL_PHONE)
                    .onAllGranted(new AllGrantedCallback(this))
                    .onAnyDenied(new AnyDeniedCallback(this))
                    .onHasAlwaysDenied(new AlwaysDeniedCallback(this))
                    .onResult(new ResultCallback(this))
                    .ask(1);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
