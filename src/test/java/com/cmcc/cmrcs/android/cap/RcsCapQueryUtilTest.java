/*
 * Runs a capability query through the bound RcsService with LemonEngine and the cached singletons
 * reset. It then waits on the main looper for the answer to reach RcsCapQueryUtil's callbacks and
 * RcsCapHelper's notify listeners.
 */
package com.cmcc.cmrcs.android.cap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvono.business.service.RcsServiceTestSupport;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.ixvono.business.logic.BusinessQueryRcsCapLogic;
import com.ixvono.business.service.RcsService;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.zenrimex.cmcc.app.lemon.LemonEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * RCS capability of a number: the query goes to the RCS service; its answer is kept per number and
 * told to the screens listening (contact list, call records).
 */
@RunWith(RobolectricTestRunner.class)
public class RcsCapQueryUtilTest {
    private static final String NUMBER = "13900000003";

    /** Singletons of an earlier test hold that test's application and service: start from none. */
    @Before
    public void setUp() {
        // Each singleton is nulled so it is rebuilt against this test's application and service.
        ReflectionHelpers.setStaticField(com.cmcc.cmrcs.android.ui.utils.IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(RcsCapQueryUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(ChinasoftInterface.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BusinessQueryRcsCapLogic.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        // Resets the engine so its state from this test does not carry into the next one.
        LemonEngine.reset();
    }

    @Test
    public void theServicesAnswerIsKeptAndToldToListeners() throws Exception {
        // The engine is also reset at the start, so the test does not rely on what ran before it.
        LemonEngine.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Binds RcsService to this application so the query has a service to go to.
        RcsServiceTestSupport.bind(app);
        // the engine as RcsService leaves it once started: capability answers registered
        ZenrimexGlobalWrapper.getInstance().initQueryCapCallback(BusinessQueryRcsCapLogic.getInstence());
        final StringBuilder told = new StringBuilder();
        // The listener records each answer as number=cap.
        RcsCapQueryUtil.RcsCallback listener = (phone, cap) -> told.append(phone).append('=').append(cap);
        RcsCapQueryUtil caps = RcsCapQueryUtil.getInstance();
        caps.addRcsCapCallback(listener);

        caps.queryRcsCap(NUMBER);
        long end = System.currentTimeMillis() + 5000;
        // Answers arrive asynchronously, so the loop idles the main looper every 20 ms for up to 5
        // s until the listener has been called.
        while (told.length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The listener is expected to receive the bare number with the answer 2.
        assertTrue(told.toString().startsWith(NUMBER + "=2"));
        // The kept answer is also expected to be found when the number is looked up with a +86
        // prefix.
        assertEquals("2", caps.getRcsCap("+86" + NUMBER));
    }

    @Test
    public void theRcsContactsListIsToldWhenAnAnswerComes() throws Exception {
        LemonEngine.reset();
        // RcsCapHelper keeps its own singleton, which setUp does not clear, so it is reset here.
        ReflectionHelpers.setStaticField(RcsCapHelper.class, "mRcsCapHelper", null);
        RcsServiceTestSupport.bind(RuntimeEnvironment.getApplication());
        ZenrimexGlobalWrapper.getInstance().initQueryCapCallback(BusinessQueryRcsCapLogic.getInstence());
        final int[] told = {0};
        RcsCapHelper.RcsCapNotifyListener screen = () -> told[0]++;
        RcsCapHelper.getInstance().addRcsCapNotifyListener(screen);

        RcsCapQueryUtil.getInstance().queryRcsCap(NUMBER);
        long end = System.currentTimeMillis() + 5000;
        while (told[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The listener is removed before asserting so it does not stay on the shared helper if the
        // assertion fails.
        RcsCapHelper.getInstance().removeRcsCapNotifyListener(screen);
        assertTrue(told[0] > 0);
    }
}
