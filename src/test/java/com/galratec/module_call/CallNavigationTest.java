/*
 * Exercises the call module's UI entry points as reached through CallProxy.g.getUiInterface():
 * going back to an ongoing call, building the intent for a page number, opening the missed-call
 * banner and launching a multiparty record's detail. Each test checks the activity start that
 * Robolectric records. For the detail page, the test also builds the activity from the recorded
 * intent to see which records it shows. The proxy's module is cleared before each test, so every
 * lookup goes through the proxy's own loading.
 */
package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fendarel.module.proxys.modulecall.CallProxy;
import com.fendarel.module.proxys.modulecall.ICallUI;
import com.galratec.module_call.ui.activity.CalllogBannerActivity;
import com.galratec.module_call.ui.activity.DialogActivity;
import com.galratec.module_call.ui.activity.SmartMergeCallActivity;
import com.galratec.module_call.ui.callrecords.detail.MultipartyCallDetailActivity;
import com.galratec.module_call.ui.multipartycall.MultipartyCallActivity;
import com.ixvono.business.model.VoiceCallLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;

/** The call module's screens as other parts open them through CallProxy. */
@RunWith(RobolectricTestRunner.class)
public class CallNavigationTest {

    /** The call module as the program loads it (by name, through CallProxy), not a fallback left by another test. */
    @Before
    public void loadCallModule() {
        // Clearing the module makes the next getUiInterface call resolve it again instead of
        // reusing one set by an earlier test in the same process.
        com.fendarel.module.proxys.modulecall.CallProxy.g.setModule(null);
    }

    /**
     * Fetched on every use, so each call goes through whatever module the proxy currently holds.
     */
    private static ICallUI ui() {
        return CallProxy.g.getUiInterface();
    }

    /** Back to an ongoing call from its notification or a message card: the screen matching the call's flag. */
    @Test
    public void returnToOngoingCallOpensTheMatchingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);

        // Flag 2 leads to the multiparty screen; no screen name is given for it and null is
        // accepted.
        ui().backToCallActivityFromMsg(app, 2, null);
        Intent multiparty = shadow.getNextStartedActivity();
        assertEquals(MultipartyCallActivity.class.getName(), multiparty.getComponent().getClassName());
        assertTrue(multiparty.getBooleanExtra("multicall_notification_intent", false));

        // Flag 3 with the name SmartMergeCallActivity gives the video screen, which is marked with
        // the notification_intent extra instead of the multiparty key.
        ui().backToCallActivityFromMsg(app, 3, "SmartMergeCallActivity");
        Intent video = shadow.getNextStartedActivity();
        assertEquals(SmartMergeCallActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("notification_intent", false));

        // an unknown screen name opens nothing
        ui().backToCallActivityFromMsg(app, 1, "Other");
        // getNextStartedActivity returns null when nothing was started since the last read, which
        // shows that the unknown name started no activity.
        assertNull(shadow.getNextStartedActivity());
    }

    /** Page 401 (callee not on RCS), the missed-call banner and a multiparty record's detail open as asked. */
    @Test
    public void pagesOpenWithTheirData() {
        Application app = RuntimeEnvironment.getApplication();
        // Page 401 maps to DialogActivity, while 402 gets no intent at all, so callers of
        // getIntentToActivity have to handle a null return.
        assertEquals(DialogActivity.class.getName(), ui().getIntentToActivity(app, 401).getComponent().getClassName());
        assertNull(ui().getIntentToActivity(app, 402));

        // A started host activity is used because these launches run from an activity, and their
        // starts are recorded on that activity's shadow, not on the application's.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ui().goToCalllogBannerActivity(host, "BANNER-7");
        Intent banner = shadowOf(host).getNextStartedActivity();
        assertEquals(CalllogBannerActivity.class.getName(), banner.getComponent().getClassName());
        // The banner code crosses unchanged under the BANNER_CODE key.
        assertEquals("BANNER-7", banner.getStringExtra("BANNER_CODE"));

        // A single record whose number and name fields each hold two comma-separated parties; the
        // duration of 65 and the current date fill its other fields.
        ArrayList<VoiceCallLog> group = new ArrayList<>();
        VoiceCallLog log = new VoiceCallLog();
        log.setNumber("13900000001,13900000002");
        log.setName("甲,乙");
        log.setDuration(65);
        log.setDate(System.currentTimeMillis());
        group.add(log);
        MultipartyCallDetailActivity.launch(host, null, group);
        Intent detail = shadowOf(host).getNextStartedActivity();
        // The detail screen is built from the recorded intent, so what it shows is the list
        // carried by the intent: one entry, with the combined number string kept whole.
        MultipartyCallDetailActivity shown = Robolectric.buildActivity(MultipartyCallDetailActivity.class, detail).setup().get();
        assertEquals(1, shown.getShown().size());
        assertEquals("13900000001,13900000002", shown.getShown().get(0).getNumber());
    }
}
