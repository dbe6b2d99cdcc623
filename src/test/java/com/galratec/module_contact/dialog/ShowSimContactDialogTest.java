/*
 * Covers ShowSimContactDialog's two layouts: one with both buttons and listeners, and one with
 * only a centred positive button and no listeners. Views are looked up on the shown dialog, and a
 * click on the positive button must close it in both cases.
 */
package com.galratec.module_contact.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galratec.module_contact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowSimContactDialogTest {

    @Test
    public void positiveButtonDismissesThenCallsItsListenerAndAnEmptyTitleIsHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty title is passed so the title view must be hidden, while the message is shown as
        // given.
        ShowSimContactDialog dialog = new ShowSimContactDialog(activity, "", "Read SIM contacts?");
        // Records each listener call so the test can tell which button's callback ran and how many
        // times.
        final List<String> calls = new ArrayList<>();
        dialog.setOnPositiveClickListener(() -> calls.add("ok"));
        dialog.setOnNegativeClickListener(() -> calls.add("cancel"));
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
        assertEquals("Read SIM contacts?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        ((Button) dialog.findViewById(R.id.btn_ok)).performClick();
        // Taken together, these show the positive button both closed the dialog and ran only its
        // own listener, exactly once; the cancel listener never fired.
        assertFalse(dialog.isShowing());
        assertEquals(1, calls.size());
        assertEquals("ok", calls.get(0));
    }

    @Test
    public void positiveOnlyDialogHidesCancelAndButtonsWithoutListenersJustClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null message hides the message view, and setPositiveBtnCenter, called before show,
        // hides the cancel button.
        ShowSimContactDialog dialog = new ShowSimContactDialog(activity, "SIM", null);
        dialog.setPositiveBtnCenter();
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_message).getVisibility());
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(R.id.btn_ok)).performClick();
        // No listener was set, yet the click still dismissed the dialog.
        assertFalse(dialog.isShowing());
    }
}
