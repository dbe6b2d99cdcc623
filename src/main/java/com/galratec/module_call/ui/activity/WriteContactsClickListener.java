/*
 * Handles the save-to-contacts button: with write-contacts permission it saves at once, and
 * without it the click only raises the system permission prompt and saves nothing.
 */
package com.galratec.module_call.ui.activity;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 写入联系人监听事件
 */
@NBSInstrumented
class WriteContactsClickListener implements View.OnClickListener {
    CardDialogActivity activity;

    WriteContactsClickListener(CardDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.lacksPermission(activity, Manifest.permission.WRITE_CONTACTS)) {
            String[] strings_persimmions = {Manifest.permission.WRITE_CONTACTS};
            // Request code 0x00 identifies this request in the activity's permission result.
            ActivityCompat.requestPermissions(activity, strings_persimmions, 0x00);
        } else {
            activity.save();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
