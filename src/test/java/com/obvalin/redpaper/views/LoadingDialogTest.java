/*
 * Builds LoadingDialog on a live activity and checks two things: its layout inflates with the
 * loading image, and the message view stays gone until setText fills it and shows it.
 */
package com.obvalin.redpaper.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obvalin.red.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void inflatesItsLayoutThroughTheHandWrittenRAndShowsTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        assertNotNull(dialog.findViewById(R.id.loading_image));
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(View.GONE, message.getVisibility());

        // The dialog is shown before setText, and the message turns visible once it has text.
        dialog.show();
        dialog.setText("loading");
        assertEquals("loading", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        dialog.dismiss();
    }
}
