/*
 * Dials a number picked from a list: tapping the item at a given position prefixes the stored
 * number with a code built from that position, places a normal call, then closes the screen.
 */
package com.galratec.module_call.ui.callrecords.detail;

import android.os.Bundle;

import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.galratec.module_call.ui.adapter.FuhaoDialogrAdapter;

class FuhaoDialListener implements FuhaoDialogrAdapter.OnAndMultiNumberClickListener {
    final FuhaoSelectActivity activity;
           final Bundle bundle;

    FuhaoDialListener(FuhaoSelectActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle ;

    }

    @Override
    public void clickAndMultiNumber(int position) {

        // The prefix ends in the 1-based position, so position 0 gives "125831" and position 2
        // gives "125833"; the full number is this prefix followed by the bundle's PURE_NUMBER.
        final String fuhao = "12583" + (position + 1);
        CallRecordsUtils.normalCall(activity, fuhao + bundle.getString("PURE_NUMBER"));
        activity.finish();
    }
}
