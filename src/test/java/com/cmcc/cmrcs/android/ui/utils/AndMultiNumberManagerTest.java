package com.cmcc.cmrcs.android.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cmcc.cmrcs.android.ui.model.AndMultiNumberModel;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.utils.LoginUtils;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import standin.shared.SubNumberStandInServer;

/**
 * Sub-numbers (和多号): the lookup asks the sub-number service for the login number's sub-numbers; the app keeps
 * them in order (switched-off ones left out of the usable list) and caches the reply for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AndMultiNumberManagerTest {
    private final SubNumberStandInServer server = new SubNumberStandInServer();
    private SsoServerStandIn sso;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sso = SignedIn.as(app, "13800138000");
        SharePreferenceUtils.setDBParam(app, "url_andMultiNumber", server.start(0));
        AndMultiNumberManager.getInstance().clean();
    }

    @After
    public void tearDown() {
        server.stop();
        sso.stop();
        LoginUtils.getInstance().reset(true);
        AndMultiNumberManager.getInstance().clean();
    }

    @Test
    public void theSubNumbersOfTheLoginNumberAreKeptInOrder() throws Exception {
        // The sub-numbers are added out of order (2, 1, 3), so the assertions show that the
        // manager orders them by that index. The third one is switched off.
        server.addSubNumber("13800138000", 2, "13900139002", true);
        server.addSubNumber("13800138000", 1, "13900139001", true);
        server.addSubNumber("13800138000", 3, "13900139003", false);
        // A one-element array lets the anonymous callback hand a value back to the test, because a
        // captured local variable must be effectively final.
        final ArrayList<?>[] answer = new ArrayList<?>[1];
        AndMultiNumberManager.getInstance().getAndNumsReuqest(app, "+8613800138000",
                new AndMultiNumberManager.AndMultiNumberResponse() {
                    @Override public void onResponse(ArrayList<AndMultiNumberModel> list) { answer[0] = list; }
                    // The failure callbacks leave answer[0] null, so on failure the wait below
                    // does not end early.
                    @Override public void onFailure(Call call, IOException e) { }
                    @Override public void onGetTokenFail() { }
                    @Override public void isNotLogin() { }
                });
        SignedIn.await(() -> answer[0] != null);

        ArrayList<AndMultiNumberModel> usable = AndMultiNumberManager.getInstance().getAndMultiNumberModels();
        // Only the two switched-on numbers remain in the usable list, ordered by index 1 then 2.
        assertEquals(2, usable.size());
        assertEquals("13900139001", usable.get(0).getSubphone());
        assertEquals("13900139002", usable.get(1).getSubphone());
        assertTrue(AndMultiNumberManager.getInstance().isAndMultiNumberAvailable());
        // The cache is keyed by the login name as the main module reports it.
        String login = com.fendarel.module.proxys.modulemain.MainProxy.g.getServiceInterface().getLoginUserName();
        // The cached reply still holds the switched-off 13900139003, even though the usable list
        // leaves it out.
        assertTrue(AndMultiNumberManager.getInstance().getCache(app, login).contains("13900139003"));
    }
}
