/*
 * Rx Func1 that ignores its String input, refreshes the VNet cache and then the display contents
 * through the home activity's application context, and returns null, so only those side effects
 * matter.
 */
package com.cmic.module_main.ui.activity;

import com.ixvono.business.util.VNetUtil;

import rx.functions.Func1;

class RefreshVnetFunc implements Func1<String, Object> {

    final HomeActivity activity;

    RefreshVnetFunc(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call(String s) {
        VNetUtil.refreshVnetCache(activity.getApplicationContext());
        VNetUtil.refreshDisplayContents(activity.getApplicationContext());
        return null;
    }
}
