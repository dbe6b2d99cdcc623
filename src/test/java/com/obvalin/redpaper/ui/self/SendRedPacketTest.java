/*
 * Drives the send screens a host opens for a chat. sendPerFlowRedPacket and sendGroupFlowRedPacket
 * start an activity from a blank chat activity, the test types the amounts and presses send, and
 * the callback passed in receives a bean holding the chat message. The account starts with 100M,
 * so each case checks the balance on the server afterwards as well as the fields the server
 * recorded for generateRedBag.
 */
package com.obvalin.redpaper.ui.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obvalin.red.R;
import com.obvalin.redpaper.RedPaperTestSupport;
import com.obvalin.redpaper.bean.callback.RFRedPaperCallBackBean;
import com.obvalin.redpaper.stub.RedPaperServerStub;
import com.obvalin.redpaper.utils.SdkInitManager4Red;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Send a flow packet from a chat, one-to-one and to a group. */
@RunWith(RobolectricTestRunner.class)
public class SendRedPacketTest {
    private RedPaperServerStub server;
    private Activity chat;
    /**
     * Filled by the host callback; it stays null when a send is refused.
     */
    private final RFRedPaperCallBackBean[] sent = new RFRedPaperCallBackBean[1];

    @Before
    public void setUp() throws Exception {
        server = RedPaperTestSupport.startServer();
        server.addAccount("token-a", "13800000001", 100);
        assertNull(RedPaperTestSupport.login("token-a"));
        chat = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RedPaperTestSupport.finish(server);
    }

    /**
     * Asserts that the chat's last started intent targets the expected class before building that
     * activity.
     */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aOneToOneFlowPacketIsMadeAndItsChatMessageGoesToTheHost() throws Exception {
        SdkInitManager4Red.getInstance().sendPerFlowRedPacket(chat, "13800000002", RedPaperTestSupport.APP_ID,
                bean -> sent[0] = bean);
        Activity4SendRedPacket4Per screen = started(Activity4SendRedPacket4Per.class);
        ((EditText) screen.findViewById(R.id.red_packet_flow_edit)).setText("30");
        screen.findViewById(R.id.red_packet_send_btn).performClick();
        RedPaperTestSupport.waitFor(() -> sent[0] != null);

        // The call type is 1 here and 2 in the group case, with the receiver echoed back in the
        // bean.
        assertEquals("1", sent[0].getCallType());
        assertEquals("13800000002", sent[0].getSendmsisdn());
        // The message for the chat is XML naming the generateRedBag service; on failure the
        // assertion prints the message.
        assertTrue(sent[0].getResp_msg(), sent[0].getResp_msg().contains("<service_type>generateRedBag</service_type>"));
        assertEquals("13800000002", server.lastField("generateRedBag", "receivermsisdn"));
        // 100M less the 30M sent.
        assertEquals(70, server.flowOf("13800000001"));
        // A successful send closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aGroupFlowPacketCarriesTheGroupAndItsCount() throws Exception {
        SdkInitManager4Red.getInstance().sendGroupFlowRedPacket(chat, "group-7", RedPaperTestSupport.APP_ID,
                bean -> sent[0] = bean);
        Activity4SendRedPacket4Group screen = started(Activity4SendRedPacket4Group.class);
        ((EditText) screen.findViewById(R.id.red_packet_num_edit)).setText("3");
        ((EditText) screen.findViewById(R.id.red_packet_flow_edit)).setText("60");
        // Three packets share 60M; the server records quantity 3 and the group id, and the balance
        // falls from 100 to 40.
        screen.findViewById(R.id.red_packet_send_btn).performClick();
        RedPaperTestSupport.waitFor(() -> sent[0] != null);

        assertEquals("2", sent[0].getCallType());
        assertEquals("group-7", sent[0].getGroupId());
        assertEquals("group-7", server.lastField("generateRedBag", "groupid"));
        assertEquals("3", server.lastField("generateRedBag", "quantity"));
        assertEquals(40, server.flowOf("13800000001"));
    }

    @Test
    public void noFlowAsksForOneAndMoreThanTheBalanceIsRefusedWithoutAChatMessage() throws Exception {
        SdkInitManager4Red.getInstance().sendPerFlowRedPacket(chat, "13800000002", RedPaperTestSupport.APP_ID,
                bean -> sent[0] = bean);
        Activity4SendRedPacket4Per screen = started(Activity4SendRedPacket4Per.class);
        // With the flow field empty, the screen shows the red_sdk_give_red_flow_0 toast and sends
        // nothing, so the server has no flow field recorded.
        screen.findViewById(R.id.red_packet_send_btn).performClick();
        assertEquals(screen.getString(R.string.red_sdk_give_red_flow_0), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastField("generateRedBag", "flow"));

        ((EditText) screen.findViewById(R.id.red_packet_flow_edit)).setText("500");
        // 500M exceeds the 100M balance, so the server refuses. Its message becomes the toast, the
        // callback never runs, the screen stays open and the balance is unchanged.
        screen.findViewById(R.id.red_packet_send_btn).performClick();
        RedPaperTestSupport.waitFor(() -> "流量余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(sent[0]);
        assertFalse(screen.isFinishing());
        assertEquals(100, server.flowOf("13800000001"));
    }
}
