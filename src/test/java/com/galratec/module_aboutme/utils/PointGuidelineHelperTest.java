/*
 * Builds a small layout by hand, a 120×60 anchor view and an AbsoluteLayout container inside a
 * FrameLayout, and shows the points guide for the anchor inside the container. Counters in
 * one-element arrays record taps and dismissals from the anonymous listeners. The test checks the
 * tip text and that a tap on the highlight view reaches the supplied click listener once. It also
 * checks that the close view hides the guide and fires the dismiss listener once.
 */
package com.galratec.module_aboutme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galratec.module_aboutme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The points guide over the sign-in entry: a tap on the highlight reaches the page; close hides it. */
@RunWith(RobolectricTestRunner.class)
public class PointGuidelineHelperTest {

    @Test
    public void guideShowsTipAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(120, 60));
        AbsoluteLayout container = new AbsoluteLayout(activity);
        root.addView(container);
        activity.setContentView(root);
        // The anchor is measured at exactly 120 by 60 by hand, so it has a measured size without
        // waiting for a layout pass.
        anchor.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));

        // One-element arrays let the anonymous listeners change the counts, since captured locals
        // must be effectively final.
        final int[] taps = {0};
        final int[] dismissed = {0};
        PointGuidelineHelper guide = new PointGuidelineHelper();
        // The dismiss listener is set before show, so the close click below reaches it.
        guide.setOnDismissListener(new PointGuidelineHelper.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissed[0]++;
            }
        });
        guide.show(anchor, container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taps[0]++;
            }
        });

        assertTrue(guide.isShowing());
        assertEquals(activity.getString(R.string.s_point_guide_tip),
                ((TextView) container.findViewById(R.id.tv_pop_content)).getText().toString());
        // The highlight view is found inside the container, so the guide adds its views there
        // rather than to the activity window.
        container.findViewById(R.id.view_anchor).performClick();
        assertEquals(1, taps[0]);

        container.findViewById(R.id.rl_close).performClick();
        assertFalse(guide.isShowing());
        assertEquals(1, dismissed[0]);
    }
}
