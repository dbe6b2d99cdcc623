package com.galratec.module_contact.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_contact.net.bean.ChumsResponseJson;
import com.galratec.module_contact.net.impl.ChumsImpl;
import com.galratec.module_contact.net.impl.NewChumImpl;
import com.galratec.module_contact.net.impl.RemoveChumImpl;
import com.galratec.module_contact.stub.ChumServerStandIn;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChumsImplTest {

    private ChumServerStandIn server;
    private SsoServerStandIn sso;
    private Application app;

    @Before
    public void setUp() throws Exception {
        sso = new SsoServerStandIn(0).start();
        server = new ChumServerStandIn().signIn(sso).start(0);
        app = RuntimeEnvironment.getApplication();
        // nobody signed in (an earlier test may have left a login)
        LoginUtils.getInstance().reset(true);
        for (Map.Entry<String, String> e : server.urlKeys().entrySet()) {
            SharePreferenceUtils.setDBParam(app, e.getKey(), e.getValue());
        }
    }

    @After
    public void tearDown() {
        server.stop();
        sso.stop();
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
    }

    @Test
    public void aFriendAddedWithOneTokenIsListedWithTheNext() throws Exception {
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13912340123");
        ApplicationUtils.setMobileByLogin(app, "13912340123");
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
        final List<ChumsResponseJson> results = new ArrayList<>();
        new NewChumImpl(app, "Li Lei", "13800138000").request(results::add);
        awaitResults(results, 1);
        assertEquals(100, results.get(0).getHeader().getReturnCode());

        new ChumsImpl(app).request(results::add);
        awaitResults(results, 2);
        assertEquals(100, results.get(1).getHeader().getReturnCode());
        assertEquals(1, results.get(1).getBody().getChums().size());
        assertEquals("13800138000", results.get(1).getBody().getChums().get(0).getMobile());
    }

    private static void awaitResults(List<ChumsResponseJson> results, int count) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(count, results.size());
        assertTrue(results.get(count - 1) != null);
    }

    @Test
    public void withoutASignedInUserNoTokenIsFetchedAndTheCallersGetNull() {
        final List<ChumsResponseJson> results = new ArrayList<>();
        final int[] calls = new int[1];
        ChumsImpl chums = new ChumsImpl(app);
        assertEquals(server.getBaseUrl() + "chums", chums.getURL());
        chums.request(r -> { calls[0]++; results.add(r); });

        NewChumImpl add = new NewChumImpl(app, "Li Lei", "13800138000");
        add.request(r -> { calls[0]++; results.add(r); });
        ShadowLooper.idleMainLooper();

        assertEquals(2, calls[0]);
        assertNull(results.get(0));
        assertNull(results.get(1));
        // the add guard is released once the failed request has answered
        assertFalse(NewChumImpl.isFinish());
    }
    @Test
    public void offlineAnAddIsRefusedWithoutLockingLaterAdds() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        final int[] calls = new int[1];
        new NewChumImpl(app, "Li Lei", "13800138000").request(r -> calls[0]++);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(com.galratec.module_contact.R.string.network_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls[0]);
        assertFalse(NewChumImpl.isFinish());
    }

    @Test
    public void offlineARemoveIsRefusedWithoutLockingLaterRemoves() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        final int[] calls = new int[1];
        new RemoveChumImpl(app, "13800138000").request(r -> calls[0]++);
        new RemoveChumImpl(app, "13800138000").request(r -> calls[0]++);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(com.galratec.module_contact.R.string.network_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls[0]);
        assertFalse(RemoveChumImpl.isFinish());
    }
}
