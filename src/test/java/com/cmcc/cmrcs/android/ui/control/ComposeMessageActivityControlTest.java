/*
 * Sends a text through ComposeMessageActivityControl.rcsSendText and looks for it in LemonEngine.
 * The test binds the RCS business service and signs in through RcsServiceTestSupport, then sends.
 * It idles the main looper so the queued send runs, then scans the engine's messages for an
 * outgoing one with the same text whose peer URI holds the number. Static singletons are cleared
 * before each test and the engine is reset after, so no state crosses tests.
 */
package com.cmcc.cmrcs.android.ui.control;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvono.business.service.RcsServiceTestSupport;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.zenrimex.cmcc.app.lemon.LemonEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sending from the chat screen: the app's send helper hands the text to the RCS business service
 * (bound on first use, the action waiting until then), which hands it to the RCS engine.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeMessageActivityControlTest {
    private static final String PEER = "13900000002";

    /** Singletons of an earlier test hold that test's application and service: start from none. */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        LemonEngine.reset();
    }

    @Test
    public void aTextIsHandedToTheServiceWhichSendsAndStoresIt() throws Exception {
        // Also reset at the start, so messages left from any earlier run are gone before the scan.
        LemonEngine.reset();
        Application app = RuntimeEnvironment.getApplication();
        RcsServiceTestSupport.bind(app);
        RcsServiceTestSupport.signInWithMessages();

        ComposeMessageActivityControl.rcsSendText(PEER, "hello from the chat screen");
        // Runs the work the send left queued on the main thread, so the text reaches the engine
        // before the scan.
        shadowOf(Looper.getMainLooper()).idle();

        LemonEngine.PMsg sent = null;
        // The test does not know which id the engine gave. It tries ids 1 to 19 and takes the
        // first outgoing message with the text.
        for (int id = 1; id < 20 && sent == null; id++) {
            LemonEngine.PMsg m = LemonEngine.msg(id);
            if (m != null && !m.incoming && "hello from the chat screen".equals(m.content)) {
                sent = m;
            }
        }
        assertNotNull(sent);
        // peerUri only has to contain the number, not equal it.
        assertTrue(sent.peerUri.contains(PEER));
    }
}
