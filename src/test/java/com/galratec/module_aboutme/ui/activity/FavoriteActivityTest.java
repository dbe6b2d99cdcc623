/*
 * Stores a text message as a favourite through FavoriteUtil, opens FavoriteActivity and polls
 * until the list shows the message body. It then clicks that row's item and expects the detail
 * fragment to show the same body. The list fills asynchronously, so each polling round idles the
 * main looper, sleeps so background work gets real time, and forces a measure and layout of the
 * list so its rows exist as views. The recursive find helper does the text search in both places.
 */
package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.utils.FavoriteUtil;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.ui.fragment.FavoriteTvFragment;
import com.ixvono.business.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Favourites (the me page's "collect" row): a collected message is listed and opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void collectedTextIsListedAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the app's manifest requests, read back from the package info
        // with GET_PERMISSIONS, rather than a hand-kept list.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Message msg = new Message();
        msg.setMsgId("m-1");
        msg.setType(2);
        msg.setBoxType(1);
        msg.setAddress("13900000001");
        msg.setPerson("13900000001");
        msg.setBody("meet at nine");
        msg.setDate(1700000000000L);
        // The favourite must be reported as stored here; otherwise the polling below could only
        // end at its deadline.
        assertTrue(FavoriteUtil.getInstance().addToFavorite(app, msg, 0));

        FavoriteActivity page = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TextView row = null;
        // Ten seconds of wall-clock time; once they pass, fail ends the test with the listed
        // reason.
        long end = System.currentTimeMillis() + 10_000;
        while (row == null) {
            if (System.currentTimeMillis() > end) {
                fail("favourite not listed");
            }
            // Fifty milliseconds of looper time runs posted callbacks, and the twenty-millisecond
            // sleep gives threads outside the looper real time to finish loading.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            View root = page.findViewById(R.id.rv_favorite);
            // A RecyclerView creates its row views only during layout, so the list is measured at
            // exactly 1080 by 1920 and laid out over that area on every round before it is
            // searched.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            row = find(root, "meet at nine");
        }
        View item = row;
        // Walks up from the matched TextView until its parent is the RecyclerView, reaching the
        // item view itself so the click lands where the row's click handling is attached.
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Idling runs the fragment transaction the click started, so the tag lookup below can find
        // the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = page.getSupportFragmentManager().findFragmentByTag("favorite_tv_fragment");
        assertTrue(detail instanceof FavoriteTvFragment);
        assertNotNull(find(detail.getView(), "meet at nine"));
    }

    /**
     * Depth-first search in child order that returns the view itself if it matches, otherwise the
     * first match among its descendants, and null when there is none or v is null. It uses
     * contains rather than equals, so a row with text around the body still matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
