/*
 * Exercises XCAPRequestUtils' personal-configuration write and read against an XcapServerStandIn.
 * setUp resets the app-wide auth singletons and signs in a number through MainProxy. It then
 * stores provisioning whose online address points at the server and seeds a fresh token in
 * TOKEN_CACHE; the token tests clear that cache and point AuthHelperImpl at an SsoServerStandIn
 * instead. Requests are asynchronous: start issues one and returns a holder that the callback
 * fills, and await pumps the main looper until the holder is filled or ten seconds pass.
 */
package com.ixvono.business.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.fendarel.module.proxys.modulemain.DefaultModule;
import com.fendarel.module.proxys.modulemain.IMainServer;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.db.bean.DMAdressBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/**
 * Personal configuration on the XCAP server: the document is written with the unified-auth token
 * and the user's identity at the provisioned XCAP address, and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class XcapPersonalConfigTest {

    private XcapServerStandIn mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        // app-wide unified-auth wrapper and sign-in SDK helper of an earlier test's application
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
        ReflectionHelpers.setStaticField(AuthnHelper.class, "helper", null);
        // The server is started before the provisioning below, because the online address stored
        // there is built from its getHostAndPort.
        mServer = new XcapServerStandIn(0).start();
        mApp = RuntimeEnvironment.getApplication();
        // the unified-auth wrapper keeps the context it was first made with: let this test's application make it
        java.lang.reflect.Field wrapper = com.ixvono.core.cmccauth.AuthWrapper.class.getDeclaredField("mAuthWrapper");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
        // The signed-in number decides where documents go: 13800000000 makes the write land under
        // tel:+8613800000000, the path the tests check on the server.
        signedIn("13800000000");
        // Only the online-address entry points at the server, and personal-configuration requests
        // must reach the server through it. The other entries are given loopback with port 0.
        DMAdressBean dm = new DMAdressBean()
                .setOnlineAddrServiceAddres("http://" + mServer.getHostAndPort())
                .setProfileServiceAddres("127.0.0.1").setProfileServicePort(0)
                .setPaServiceAddres("127.0.0.1").setPaServicePort(0)
                .setQrcardHost("127.0.0.1").setQrcardPort(0);
        LoginDaoImpl.getInstance().insertDMInfo(mApp, dm);
        // a token got from unified auth a moment ago
        mApp.getSharedPreferences("TOKEN_CACHE", Context.MODE_PRIVATE).edit()
                .putString("token", "STsid0001").putLong("tokenTimeStamp", System.currentTimeMillis()).commit();
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Clearing the module undoes signedIn, since MainProxy.g would otherwise keep reporting
        // this number to later tests.
        MainProxy.g.setModule(null);
    }

    /** The signed-in user as the main module reports it after sign-in (LoginUtils). */
    private static void signedIn(final String number) {
        // A dynamic proxy answers getLoginUserName with the given number and forwards every other
        // call unchanged to the default module's server.
        final IMainServer base = new DefaultModule().getServiceInterface();
        final IMainServer server = (IMainServer) java.lang.reflect.Proxy.newProxyInstance(
                IMainServer.class.getClassLoader(), new Class<?>[]{IMainServer.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return "getLoginUserName".equals(method.getName()) ? number : method.invoke(base, args);
                    }
                });
        MainProxy.g.setModule(new DefaultModule() {
            @Override
            public IMainServer getServiceInterface() {
                return server;
            }
        });
    }

    @Test
    public void personalConfigIsWrittenAndReadBack() {
        String doc = "<user-prefs><dnd>on</dnd></user-prefs>";
        // A write of a new document must answer 201 and leave the document stored under the user's
        // tel URI with the +86 prefix.
        XCAPResponse put = request(XCAPRequestUtils.TYPE_PUT_PERSONAL_CONFIG, doc.getBytes(StandardCharsets.UTF_8));
        assertEquals(201, put.getCode());
        assertNotNull(mServer.document("/services/org.openmobilealliance.s-cab-user-prefs/users/tel:+8613800000000/index"));

        // The read must return exactly the bytes that were written, together with a non-empty ETag
        // from the server.
        XCAPResponse get = request(XCAPRequestUtils.TYPE_GET_PERSONAL_CONFIG, null);
        assertEquals(200, get.getCode());
        assertEquals(doc, get.getBodyString());
        assertTrue(get.getEtag() != null && !get.getEtag().isEmpty());
    }

    @Test
    public void withoutACachedTokenOneIsFetchedFromUnifiedAuthAndKept() throws Exception {
        // With the cache cleared, the request has no token to send. The SSO server's address is
        // written to AuthHelperImpl's preferences so that fetching a token reaches it.
        mApp.getSharedPreferences("TOKEN_CACHE", Context.MODE_PRIVATE).edit().clear().commit();
        SsoServerStandIn sso = new SsoServerStandIn(0).start();
        try {
            mApp.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
            XCAPResponse put = request(XCAPRequestUtils.TYPE_PUT_PERSONAL_CONFIG,
                    "<user-prefs/>".getBytes(StandardCharsets.UTF_8));
            assertEquals(201, put.getCode());
            String token = mApp.getSharedPreferences("TOKEN_CACHE", Context.MODE_PRIVATE).getString("token", "");
            // A non-empty token in TOKEN_CACHE after the write shows that the fetched token was
            // stored, not only used once.
            assertFalse(token.isEmpty());
        } finally {
            sso.stop();
        }
    }

    @Test
    public void aWriteAskedJustBeforeAReadStillWritesTheDocument() throws Exception {
        mApp.getSharedPreferences("TOKEN_CACHE", Context.MODE_PRIVATE).edit().clear().commit();
        SsoServerStandIn sso = new SsoServerStandIn(0).start();
        try {
            mApp.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
            // both wait for a token: the write must not take the read's address and method meanwhile
            AtomicReference<XCAPResponse> put = start(XCAPRequestUtils.TYPE_PUT_PERSONAL_CONFIG,
                    "<user-prefs/>".getBytes(StandardCharsets.UTF_8));
            // Both requests are started before either is awaited, so both wait on the same token
            // fetch. The write must still answer 201 and store the document at its own path, not
            // go out with the read's method and address.
            await(start(XCAPRequestUtils.TYPE_GET_PERSONAL_CONFIG, null));
            assertEquals(201, await(put).getCode());
            assertNotNull(mServer.document("/services/org.openmobilealliance.s-cab-user-prefs/users/tel:+8613800000000/index"));
        } finally {
            sso.stop();
        }
    }

    private XCAPResponse request(int type, byte[] body) {
        // Issues the request and blocks, while running main-looper work, until its single answer
        // arrives.
        return await(start(type, body));
    }

    private AtomicReference<XCAPResponse> start(int type, byte[] body) {
        final AtomicReference<XCAPResponse> answer = new AtomicReference<>();
        // Each call makes its own callback and holder, so requests that are open at the same time
        // never share a result. A transport failure is raised as an AssertionError inside the
        // callback.
        XCAPRequestUtils.doXCAPRequest(mApp, "index", type, body, null, "android", new XCAPRequestUtils.OnXCAPResponse() {
            @Override
            public void onXCAPResponse(XCAPResponse xcapResponse) {
                answer.set(xcapResponse);
            }

            @Override
            public void onXCAPFailure(Call call, IOException e) {
                throw new AssertionError(e);
            }
        });
        return answer;
    }

    private XCAPResponse await(AtomicReference<XCAPResponse> answer) {
        // The deadline is ten seconds. Each round runs pending main-looper work, so answers posted
        // to the main thread get delivered, then sleeps 20 ms so network threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the assertion below then reports the
                // missing answer.
                break;
            }
        }
        assertNotNull("no answer from the XCAP server", answer.get());
        return answer.get();
    }
}
