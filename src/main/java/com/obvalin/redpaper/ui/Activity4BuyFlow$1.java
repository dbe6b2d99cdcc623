package com.obvalin.redpaper.ui;

import android.text.TextUtils;
import android.view.View;

import com.obvalin.red.R;
import com.obvalin.redpaper.utils.BuryingPointUtil;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class Activity4BuyFlow$1 implements android.view.View.OnClickListener {
    final Activity4BuyFlow this$0;

    Activity4BuyFlow$1(Activity4BuyFlow this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        // Without a gear or with an empty price, a toast is shown and no order is placed. The
        // trace exit must also run on this early return so every onClickEventEnter stays paired.
        if ((this$0.mGearInfo == null) || (TextUtils.isEmpty(this$0.mGearInfo.prc))) {
            this$0
                    .showToast(this$0
                            .getString(R.string.red_sdk_login_failed));
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        this$0.showLoadingDialog(R.string.dealing);
        // Only the integer part of the price is used and scaled by 100, so "5.00" gives 500 and
        // "5.90" also gives 500.
        String as[] = this$0.mGearInfo.prc.split("\\.");
        LogF.d("RPSDK_Activity4BuyFlow", (new StringBuilder()).append("prcs.length = ")
                .append(as.length).toString());
        int i = 100 * Integer.parseInt(as[0]);
        DataManager.getOrderAndToken(this$0, i, this$0.succListener, this$0.errorListener);
        // The tracking point is recorded once the order request has been started, not when it
        // succeeds.
        BuryingPointUtil.buryintPoint(this$0, "RED_FLOW_BUY_PAY_ORDER_CLICK");
        NBSEventTraceEngine.onClickEventExit();
    }
}
