/*
 * Follows a flow packet from one account to another through RedpagerProxy against
 * RedPaperServerStub. Account A opens the send screen and makes the packet; B runs initRedPaper,
 * logs in, opens the packet's bubble and grabs it. The grab must credit B's flow on the server and
 * leave a chat message in the IPC pending list.
 */
package com.obvalin.redpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.fendarel.module.proxys.moduleredpager.RedpagerProxy;
import com.ixvono.business.aidl.SendServiceMsg;
import com.obvalin.red.R;
import com.obvalin.redpaper.stub.RedPaperServerStub;
import com.obvalin.redpaper.ui.self.Activity4SendCashRedPacketPer;
import com.obvalin.redpaper.ui.self.Dialog4GrabRedPaper;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.UrlParamsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The packet grab as the program joins it: a flow packet is grabbed from its bubble through RedpagerProxy after
 * initRedPaper, and the grab goes out as a chat message (the first commit's chat screens call none of this).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRedPacketTest {
    private RedPaperServerStub server;

    /**
     * The SDK's statics outlive a test, so set-up resets them: the proxy's module, the retry map,
     * the dialog time and the can-use flag. It also points requestUrl at this server.
     */
    @Before
    public void setUp() throws Exception {
        RedpagerProxy.g.setModule(null);
        com.chinaMobile.agent.MobileAgent.enabled = false;
        server = new RedPaperServerStub();
        // initRedPaper points the SDK at the app's setting rp_server_url, this port
        server.start(RedPaperServerStub.DEFAULT_PORT);
        UrlParamsUtils.requestUrl = server.getRequestUrl();
        DataManager.clearRetryMap();
        UrlParamsUtils.showDialogTime = 0;
        UrlParamsUtils.setIsRedCanUse(0);
        // A holds 100 and B none, so B's flow after the grab equals the packet's 30.
        server.addAccount("token-a", "13800000001", 100);
        server.addAccount("token-b", "13800000002", 0);
        // pending is read by reflection from the IPCUtils singleton and emptied, so only this
        // test's messages are inspected.
        pending().clear();
    }

    @After
    public void tearDown() {
        RedPaperTestSupport.finish(server);
    }

    private static List<SendServiceMsg> pending() {
        return ReflectionHelpers.getField(IPCUtils.getInstance(), "mPending");
    }

    @Test
    public void aFlowPacketIsGrabbedFromTheBubbleThroughTheProxy() throws Exception {
        assertNull(RedPaperTestSupport.login("token-a"));
        Activity chatA = Robolectric.buildActivity(Activity.class).setup().get();
        // the chat's send entry opens the SDK's send screen (the cash one: the module offers no flow send)
        RedpagerProxy.g.getServiceInterface().sendPerRedPacket(chatA, "A", "13800000002");
        assertEquals(Activity4SendCashRedPacketPer.class.getName(),
                shadowOf(chatA).getNextStartedActivity().getComponent().getClassName());
        final JSONObject[] made = new JSONObject[1];
        DataManager.generateRedBag4OnePer(chatA, "A", 30, "hi", "13800000002", response -> made[0] = response, null);
        RedPaperTestSupport.waitFor(() -> made[0] != null);
        String bubbleXml = made[0].getJSONObject("resp_msg").getString("rbxml");

        // B: logged in, initRedPaper has run after the login (it sets the grab callback)
        RedpagerProxy.g.getUiInterface().initRedPaper(chatA.getApplicationContext());
        assertNull(RedPaperTestSupport.login("token-b"));
        Activity chatB = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog appears only after its data arrives, so the test waits for a
        // Dialog4GrabRedPaper before pressing grab.
        RedpagerProxy.g.getUiInterface().showRedpagerDialog(chatB, "generateRedBag", "13800000001",
                "13800000001", bubbleXml, false);
        RedPaperTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog4GrabRedPaper);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_grab_btn).performClick();
        RedPaperTestSupport.waitFor(() -> !pending().isEmpty());
        assertEquals(30, server.flowOf("13800000002"));
        // The last pending message is the one the grab produced, and its MESSAGE_TYPE is checked
        // as 162.
        assertEquals(162, pending().get(pending().size() - 1).bundle.getInt("MESSAGE_TYPE"));
    }
}
