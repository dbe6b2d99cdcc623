/*
 * Drives a two-callee multiparty call end to end under Robolectric against a local
 * ConferenceServerStandIn and SsoServerStandIn, which setUp starts and tearDown stops. setUp
 * points the app's conference-server preference and the AuthHelperImpl server URL at those
 * servers. It also signs a user in through a proxied main module and clears the process-wide
 * AuthWrapper so it is rebuilt for this application. The test starts MultipartyCallActivity and
 * polls with await until both the server and the screen show every member connected. It then ends
 * the call through the activity's presenter and checks the single record written to
 * VoiceCallLogDao.
 */
package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.fendarel.module.proxys.modulemain.DefaultModule;
import com.fendarel.module.proxys.modulemain.IMainServer;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_call.dao.VoiceCallLogDao;
import com.galratec.module_call.model.MultipartyCallModel;
import com.galratec.module_call.stub.ConferenceServerStandIn;
import com.galratec.module_call.ui.multipartycall.MultipartyCallActivity;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MultipartyCallTest {
    private ConferenceServerStandIn server;
    private SsoServerStandIn sso;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // the call module as the program loads it (by name, through CallProxy), not a fallback left by another test
        com.fendarel.module.proxys.modulecall.CallProxy.g.setModule(null);
        server = ConferenceServerStandIn.start(0);
        app = RuntimeEnvironment.getApplication();
        // the app's conference-server setting points at the stand-in
        SharePreferenceUtils.setDBParam(app, "key_mul_control_ability", server.getBaseUrl());
        // The same number is given as the login mobile here and, through signedIn, as the main
        // module's login user name, so both sources agree.
        ApplicationUtils.setMobileByLogin(app, "13800000000");
        signedIn("13800000000");
        // unified auth (the sign-in stand-in) gives the RCS token; the process-wide AuthWrapper is made anew
        // for this test's application
        java.lang.reflect.Field auth = com.ixvono.core.cmccauth.AuthWrapper.class.getDeclaredField("mAuthWrapper");
        auth.setAccessible(true);
        auth.set(null, null);
        sso = new SsoServerStandIn(0).start();
        // commit writes synchronously, so the URL is stored before the activity starts and asks
        // for a token.
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
        sso.stop();
        // Removes the override installed by signedIn, so later tests see the default main module.
        MainProxy.g.setModule(null);
    }

    /** The signed-in user as the main module reports it after sign-in. */
    private static void signedIn(final String number) {
        final IMainServer base = new DefaultModule().getServiceInterface();
        // Only getLoginUserName is answered with the given number; every other call is forwarded
        // by reflection to the default service, so the rest of the main module behaves as usual.
        final IMainServer server = (IMainServer) java.lang.reflect.Proxy.newProxyInstance(
                IMainServer.class.getClassLoader(), new Class<?>[]{IMainServer.class},
                (proxy, method, args) -> "getLoginUserName".equals(method.getName()) ? number : method.invoke(base, args));
        MainProxy.g.setModule(new DefaultModule() {
            @Override
            public IMainServer getServiceInterface() {
                return server;
            }
        });
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls for up to 15 seconds, running pending main-looper tasks between checks so posted
        // UI work can proceed. The condition is checked first, so an already-true condition
        // returns without idling; a timeout fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A multiparty call with two numbers: the conference is created on the server, both callees connect, and hanging
     * up ends the conference and completes the call record.
     */
    @Test
    public void conferenceConnectsBothCalleesAndHangUpRecordsIt() throws Exception {
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add("13900000001");
        numbers.add("13900000002");
        Intent start = new Intent(app, MultipartyCallActivity.class)
                .putStringArrayListExtra(MultipartyCallActivity.EXTRA_NUMBERS, numbers)
                .putExtra(MultipartyCallActivity.EXTRA_NAMES, "甲,乙");
        ActivityController<MultipartyCallActivity> c = Robolectric.buildActivity(MultipartyCallActivity.class, start).setup();
        MultipartyCallActivity activity = c.get();

        await(() -> server.lastConference() != null);
        ConferenceServerStandIn.Conference conf = server.lastConference();
        // The server keys members as tel:+86 followed by the dialed number, so 13900000001 becomes
        // tel:+8613900000001.
        await(() -> "Connected".equals(conf.statusOf("tel:+8613900000001"))
                && "Connected".equals(conf.statusOf("tel:+8613900000002")));
        // Server state alone is not enough: this waits until the activity's own member list shows
        // every member Connected and the call timer is visible. An empty list would pass the loop,
        // leaving only the timer check.
        await(() -> {
            List<MultipartyCallModel> members = activity.getMembers();
            for (MultipartyCallModel m : members) {
                if (!"Connected".equals(m.getStatus())) {
                    return false;
                }
            }
            return activity.getChronometerView().getVisibility() == android.view.View.VISIBLE;
        });

        // hang up
        java.lang.reflect.Field f = MultipartyCallActivity.class.getDeclaredField("mPresenter");
        f.setAccessible(true);
        ((com.galratec.module_call.ui.multipartycall.MultipartyPresenter) f.get(activity)).endCall();
        await(conf::isEnded);
        await(activity::isFinishing);

        // Exactly one record with callmanner 2 must exist, so logging once per callee or not at
        // all fails the test; the record's number must include the first callee.
        List<VoiceCallLog> logs = VoiceCallLogDao.getInstance(app).getAllVoiceLogBySelection("callmanner = ?", new String[]{"2"});
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).getNumber().contains("13900000001"));
        assertEquals(VoiceCallLog.CALL_TYPE_OUTGOING, logs.get(0).getCallType());
    }
}
