/*
 * Closes the dialog activity when the call permission has been permanently denied, so no call is
 * attempted and the dialog does not stay open.
 */
package com.galratec.module_call.ui.activity;

import com.ixvono.common.utils.permission.DeniedFunc;

class AlwaysDeniedCallback extends DeniedFunc {
    CallClickListener clickListener;

    AlwaysDeniedCallback(CallClickListener clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    protected void call(String[] permissions) {
        clickListener.activity.finish();
    }
}
