package com.obvalin.redpaper.ui;

import com.obvalin.red.R;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.UIUtils;
import com.redpaper.volley.VolleyError;

/**
 * Error listener for the available-flow query. It follows the same one-retry rule as the success
 * listener.
 */
class Activity4MainArea$9 implements com.redpaper.volley.Response.ErrorListener {
    final Activity4MainArea this$0;
    final int val$index;

    Activity4MainArea$9(Activity4MainArea this$0, int index) {
        this.this$0 = this$0;
        this.val$index = index;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        int i = val$index;
        // The retry map is cleared before the next attempt is made.
        DataManager.clearRetryMap();
        // The network toast appears on every failure, including the first one that is retried.
        UIUtils.showToast(this$0, this$0.getClass().getName(), this$0.getString(R.string.bad_network));
        // Index 0 retries once, and later failures show a zero balance.
        if (i > 0)
            this$0.setText(this$0.mTvFlowBalance, (new StringBuilder()).append("0").append(this$0.getString(R.string.red_sdk_send_per_unit)).toString());
        else
            this$0.getAvailableFlowInfo(i + 1);
    }
}
