/*
 * Opens the shortcut menu on an anchor view in a plain activity, taps the menu's title, and checks
 * that the listener ran once and that the popup closed.
 */
package com.galratec.module_enterprise.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.galratec.module_enterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Long-pressing a workbench app offers "add to desktop"; the tap reaches the caller and closes the menu. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseShortcutHelperTest {

    @Test
    public void menuTapReachesCallerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        // This is a one-element array because the anonymous listener can change a final local only
        // through its contents.
        final int[] taps = {0};

        EnterpriseShortcutHelper.showShortcutMenu(anchor, 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taps[0]++;
            }
        });
        // The helper returns no handle, so the test finds the popup as the latest one Robolectric
        // recorded for the application.
        PopupWindow menu = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_menu_title).performClick();

        assertEquals(1, taps[0]);
        assertFalse(menu.isShowing());
    }
}
