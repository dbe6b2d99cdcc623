/*
 * Handles transport failures of the available-flow query for Activity4MainArea, mirroring
 * AvailableFlowListener: the first failure triggers one more query, and a later one writes a zero
 * balance.
 */
package com.obvalin.redpaper.ui;

import com.obvalin.red.R;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.UIUtils;
import com.redpaper.volley.VolleyError;

/**
 * Error listener for the available-flow query. It follows the same one-retry rule as the success
 * listener.
 */
class AvailableFlowErrorListener implements com.redpaper.volley.Response.ErrorListener {
    /**
     * The activity's mTvFlowBalance, setText and getAvailableFlowInfo are reached directly, so
     * this listener relies on being in the same package.
     */
    final Activity4MainArea activity;
    /**
     * Set per request by the activity. It decides between retrying and giving up.
     */
    final int index;

    AvailableFlowErrorListener(Activity4MainArea activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        int i = index;
        // The retry map is cleared before the next attempt is made.
        DataManager.clearRetryMap();
        // The network toast appears on every failure, including the first one that is retried.
        UIUtils.showToast(activity, activity.getClass().getName(), activity.getString(R.string.bad_network));
        // Index 0 retries once, and later failures show a zero balance.
        if (i > 0)
            activity.setText(activity.mTvFlowBalance, (new StringBuilder()).append("0").append(activity.getString(R.string.red_sdk_send_per_unit)).toString());
        else
            activity.getAvailableFlowInfo(i + 1);
    }
}
