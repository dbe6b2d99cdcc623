/*
 * Watches the preview activity's enter transition. When it ends, the listener tells the presenter
 * the entry animation is complete and sets the activity's isEnterAnimDone flag. Start is only
 * logged, and cancel, pause and resume do nothing.
 */
package com.galratec.module_message.ui.activity;

import android.transition.Transition;

import com.ixvono.common.utils.LogF;

class PreviewMediaActivityTransitionListener implements Transition.TransitionListener {
    final PreviewMediaActivity activity;

    PreviewMediaActivityTransitionListener(PreviewMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        LogF.d("PreviewMediaActivity", "onTransitionStart");
    }

    @Override
    public void onTransitionCancel(Transition transition) {

    }

    @Override
    public void onTransitionEnd(Transition transition) {
        LogF.d("PreviewMediaActivity", "onTransitionEnd");
        // The presenter is notified before the flag is set, so any code run during
        // onAnimatorInComplete still sees isEnterAnimDone as false.
        activity.mPresenter.onAnimatorInComplete();
        activity.isEnterAnimDone = true;
    }

    @Override
    public void onTransitionPause(Transition transition) {

    }

    @Override
    public void onTransitionResume(Transition transition) {

    }
}
