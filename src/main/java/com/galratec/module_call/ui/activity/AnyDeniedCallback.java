/*
 * Closes the dialog activity when any requested permission is denied, so no call is dialed.
 */
package com.galratec.module_call.ui.activity;

import com.ixvono.common.utils.permission.DeniedFunc;

class AnyDeniedCallback extends DeniedFunc {
    CallClickListener clickListener;

    AnyDeniedCallback(CallClickListener clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    protected void call(String[] permissions) {
        clickListener.activity.finish();
    }
}
