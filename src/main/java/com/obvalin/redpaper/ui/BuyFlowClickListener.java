/*
 * Handles the buy button of Activity4BuyFlow. It checks that a gear with a price is selected,
 * shows a loading dialog and asks DataManager for an order and token priced from the gear. The
 * result goes to the activity's own succListener and errorListener. The click is bracketed by
 * trace enter and exit calls, and every return path must keep them paired.
 */
package com.obvalin.redpaper.ui;

import android.text.TextUtils;
import android.view.View;

import com.obvalin.red.R;
import com.obvalin.redpaper.utils.BuryingPointUtil;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The annotation marks the class for the tracing library whose enter and exit calls appear in
 * onClick.
 */
@NBSInstrumented
class BuyFlowClickListener implements android.view.View.OnClickListener {
    /**
     * The gear (mGearInfo), the two listeners and the dialog and toast helpers are all read from
     * this activity when the click happens.
     */
    final Activity4BuyFlow activity;

    BuyFlowClickListener(Activity4BuyFlow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        // Without a gear or with an empty price, a toast is shown and no order is placed. The
        // trace exit must also run on this early return so every onClickEventEnter stays paired.
        if ((activity.mGearInfo == null) || (TextUtils.isEmpty(activity.mGearInfo.prc))) {
            activity
                    .showToast(activity
                            .getString(R.string.red_sdk_login_failed));
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // The dialog is raised before the request, so the activity's listeners are the ones left
        // to close it.
        activity.showLoadingDialog(R.string.dealing);
        // Only the integer part of the price is used and scaled by 100, so "5.00" gives 500 and
        // "5.90" also gives 500.
        String priceParts[] = activity.mGearInfo.prc.split("\\.");
        LogF.d("RPSDK_Activity4BuyFlow", (new StringBuilder()).append("prcs.length = ")
                .append(priceParts.length).toString());
        // A price with no dot, such as "12", splits into one part and gives 1200.
        int i = 100 * Integer.parseInt(priceParts[0]);
        // The amount goes out as an int in the hundredfold unit computed above, never as the price
        // text.
        DataManager.getOrderAndToken(activity, i, activity.succListener, activity.errorListener);
        // The tracking point is recorded once the order request has been started, not when it
        // succeeds.
        BuryingPointUtil.buryintPoint(activity, "RED_FLOW_BUY_PAY_ORDER_CLICK");
        NBSEventTraceEngine.onClickEventExit();
    }
}
