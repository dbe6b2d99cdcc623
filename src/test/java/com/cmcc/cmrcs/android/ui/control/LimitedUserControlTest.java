/*
 * Checks LimitedUserControl.limitedUserDialog for both kinds of user. A restricted user gets
 * onLimitedOperation and a shown dialog. With no active network, the dialog's help link only shows
 * the network_disconnect toast and leaves the dialog open, and the cancel icon closes it. A user
 * who is not restricted gets onNormalOperation and no dialog at all. The listener records each
 * callback in events, so the tests can assert the order and number of calls.
 */
package com.cmcc.cmrcs.android.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cmic.module_base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Restricted-user prompt: a restricted user gets the dialog for the feature tried (its help link needs a network),
 * anyone else goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitedUserControlTest {
    /**
     * JUnit makes a new test instance for each test, so this log starts empty every time.
     */
    private final StringBuilder events = new StringBuilder();
    private final LimitedUserControl.OnLimitedUserLinster listener = new LimitedUserControl.OnLimitedUserLinster() {
        @Override
        public void onNormalOperation() {
            events.append("normal;");
        }

        @Override
        public void onLimitedOperation() {
            events.append("limited;");
        }
    };

    @Test
    public void aRestrictedUserGetsThePromptWhoseHelpLinkWantsANetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // true marks the user as restricted; MULTIPARTY_CALL selects the feature the prompt is
        // for.
        LimitedUserControl.limitedUserDialog(activity, true, LimitedUserControl.MULTIPARTY_CALL, listener);
        assertEquals("limited;", events.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.iv_title));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the app finds no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.tv_questions).performClick();
        assertEquals(activity.getString(R.string.network_disconnect), ShadowToast.getTextOfLatestToast());
        // With no network the link opens nothing, so the dialog stays up.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.iv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anyoneElseGoesOnWithoutAPrompt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LimitedUserControl.limitedUserDialog(activity, false, LimitedUserControl.FREE_MSG, listener);
        assertEquals("normal;", events.toString());
        // Robolectric clears shadow state between tests, so null means this call made no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
