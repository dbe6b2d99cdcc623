/*
 * Tests the keypad of FacetofaceGroupBuildingActivity. The enter() helper taps digits on the key
 * grid and returns the error line the screen then shows. In the tests, four digits with no known
 * position get the ask-for-location message, and an ascending run gets the too-simple message.
 */
package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.galratec.module_message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacetofaceGroupBuildingActivityTest {

    /** Keys 1-9 sit at positions 0-8, 0 at position 10. */
    private static String enter(FacetofaceGroupBuildingActivity activity, int... digits) {
        GridView keys = activity.findViewById(R.id.numberKey_rv);
        for (int digit : digits) {
            // Maps a digit to a grid position: 5 goes to 4, and 0 goes to 10, which skips position
            // 9.
            int position = digit == 0 ? 10 : digit - 1;
            keys.performItemClick(null, position, position);
        }
        // Runs the posted work, so the error line holds the answer to the last digit.
        ShadowLooper.idleMainLooper();
        return ((TextView) activity.findViewById(R.id.error_stip_tv)).getText().toString();
    }

    /** Face-to-face group building: four digits entered before the phone knows where it is ask for the position, and nothing is sent. */
    @Test
    public void fourDigitsWithoutPositionAskForLocation() {
        FacetofaceGroupBuildingActivity activity = Robolectric.buildActivity(FacetofaceGroupBuildingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The test sets up no location, so the screen has no position when the four digits arrive.
        assertEquals(activity.getString(R.string.group_ftf_no_loadin_ocation), enter(activity, 3, 8, 1, 6));
    }

    /** A run like 1234 is too easy to share with strangers and is refused. */
    @Test
    public void simpleSequenceIsRefused() {
        FacetofaceGroupBuildingActivity activity = Robolectric.buildActivity(FacetofaceGroupBuildingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("数字过于简单，请重新输入", enter(activity, 1, 2, 3, 4));
    }
}
