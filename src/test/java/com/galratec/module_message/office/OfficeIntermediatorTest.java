/*
 * Drives a text file from the favourites list into the document viewer. The test writes a small
 * text file, checks that OfficeIntermediator.isSupport accepts it by its path and rejects a video
 * name, and saves it as a received-file Message in FavoriteUtil. It then waits until
 * FavoriteActivity lists the saved file and taps its row. The viewer started from that intent
 * shows the file name, puts the SDK's DocumentView in its container and shows the cannot-render
 * text. Its menu offers uncollect rather than collect.
 */
package com.galratec.module_message.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.utils.FavoriteUtil;
import com.galratec.module_aboutme.ui.activity.FavoriteActivity;
import com.galratec.module_message.R;
import com.galratec.module_message.office.activity.WordActivity;
import com.ixvono.business.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfficeIntermediatorTest {

    /** A text file kept in the favourites opens in the document viewer, whose SDK load ends refused by the licence; its menu offers to drop the favourite. */
    @Test
    public void favouriteTextFileOpensInTheViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the app's manifest requests, not a chosen few.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        File file = new File(app.getCacheDir(), "notes.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("meeting at 10");
        }
        // Support is decided from the path alone: the .txt path passes and "movie.mp4" fails.
        assertTrue(OfficeIntermediator.isSupport(file.getPath()));
        assertFalse(OfficeIntermediator.isSupport("movie.mp4"));
        Message msg = new Message();
        msg.setMsgId("f-1");
        msg.setType(65); // a received file
        msg.setBoxType(1);
        msg.setStatus(2);
        msg.setAddress("13900000001");
        msg.setPerson("13900000001");
        msg.setExtFilePath(file.getPath());
        msg.setExtFileName("notes.txt");
        msg.setExtFileSize(file.length());
        msg.setDate(1700000000000L);
        // Must return true here, or the favourites list below has nothing to show and the loop
        // ends in fail().
        assertTrue(FavoriteUtil.getInstance().addToFavorite(app, msg, 0));

        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        View row = null;
        // Polls for up to 10 seconds of wall-clock time. Each round advances the main looper by 50
        // ms and sleeps 20 ms of real time, so loading work off the main thread can finish before
        // the list is checked again.
        long end = System.currentTimeMillis() + 10_000;
        while (row == null) {
            if (System.currentTimeMillis() > end) {
                fail("favourite not listed");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            View list = favourites.findViewById(com.galratec.module_aboutme.R.id.rv_favorite);
            // The list is measured and laid out by hand at 1080x1920, because a RecyclerView
            // creates its row views only during layout.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // The favourite saved above is taken to be the first child; the loop goes on while the
            // list has no children.
            row = ((ViewGroup) list).getChildCount() > 0 ? ((ViewGroup) list).getChildAt(0) : null;
        }
        row.performClick();
        // The row's click starts the viewer, and the started intent is what builds the viewer
        // activity below.
        Intent started = shadowOf(favourites).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), started.getComponent().getClassName());

        WordActivity viewer = Robolectric.buildActivity(WordActivity.class, started).setup().get();
        assertEquals("notes.txt", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        // the office SDK's document view loads it, and its licence check refuses (no licence is held)
        shadowOf(Looper.getMainLooper()).idle();
        // The document view is expected as the second child of the container, at index 1.
        assertTrue(((ViewGroup) viewer.findViewById(R.id.layout_container)).getChildAt(1) instanceof com.lanrobex.sdk.DocumentView);
        assertEquals(viewer.getString(R.string.office_cannot_render), ((TextView) viewer.findViewById(R.id.tv_content)).getText().toString());
        viewer.findViewById(R.id.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu opened by the click is taken to be the only fragment, and the idle before this
        // lets the fragment transaction run.
        androidx.fragment.app.Fragment menu = viewer.getSupportFragmentManager().getFragments().get(0);
        // Uncollect is visible and collect is gone, because the file is already a favourite.
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.uncollect).getVisibility());
        assertEquals(View.GONE, menu.getView().findViewById(R.id.collect).getVisibility());
    }
}
