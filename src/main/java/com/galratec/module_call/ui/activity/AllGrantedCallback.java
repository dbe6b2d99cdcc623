/*
 * Runs once the call permission is granted: it dials the activity's number straight away with an
 * ACTION_CALL intent, then closes the dialog activity.
 */
package com.galratec.module_call.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.ixvono.common.utils.permission.Func;

class AllGrantedCallback extends Func {
    CallClickListener clickListener;

    AllGrantedCallback(CallClickListener clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    protected void call() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // The tel: scheme carries the number in the URI, so a number of 123 becomes tel:123.
        intent.setData(Uri.parse("tel:" + clickListener.activity.number));
        clickListener.activity.startActivity(intent);
        clickListener.activity.finish();
    }
}
