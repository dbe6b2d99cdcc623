package com.galratec.module_contact.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_contact.net.bean.ChumsResponseJson;
import com.galratec.module_contact.net.impl.ChumsImpl;
import com.galratec.module_contact.net.impl.NewChumImpl;
import com.galratec.module_contact.stub.ChumServerStandIn;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChumsImplTest {

    private ChumServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new ChumServerStandIn().start(0);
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
}
