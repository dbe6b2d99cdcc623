/*
 * Checks the profile-picture loader end to end against a local ProfileStandInServer. Each test
 * starts the server, points the app's profileServiceAddres setting at it, clears the loader
 * singleton and uploads one 48×32 PNG for a single number. The tests then drive loadPhoto,
 * loadGroupPhoto and the contact-detail shortcut flow. Loading is asynchronous, so each test
 * polls: it idles the main looper every 20 ms for up to 300 rounds, about 6 seconds, until the
 * result lands. The server is stopped after every test.
 */
package com.cmcc.cmrcs.android.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.widget.ImageView;

import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.fendarel.constvalue.ContactModuleConst;
import com.galratec.module_contact.activitys.ContactDetailActivity;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.shared.ProfileStandInServer;

/**
 * Avatars through the app's loader: the profile server (stand-in, its address in the app's setting
 * profileServiceAddres) holds a contact's picture; GlidePhotoLoader.loadPhoto fetches it with the profile token
 * over the app's Glide set-up (trust-all OkHttp loader, pres-content decoder) and shows it round in the view.
 * A contact's shortcut takes the picture through loadProfilePhotoOnlyCallback (and is reported to analytics).
 */
@RunWith(RobolectricTestRunner.class)
public class GlidePhotoLoaderTest {
    /**
     * Started fresh for each test; start() returns the host that the URLs here and the app's
     * setting use.
     */
    private ProfileStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new ProfileStandInServer();
        String host = server.start();
        SharePreferenceUtils.setDBParam(RuntimeEnvironment.getApplication(), "profileServiceAddres", host);
        // The loader reads the server's address once, when it is made: drop one an earlier test made.
        Field instance = GlidePhotoLoader.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static field set to null, the next getInstance builds a new loader, and that
        // loader picks up this test's address.
        instance.set(null, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 48×32 RGB image. It is not square, so the round crop in the first test has
        // something to square off.
        ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        // Uploaded with the same trust-all client and the token "t0k". The tests later give that
        // token to the loader through setProfileToken, so the loader can read the stored picture.
        Response put = UnsafeOkHttpClient.getUnsafeOkHttpClient().newCall(new Request.Builder()
                .url("https://" + host + "/org.openmobilealliance.pres-content/users/tel:13800138000/oma_status-icon/rcs_status_icon")
                .addHeader("Authorization", "UA token=t0k")
                .put(RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build()).execute();
        // A failed upload stops here with a clear status, instead of surfacing later as a timeout
        // in a polling loop.
        assertEquals(200, put.code());
        put.close();
    }

    @After
    public void tearDown() {
        // Stopping the server lets the next test's start() run its own server.
        server.stop();
    }

    @Test
    public void showsTheContactsProfilePictureRound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlidePhotoLoader loader = GlidePhotoLoader.getInstance(app);
        // It must match the token of the upload, since the server refuses requests without one.
        GlidePhotoLoader.setProfileToken("t0k");
        ImageView view = new ImageView(app);

        loader.loadPhoto(app, view, "13800138000");

        Bitmap shown = null;
        // Each round sleeps 20 ms for the network threads, then runs the main-looper tasks where
        // Glide delivers its result. The loop ends when a bitmap shows or after 300 rounds.
        for (int i = 0; i < 300 && shown == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = view.getDrawable();
            // Until then (and on failure) the view shows the number's fallback, a plain shape.
            if (drawable instanceof BitmapDrawable) {
                shown = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        assertTrue("the profile picture reached the view", shown != null);
        // CircleTransform crops the picture to a square circle: the corners are transparent.
        assertEquals(shown.getWidth(), shown.getHeight());
        // The top byte of an ARGB pixel is alpha. The unsigned shift keeps it in 0..255, where a
        // signed shift would turn an opaque 0xFF into -1. A value of 0 means the corner lies
        // outside the circle.
        assertEquals(0, shown.getPixel(0, 0) >>> 24);
    }

    @Test
    public void showsAGroupsAvatarMadeOfItsMembersPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlidePhotoLoader loader = GlidePhotoLoader.getInstance(app);
        GlidePhotoLoader.setProfileToken("t0k");
        // Single-element arrays let the lambda write results back, because locals captured by a
        // lambda must be effectively final.
        final Bitmap[] avatar = {null};
        final boolean[] done = {false};

        // One member has a picture on the server, the other none.
        loader.loadGroupPhoto(app, bmp -> {
            avatar[0] = bmp;
            done[0] = true;
        }, java.util.Arrays.asList("13800138000", "13900139000"), "group-1");

        // The loop waits on the done flag rather than on avatar, so a callback that delivers null
        // still ends the wait and then fails the assertion below.
        for (int i = 0; i < 300 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the group avatar was made", avatar[0] != null);
    }

    /** A contact's home-screen shortcut (from its detail page) carries the profile picture the loader fetched. */
    @Test
    public void aContactsShortcutCarriesItsProfilePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlidePhotoLoader.setProfileToken("t0k");
        shadowOf(app).grantPermissions(com.melnozo.utils.MmsUtils.MMS_PERMISSION);
        Intent show = new Intent(app, ContactDetailActivity.class)
                .putExtra(ContactModuleConst.CONTACT_NUMBER, "13800138000")
                .putExtra(ContactModuleConst.CONTACT_NAME, "李雷")
                .putExtra(ContactModuleConst.CONTACT_RAWID, 7);
        // setup() takes the activity through create, start and resume, so its views exist for the
        // click below.
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, show).setup().get();
        // Counted before the click, so events reported by earlier tests or while building the page
        // are left out of the comparison.
        long reported = shortcutEvents();
        detail.findViewById(com.galratec.module_contact.R.id.tv_shortcut).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog(); // confirm, not to be asked again
        assertEquals("不再提示", ((android.widget.TextView) ask.findViewById(com.cmic.module_base.R.id.cb_show_again)).getText().toString());
        ask.findViewById(com.cmic.module_base.R.id.cb_show_again).performClick();
        ask.findViewById(com.cmic.module_base.R.id.btn_confirm).performClick();
        // Checking the box and then confirming together store the don't-show-again flag in the
        // app's DB preferences.
        assertEquals(true, SharePreferenceUtils.getDBParam(app, "SHORTCUT_DIALOG_DONT_SHOW_AGAIN", false));

        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // The pinned shortcut appears only after the picture arrives, so this polls the shortcut
        // manager with the same 6-second limit.
        for (int i = 0; i < 300 && shortcuts.getPinnedShortcuts().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("李雷", pinned.getShortLabel().toString());
        // A bitmap-type icon, not a resource one, shows the shortcut carries a picture built at
        // run time.
        assertEquals(Icon.TYPE_BITMAP, pinned.getIcon().getType());
        assertEquals(reported + 1, shortcutEvents()); // and the analytics facade has the event
    }

    /**
     * Counts the recorded analytics events whose "event" field is desktop_shortcut; the assertion
     * compares this count before and after the click.
     */
    private static long shortcutEvents() {
        return SensorsUtils.getEvents().stream().filter(e -> "desktop_shortcut".equals(e.optString("event"))).count();
    }
}
