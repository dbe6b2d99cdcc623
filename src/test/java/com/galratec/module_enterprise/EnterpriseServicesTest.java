/*
 * Exercises the enterprise service interface against an OaServerStandIn that OaServerSupport
 * starts for every test. setUp seeds two teams: e1, owned by PHONE, with app 101 and group g1; and
 * e2, owned by another number, with PHONE joined as a member. It then resets the proxy module and
 * takes the service interface from it. Each test starts asynchronous calls and uses await, which
 * keeps the main looper running, until the answers arrive. tearDown stops the server and signs the
 * user out.
 */
package com.galratec.module_enterprise;

import static com.galratec.module_enterprise.OaServerSupport.PHONE;
import static com.galratec.module_enterprise.OaServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cmcc.cmrcs.android.ui.WebConfig;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.moduleenterprise.IEnterPriseServer;
import com.fendarel.module.proxys.moduleenterprise.IEnterPriseUI;
import com.galratec.module_enterprise.stub.OaServerStandIn;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

/** The team services other parts ask through the enterprise proxy, answered by the OA server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseServicesTest {

    private Application app;
    private OaServerStandIn server;
    private IEnterPriseServer services;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = OaServerSupport.start(app);
        // The builder calls chain on the team returned by addTeam, so the app and group belong to
        // e1.
        server.addTeam("e1", "Team One", PHONE).app("101", "Notice").group("g1");
        server.addTeam("e2", "Team Two", "13900139000").join(PHONE);
        EnterPriseProxy.g.setModule(null);
        services = EnterPriseProxy.g.getServiceInterface();
    }

    @After
    public void tearDown() {
        OaServerSupport.stop(server);
    }

    @Test
    public void preloadCachesTheTeamsForIconsAndTheDefaultTeam() {
        services.preloadEnterpriseData(app);
        IEnterPriseUI ui = EnterPriseProxy.g.getUiInterface();
        // Preloading is asynchronous; a non-empty icon for e2 is the sign that the team list has
        // been cached.
        await("team list cached", () -> !ui.getEnterpriseIcon(app, "e2").isEmpty());
        // The icon address is the server's base URL plus "/logo/e2.png".
        assertEquals(server.baseUrl() + "/logo/e2.png", ui.getEnterpriseIcon(app, "e2"));

        AtomicReference<String> defaultTeam = new AtomicReference<>();
        // The default team is answered through a callback, and PHONE's default is expected to be
        // e1.
        ui.getDefaultTeamEnterpriseId(defaultTeam::set);
        await("default team", () -> defaultTeam.get() != null);
        assertEquals("e1", defaultTeam.get());
    }

    @Test
    public void creatorCheckGroupLookupAndExit() {
        AtomicReference<String> creatorOfE1 = new AtomicReference<>();
        AtomicReference<String> creatorOfE2 = new AtomicReference<>();
        // The creator check answers "1" for e1, which PHONE owns, and "0" for e2, which PHONE only
        // joined.
        services.requestEnterpriseCreator(app, "e1").subscribe(creatorOfE1::set);
        services.requestEnterpriseCreator(app, "e2").subscribe(creatorOfE2::set);
        await("creator answers", () -> creatorOfE1.get() != null && creatorOfE2.get() != null);
        assertEquals("1", creatorOfE1.get());
        assertEquals("0", creatorOfE2.get());

        AtomicReference<String> group = new AtomicReference<>();
        // The lookup posts a JSON body naming group g1 and answers through an OkHttp callback;
        // OkHttp calls it on its own thread, so an AtomicReference carries the result back. A
        // failure stores "failed" so that await stops and the assertion message shows what
        // happened.
        services.getEnterpriseIdByGoupId("{\"groupId\":\"g1\"}", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                group.set("failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                group.set(response.body().string());
            }
        });
        await("group lookup", () -> group.get() != null);
        // The body is matched as text, and the group's team e1 must appear as resultData.
        assertTrue(group.get(), group.get().contains("\"resultData\":\"e1\""));

        AtomicReference<String> exited = new AtomicReference<>();
        // The error path stores "error" so await does not time out, while a successful exit emits
        // an empty string.
        services.exitEnterprise(app, "e2").subscribe(exited::set, e -> exited.set("error"));
        await("exit", () -> exited.get() != null);
        assertEquals("", exited.get());
        // The server side confirms that PHONE is no longer a member of e2.
        assertFalse(server.team("e2").hasMember(PHONE));
    }

    @Test
    public void managerPageAndCreateTeamPageOpenInTheBrowser() {
        // The manager page opens asynchronously, so the test waits with peek, which does not
        // remove the intent, before taking it with get.
        services.gotoEnterpriseManager(app, "e1", "e1-1");
        await("organization page opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        String manager = pageOf(shadowOf(app).getNextStartedActivity());
        // The organization page address begins with base + "/app/6?" and carries enterId=e1 and
        // isAdmin=1 as query parameters.
        assertTrue(manager, manager.startsWith(server.baseUrl() + "/app/6?"));
        assertTrue(manager, manager.contains("enterId=e1") && manager.contains("isAdmin=1"));

        // The create-team page is started synchronously, so it is read without await; its address
        // ends with languageType=0.
        EnterPriseProxy.g.getUiInterface().jumpToCreateTeamPage(app);
        assertEquals(server.baseUrl() + "/rcsoa/enterprise/registerview.do?languageType=0",
                pageOf(shadowOf(app).getNextStartedActivity()));
    }

    /**
     * Reads the WebConfig stored under the browser's extra key; a null intent or a missing extra
     * throws and so fails the test.
     */
    private static String pageOf(Intent intent) {
        WebConfig config = intent.getParcelableExtra("EnterpriseH5Activity.bundle.key.url");
        return config.mUrl;
    }
}
