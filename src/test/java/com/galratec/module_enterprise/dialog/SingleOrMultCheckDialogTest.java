/*
 * Opens SingleOrMultCheckDialog with three items and item 0 preselected, taps rows by index,
 * presses OK, and returns the indexes passed to onOkClickListener. pick runs once per mode, and it
 * also checks that the caller's preset list is unchanged.
 */
package com.galratec.module_enterprise.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.galratec.module_enterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The page's single/multi choice dialog (JS bridge showCheckDialog/forCheckMulti). */
@RunWith(RobolectricTestRunner.class)
public class SingleOrMultCheckDialogTest {

    private List<Integer> pick(boolean single, int... taps) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The preset is a mutable ArrayList, so the check after OK shows the dialog changed its
        // own copy rather than this list.
        ArrayList<Integer> preset = new ArrayList<>(Arrays.asList(0));
        SingleOrMultCheckDialog dialog = new SingleOrMultCheckDialog(activity, "title",
                new String[]{"a", "b", "c"}, preset, single);
        final List<Integer> result = new ArrayList<>();
        dialog.setOnBtnClickListener(new SingleOrMultCheckDialog.OnBtnClickListener() {
            @Override
            public void onOkClickListener(ArrayList<Integer> checked) {
                result.addAll(checked);
            }

            @Override
            public void onCancleClickListener() {
            }
        });
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.lv_checklist);
        for (int tap : taps) {
            // getView with a null convertView builds a fresh row, and performClick fires that
            // row's own click listener; the looper is idled so any work the tap posts runs before
            // the next tap.
            list.getAdapter().getView(tap, null, list).performClick();
            ShadowLooper.idleMainLooper();
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(0, preset.get(0).intValue()); // the caller's list is left alone
        return result;
    }

    @Test
    public void singleChoiceKeepsOnlyTheLastTapAndMultiToggles() {
        // Single mode: the selection starts at {0}, tapping 1 gives {1}, and tapping 2 gives {2}.
        assertEquals(Arrays.asList(2), pick(true, 1, 2));
        // Multi mode: the selection starts at {0}; tapping 0 unchecks it to {}, tapping 1 gives
        // {1}, and tapping 2 gives {1, 2}.
        assertEquals(Arrays.asList(1, 2), pick(false, 0, 1, 2));
    }
}
