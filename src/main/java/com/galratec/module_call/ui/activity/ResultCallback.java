/*
 * Permission-result handler that reaches the dialog activity through the CallClickListener it is
 * given, and finishes that activity once results arrive.
 */
package com.galratec.module_call.ui.activity;

import com.ixvono.common.utils.permission.ResultFunc;

class ResultCallback extends ResultFunc {
    /**
     * Must be non-null, with its activity set, before call runs, because call dereferences both.
     */
    CallClickListener clickListener;

    ResultCallback(CallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void call(String[] permissions, int[] grantResults) {
        // Closes the dialog whatever the grant results contain.
        clickListener.activity.finish();
    }
}
