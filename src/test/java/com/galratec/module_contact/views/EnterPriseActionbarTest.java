/*
 * Builds EnterPriseActionbar directly inside a plain activity and drives its search mode, with a
 * separate View registered as the float layer so its visibility can be observed. The test checks
 * that the back-and-title mode hides the close and more buttons, that typing shows the clear
 * button and hides the float layer, that clearing restores both, and that the back button hides
 * the search layout.
 */
package com.galratec.module_contact.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.galratec.module_contact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnterPriseActionbarTest {

    @Test
    public void typingShowsClearAndHidesTheFloatLayerAndClearEmptiesTheSearch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnterPriseActionbar bar = new EnterPriseActionbar(activity);
        View floatLayer = new View(activity);
        // The float layer is registered before any text is typed, because the text changes below
        // are expected to toggle it.
        bar.setSearchFloatLayerView(floatLayer);
        activity.setContentView(bar);

        bar.updataView(EnterPriseActionbar.EACTIONBAR_BACK_TITLE);
        assertEquals(View.GONE, bar.getmIBclose().getVisibility());
        assertEquals(View.GONE, bar.getMore().getVisibility());

        bar.showSearchLayout();
        // setText calls the edit's text watchers synchronously, so the visibility checks that
        // follow need no looper idle.
        bar.getmETsearchEdit().setText("li");
        assertEquals(View.VISIBLE, bar.getmIBsearchClear().getVisibility());
        assertEquals(View.GONE, floatLayer.getVisibility());

        bar.getmIBsearchClear().performClick();
        assertEquals("", bar.getmETsearchEdit().getText().toString());
        assertEquals(View.GONE, bar.getmIBsearchClear().getVisibility());
        assertEquals(View.VISIBLE, floatLayer.getVisibility());

        bar.findViewById(R.id.btn_back).performClick();
        assertEquals(View.GONE, bar.getSearchLayout().getVisibility());
    }
}
