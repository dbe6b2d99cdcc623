/*
 * Tests the analytics agent's record-then-upload cycle against a local analytics server. Events,
 * pages and crashes build up in a store that getRecords reads, until manualUploadLog sends them to
 * the server and empties it. setUp clears that store and writes the server's upload URL into the
 * agent's preferences before any test records. Calls go through the MobileAgent facade in the
 * parent package, while records are read back from this package's MobileAgent. Its static enabled
 * flag is process-wide, so any test that turns it off must turn it back on.
 */
package com.chinaMobile.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileAgentTest {
    private AnalyticsServerStandIn server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; getUploadUrl reports the address it actually
        // got.
        server = new AnalyticsServerStandIn(0).start();
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is stored before the agent reads it.
        context.getSharedPreferences(Uploader.PREFS, Context.MODE_PRIVATE).edit()
                .putString(Uploader.KEY_URL, server.getUploadUrl()).commit();
        // Deleting up to Long.MAX_VALUE removes every stored record, including those from earlier
        // tests.
        MobileAgent.deleteUpTo(context, Long.MAX_VALUE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsPagesAndCrashesAreRecordedThenUploaded() {
        MobileAgent.setAutoListenCrash(true);
        // init comes after setAutoListenCrash, and the handler read below is the one in place
        // after init.
        MobileAgent.init(context, "app-key", "channel");
        com.chinaMobile.MobileAgent.onEvent(context, "login_click", "sms");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.chinaMobile.MobileAgent.onResume(activity);
        com.chinaMobile.MobileAgent.onPause(activity);
        // The agent's handler is kept, then the default is cleared, so the crash below reaches the
        // agent only through this direct call.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (RuntimeException ignored) {
            // the previous handler may rethrow
        }
        // Three records: the event, the page recorded when the activity paused, and the crash.
        assertEquals(3, MobileAgent.getRecords(context).size());

        MobileAgent.manualUploadLog(context);
        // Each kind arrives in its own record list on the server; the event keeps its label and
        // the page keeps the activity class name.
        assertEquals("sms", server.records("event").get(0).optString("label"));
        assertEquals(Activity.class.getName(), server.records("page").get(0).optString("name"));
        assertTrue(server.records("error").get(0).optString("label").contains("boom"));
        // A successful upload leaves the store empty.
        assertEquals(0, MobileAgent.getRecords(context).size());
    }

    @Test
    public void feedbackDialogRecordsTheChosenCategoriesAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two arrays fill the two spinners; selecting index 1 in each picks "idea" and "mail".
        FeedbackDialog dialog = new FeedbackDialog(activity, new String[]{"bug", "idea"}, new String[]{"login", "mail"});
        dialog.show();
        dialog.firstSpinner.setSelection(1);
        dialog.secondSpinner.setSelection(1);
        dialog.text.setText("more folders");
        int before = MobileAgent.getRecords(activity).size();
        ((android.view.ViewGroup) dialog.text.getParent()).getChildAt(3).performClick();
        java.util.List<MobileAgent.Record> records = MobileAgent.getRecords(activity);
        assertEquals(before + 1, records.size());
        // The record's label joins the two picks with a slash and adds the text after a colon.
        assertEquals("idea/mail:more folders", records.get(records.size() - 1).label);
    }

    @Test
    public void nothingIsRecordedWhileDisabled() {
        // The flag is static, so finally turns it back on even if the assertion fails.
        MobileAgent.enabled = false;
        try {
            com.chinaMobile.MobileAgent.onEvent(context, "ignored");
            assertEquals(0, MobileAgent.getRecords(context).size());
        } finally {
            MobileAgent.enabled = true;
        }
    }

    @Test
    public void theAppsOwnScreensAreRecordedWhenTheyLeaveTheFront() {
        // No explicit agent calls here: pausing an activity of the app records its page by itself.
        com.galratec.module_message.ui.activity.RcsAboutActivity about = Robolectric.buildActivity(
                com.galratec.module_message.ui.activity.RcsAboutActivity.class).setup().pause().get();
        java.util.List<MobileAgent.Record> records = MobileAgent.getRecords(context);
        assertEquals("page", records.get(records.size() - 1).kind);
        assertEquals(about.getClass().getName(), records.get(records.size() - 1).name);
    }
}
