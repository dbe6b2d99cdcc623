package com.ixvono.business.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.fendarel.module.proxys.modulemain.DefaultModule;
import com.fendarel.module.proxys.modulemain.IMainServer;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.ixvono.business.http.LookupServerStandIn;
import com.ixvono.business.provider.Conversations;
import com.melnozo.utils.MmsUtils;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.db.bean.DMAdressBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.BindException;
import java.util.concurrent.Callable;

/**
 * The lookups the app makes at sign-in and on demand, against the lookup stand-in: service and customer-service
 * URLs (LoadAuthUrlUtil, setting url_app_type / url_online_custom_service), the navigation address
 * (NavigationUtil, url_navigation_assistant), the enterprise OA directory (OAUtils at the provisioned IAP
 * address) and the group search by password (a copied group password, searched at the user-manager address).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLookupsTest {

    private static final String USER = "13800000000";
    private LookupServerStandIn mAtSetting;
    private LookupServerStandIn mServer;
    private SsoServerStandIn mSso;
    private Application mApp;

    public static class Screen extends BaseActivity {
        int code;

        @Override
        protected void findViews() {
        }

        @Override
        protected void init() {
        }

        @Override
        public void onClick(android.view.View v) {
        }

        @Override
        public void handleRest(int code, String groupInfo, String password, String name) {
            this.code = code;
            super.handleRest(code, groupInfo, password, name);
        }
    }

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
        ReflectionHelpers.setStaticField(AuthnHelper.class, "helper", null);
        mApp = RuntimeEnvironment.getApplication();
        try {
            mAtSetting = new LookupServerStandIn(LookupServerStandIn.DEFAULT_PORT).start();
        } catch (BindException e) {
            mAtSetting = null; // the stand-in already runs there (started with the app)
        }
        mServer = new LookupServerStandIn(0).start();
        LoginDaoImpl.getInstance().insertLoginUser(mApp, USER);
        final IMainServer base = new DefaultModule().getServiceInterface();
        final IMainServer server = (IMainServer) java.lang.reflect.Proxy.newProxyInstance(IMainServer.class.getClassLoader(),
                new Class<?>[]{IMainServer.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return "getLoginUserName".equals(method.getName()) ? USER : method.invoke(base, args);
                    }
                });
        MainProxy.g.setModule(new DefaultModule() {
            @Override
            public IMainServer getServiceInterface() {
                return server;
            }
        });
        // the unified-auth token comes from the sign-in server
        mSso = new SsoServerStandIn(0).start();
        mApp.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, mSso.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        mServer.stop();
        mSso.stop();
        if (mAtSetting != null) {
            mAtSetting.stop();
        }
        MainProxy.g.setModule(null);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the lookup server", done.call());
    }

    private String pref(String key) {
        return (String) SharePreferenceUtils.getDBParam(mApp, key, "");
    }

    @Test
    public void serviceAndCustomerServiceUrlsAreLoadedFromTheSettingsServer() throws Exception {
        LoadAuthUrlUtil.getInstance().loadAuthUrl(mApp);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        await(() -> !pref("url_online_custom_service").isEmpty() && !pref("url_scIdentification").isEmpty());
        assertTrue(pref("url_online_custom_service").endsWith("/h5/onlineService?mobile=" + USER));
        assertTrue(pref("url_scIdentification").contains("/h5/scIdentification?version="));
    }

    @Test
    public void navigationAddressesAreFetchedAndKeptUntilTheyExpire() throws Exception {
        NavigationUtil.getInstance().sendRequest(USER);
        await(() -> !((String) SharePreferenceUtils.getDBParam("navigation", mApp, "NAVIGATION_AP_ADDRESS+86" + USER, "")).isEmpty());
        long expires = (long) SharePreferenceUtils.getDBParam("navigation", mApp, "NAVIGATION_EXPIRED_TIME+86" + USER, 0L);
        assertTrue(expires > System.currentTimeMillis());
    }

    @Test
    public void enterpriseOaListIsStoredFromTheProvisionedDirectory() throws Exception {
        mServer.addCorp("125600400000001", "3", "Acme OA", "125600400000002", "Approvals");
        LoginDaoImpl.getInstance().insertDMInfo(mApp, new DMAdressBean().setIapServiceAddres(mServer.getBaseUrl()));
        OAUtils.getInstance().getOAList(mApp, "0", "125600400000001");
        await(() -> {
            Cursor c = mApp.getContentResolver().query(Conversations.OAList.CONTENT_URI, new String[]{"name"},
                    "address=?", new String[]{"125600400000001"}, null);
            try {
                return c != null && c.moveToFirst() && "Acme OA".equals(c.getString(0));
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        });
    }

    @Test
    public void copiedGroupPasswordFindsTheGroup() throws Exception {
        mServer.addGroupPassword("abc123", "conv-1", "Hikers", "sip:group1@grp.rcs.example", 5);
        LoginDaoImpl.getInstance().insertDMInfo(mApp, new DMAdressBean().setUserManagerServAddr(mServer.getBaseUrl()));
        shadowOf(mApp).grantPermissions(MmsUtils.MMS_PERMISSION); // else a screen closes at once
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ((ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText(null, "5G消息APP 邀请你加入“Hikers”#abc123#打开5G消息APP"));
        screen.getGroupPasswrod();
        await(() -> screen.code != 0);
        assertEquals(200, screen.code);
    }
}
