/*
 * Checks the list dialog end to end. The test builds the dialog with a title, two row texts and a
 * single-choice listener, shows it, and forces its RecyclerView through measure and layout so that
 * rows get view holders. It then taps the second row. The listener writes "which:text" into a
 * StringBuilder, so a single string comparison checks both the index and the row's text.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmic.module_base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pick-from-a-list dialog (contact picker menus): shows its title and rows; a tap reports the
 * row picked.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectListDialogTest {
    @Test
    public void aTapReportsThePickedRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder picked = new StringBuilder();
        SelectListDialog dialog = SelectListDialog.formateBuilder(activity)
                .setTitle("Call with")
                .setItemTexts(new String[]{"Phone", "App voice"})
                .setOnSingleChoiceClickListener((d, item, which) -> picked.append(which).append(':').append(item.getItemText()))
                .build();
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.rv_content);
        // RecyclerView only creates view holders during layout, so without this measure and layout
        // call findViewHolderForAdapterPosition below would return null. An exact width of 480 and
        // a height of at most 800 gives both rows room to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        // Runs any work posted to the main looper so the dialog and the adapter's binding have
        // settled before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Call with", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // Adapter position 1 is the second row, "App voice", so the listener should record "1:App
        // voice".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("1:App voice", picked.toString());
    }
}
