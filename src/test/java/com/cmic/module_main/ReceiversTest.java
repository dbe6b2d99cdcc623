/*
 * Sends two broadcasts to the running application under Robolectric and checks what its receivers
 * do with them. A SIM-change broadcast must put exactly one overlay view on the window manager,
 * and that overlay's button must remove it and start WelcomeActivity in a fresh task. A ringing
 * phone-state broadcast must reach the call module's server interface. setUp grants permissions
 * through LoginTestSupport and tearDown cleans up, so each test starts from the same state.
 */
package com.cmic.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.cmic.module_main.ui.activity.WelcomeActivity;
import com.fendarel.module.proxys.modulecall.CallProxy;
import com.fendarel.module.proxys.modulecall.ICallServer;
import com.galratec.module_main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The broadcasts the manifest registers for the start-up part: a SIM changed in the background, a call starting. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LoginTestSupport.grantAll(app);
    }

    @After
    public void tearDown() {
        LoginTestSupport.cleanUp();
    }

    @Test
    public void simChangedInTheBackgroundAsksToLogInAgain() throws Exception {
        // setPackage limits the intent to the app's own package, so only the app's receivers can
        // get it.
        app.sendBroadcast(new Intent("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.changeSimCardInBg")
                .setPackage(app.getPackageName()));
        LoginTestSupport.settle(200);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
        // Exactly one overlay is required; a second view would mean the prompt was added twice.
        assertEquals(1, overlays.size());

        overlays.get(0).findViewById(R.id.btn_know).performClick();
        LoginTestSupport.settle(200);
        // The tap must do two things: remove the overlay and start the welcome screen.
        assertTrue(((ShadowWindowManagerImpl) shadowOf(wm)).getViews().isEmpty());
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertNotNull(welcome);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Masking keeps only the two flags being checked, so any other flag on the intent is
        // ignored. For example, with only NEW_TASK set the masked value is not the expected sum,
        // and the test fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                welcome.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void aStartingCallIsHandedToTheCallModule() throws Exception {
        // The list returned by record is where the calls are recorded; after the broadcast it must
        // contain "dealPreCallReceiver".
        List<String> calls = LoginTestSupport.record(CallProxy.g, ICallServer.class, false);
        // There is no setPackage here, so this is an implicit broadcast, like the phone-state
        // change the system sends.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        LoginTestSupport.settle(200);
        assertTrue(calls.contains("dealPreCallReceiver"));
    }
}
