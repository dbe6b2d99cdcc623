/*
 * Waits for the decor view's next pre-draw pass, then resumes the activity's postponed enter
 * transition, so the transition starts only once layout has finished.
 */
package com.galratec.module_message.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ixvono.common.utils.LogF;

class PreviewMediaActivityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PreviewMediaActivity activity;
    final View decor;

    PreviewMediaActivityPreDrawListener(PreviewMediaActivity activity, View decor) {
        this.activity = activity;
        this.decor = decor;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so this runs only once; returning true lets the current frame draw.
        decor.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.startPostponedEnterTransition();
        LogF.i("PreviewMediaActivity", "startPostponedEnterTransition");
        return true;
    }
}
