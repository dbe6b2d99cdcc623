/*
 * Both public methods start a transaction, set their animations and share addAndHide. addAndHide
 * hides the current fragment, adds the next one under the tag and pushes the step on the back
 * stack. Popping the back stack removes the next fragment and shows the hidden one again.
 */
package com.cmcc.cmrcs.android.ui.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment stacking: the next fragment is added over the current one (hidden) on the back stack.
 */
public class ActivityUtils {

    public static void addFragmentUseStack(FragmentManager fm, Fragment current, Fragment next, int containerId, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        // The order is enter, exit, pop enter, pop exit: the fragment slides in from the left when
        // added and slides out to the right when popped.
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        addAndHide(ft, current, next, containerId, tag);
    }

    public static void addFragmentUseStackReverse(FragmentManager fm, Fragment current, Fragment next, int containerId, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        // The same step, with fades instead of slides.
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);
        addAndHide(ft, current, next, containerId, tag);
    }

    private static void addAndHide(FragmentTransaction ft, Fragment current, Fragment next, int containerId, String tag) {
        // With a null current, next is simply added over whatever is in the container.
        if (current != null) {
            ft.hide(current);
        }
        ft.add(containerId, next, tag);
        // The tag is also the back-stack name, so popBackStack with this tag can return to this
        // step.
        ft.addToBackStack(tag);
        // Allowed after the state is saved without throwing, but such a commit can be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss();
    }
}
