/*
 * Shows the operations bottom sheet twice in one activity, once in its default form and once for
 * audio, and records every action code the sheet reports through its click callback. The default
 * sheet's forward button must report the forward code. The audio sheet hides forward and cancel,
 * and its unsubscribe button reports the cancel code.
 */
package com.galratec.module_aboutme.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galratec.module_aboutme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The favourite's bottom sheet: forward or delete reach the caller; the audio sheet has no forward. */
@RunWith(RobolectricTestRunner.class)
public class CommonOperationFragmentTest {

    /**
     * Shared by both sheets, so the order of entries follows the order of clicks across them.
     */
    private final List<Integer> actions = new ArrayList<>();

    /**
     * Registers the recording callback before showing, then idles the looper so the dialog
     * fragment's view exists when the caller looks up its buttons.
     */
    private CommonOperationFragment show(FragmentActivity activity, CommonOperationFragment sheet) {
        sheet.addCilckAction(new CommonOperationFragment.ClickCall() {
            @Override
            public void action(int type) {
                actions.add(type);
            }
        });
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    @Test
    public void forwardAndDeleteReachTheCaller() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonOperationFragment sheet = show(activity, CommonOperationFragment.newInstance());
        sheet.getView().findViewById(R.id.forward).performClick();
        // Idling runs anything the forward click posted before the second sheet is shown.
        ShadowLooper.idleMainLooper();

        CommonOperationFragment audio = show(activity, CommonOperationFragment.newInstance(CommonOperationFragment.TYPE_AUDIO));
        assertEquals(View.GONE, audio.getView().findViewById(R.id.forward).getVisibility());
        assertEquals(View.GONE, audio.getView().findViewById(R.id.cancel).getVisibility());
        audio.getView().findViewById(R.id.unsubscribe).performClick();

        // Index 0 comes from the default sheet's forward button, index 1 from the audio sheet's
        // unsubscribe button.
        assertEquals(CommonOperationFragment.TYPE_CLICK_FORWARD, actions.get(0).intValue());
        assertEquals(CommonOperationFragment.TYPE_CLICK_CANCEL, actions.get(1).intValue());
    }
}
