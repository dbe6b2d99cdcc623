/*
 * Forwards each page selection in the preview pager to the owning activity's presenter and hides
 * its retry button, wrapping that handling in the trace engine's enter and exit calls.
 * Scroll-state changes are only logged, and scroll offsets are ignored.
 */
package com.galratec.module_message.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;

@NBSInstrumented
class PreviewMediaActivityPageChangeListener implements ViewPager.OnPageChangeListener {
    final PreviewMediaActivity activity;

    PreviewMediaActivityPageChangeListener(PreviewMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        LogF.i("PreviewMediaActivity", "onPageSelected:" + position + "," + activity.hasDataLoaded);
        activity.mPresenter.onPageChanged(position);
        // Runs on every page change, so the retry button is never left visible right after the
        // user switches pages.
        activity.mRetryBtn.setVisibility(View.GONE);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogF.d("PreviewMediaActivity", "onPageScrollStateChanged: " + state);
    }

}
