/*
 * Grabs red packets from chat bubbles through the SDK's grab dialogs, with the stub server holding
 * the accounts. setUp logs in as sender A, has DataManager create a 20 flow packet for B, keeps
 * the rbxml that B's bubble would carry, and then logs in as B so every grab runs as the receiver.
 * Each test opens a dialog through SdkInitManager4Red and taps grab, then checks the callback
 * bean, what the stub credited or recorded, and which detail screen started. The cases also cover
 * a second open of a grabbed packet, an account that cannot use packets, the repeat-tap window, a
 * non-packet bubble, an unreachable server, cash packets before and after payment, and group
 * packets.
 */
package com.obvalin.redpaper.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.obvalin.red.R;
import com.obvalin.redpaper.RedPaperTestSupport;
import com.obvalin.redpaper.bean.callback.RFRedPaperCallBackBean;
import com.obvalin.redpaper.listener.IRedPaperGrabCallBack;
import com.obvalin.redpaper.stub.RedPaperServerStub;
import com.obvalin.redpaper.ui.Activity4ReceiveResult4Group;
import com.obvalin.redpaper.ui.self.Dialog4GrabRedPaper;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.obvalin.redpaper.utils.UrlParamsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Grab a flow packet from a chat bubble. */
@RunWith(RobolectricTestRunner.class)
public class GrabFromChatTest {
    private RedPaperServerStub server;
    private Activity chat;
    private String bubbleXml;
    /**
     * Set by grabRedPacketSuccess; it stays null when a grab fails, because grabRedPacketFail does
     * nothing.
     */
    private final RFRedPaperCallBackBean[] grabbed = new RFRedPaperCallBackBean[1];
    private final IRedPaperGrabCallBack callBack = new IRedPaperGrabCallBack() {
        @Override
        public void grabRedPacketSuccess(RFRedPaperCallBackBean bean) {
            grabbed[0] = bean;
        }

        @Override
        public void grabRedPacketFail() {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = RedPaperTestSupport.startServer();
        server.addAccount("token-a", "13800000001", 100);
        // B starts at 0, so after grabbing the 20 packet flowOf B is exactly 20.
        server.addAccount("token-b", "13800000002", 0);
        // A sends B a 20M packet; its chat XML is what B's bubble holds
        assertNull(RedPaperTestSupport.login("token-a"));
        final JSONObject[] made = new JSONObject[1];
        // Runs as A, the account just logged in; the response's resp_msg carries the rbxml used as
        // the bubble.
        DataManager.generateRedBag4OnePer(RuntimeEnvironment.getApplication(), "A", 20, "hi", "13800000002",
                response -> made[0] = response, null);
        RedPaperTestSupport.waitFor(() -> made[0] != null);
        bubbleXml = made[0].getJSONObject("resp_msg").getString("rbxml");
        // From here the SDK runs as B, the receiver.
        assertNull(RedPaperTestSupport.login("token-b"));
        chat = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RedPaperTestSupport.finish(server);
    }

    /**
     * The dialog appears only after a server round trip, so this waits until the latest dialog is
     * a showing Dialog4GrabRedPaper; A's number is passed as the sender.
     */
    private Dialog4GrabRedPaper openDialog() throws Exception {
        SdkInitManager4Red.getInstance().showGrabDialog4Single(chat, "13800000001", RedPaperTestSupport.APP_ID,
                bubbleXml, callBack);
        RedPaperTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog4GrabRedPaper
                && ShadowDialog.getLatestDialog().isShowing());
        return (Dialog4GrabRedPaper) ShadowDialog.getLatestDialog();
    }

    @Test
    public void grabbingTheBubbleCreditsTheFlowAndHandsTheOpenedMessageToTheHost() throws Exception {
        Dialog4GrabRedPaper dialog = openDialog();
        dialog.findViewById(R.id.id_grab_btn).performClick();
        RedPaperTestSupport.waitFor(() -> grabbed[0] != null);

        assertTrue(grabbed[0].getResp_msg().contains("<service_type>competeRedBag</service_type>"));
        // "1" is the call type this single-chat grab reports; the group test expects "2".
        assertEquals("1", grabbed[0].getCallType());
        // 20 = B's starting 0 plus the packet's 20.
        assertEquals(20, server.flowOf("13800000002"));
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(Activity4ReceiveResult4Group.class.getName(), detail.getComponent().getClassName());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aPacketAlreadyGrabbedOpensItsDetailInsteadOfTheDialog() throws Exception {
        Dialog4GrabRedPaper dialog = openDialog();
        dialog.findViewById(R.id.id_grab_btn).performClick();
        RedPaperTestSupport.waitFor(() -> grabbed[0] != null);
        // Consumes the first detail intent so the peek below sees only the one the second open
        // starts.
        shadowOf(chat).getNextStartedActivity();
        // Reset so the second open is not dropped as a repeat tap within the window the first open
        // started.
        UrlParamsUtils.showDialogTime = 0;

        SdkInitManager4Red.getInstance().showGrabDialog4Single(chat, "13800000001", RedPaperTestSupport.APP_ID,
                bubbleXml, callBack);
        RedPaperTestSupport.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(Activity4ReceiveResult4Group.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Still 20: opening a packet already grabbed shows its detail without crediting it again.
        assertEquals(20, server.flowOf("13800000002"));
    }

    @Test
    public void anUnusableAccountIsToldWhyAndASecondTapWithinTwoSecondsIsDropped() throws Exception {
        UrlParamsUtils.setIsRedCanUse(1);
        UrlParamsUtils.setRedCanNotUseMsg("账号暂不可用");
        SdkInitManager4Red.getInstance().showGrabDialog4Single(chat, "13800000001", RedPaperTestSupport.APP_ID,
                bubbleXml, callBack);
        // Checked right after the call: the unusable account gets its message as a toast and no
        // dialog is built.
        assertEquals("账号暂不可用", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        UrlParamsUtils.setIsRedCanUse(0);
        Dialog first = openDialog();
        first.dismiss();
        // Called right after the first dialog without resetting showDialogTime, so it falls inside
        // the window and is dropped.
        SdkInitManager4Red.getInstance().showGrabDialog4Single(chat, "13800000001", RedPaperTestSupport.APP_ID,
                bubbleXml, callBack);
        // A condition that is already true just idles the looper once, giving a dropped call the
        // chance to show a dialog if it were not dropped.
        RedPaperTestSupport.waitFor(() -> true);
        assertTrue(ShadowDialog.getLatestDialog() == first);
        assertNotNull(first);
    }

    @Test
    public void aBubbleWithoutAPacketShowsNothingAndAnUnreachableServerShowsTheTimeoutToast() throws Exception {
        SdkInitManager4Red.getInstance().showGrabDialog4Single(chat, "13800000001", RedPaperTestSupport.APP_ID,
                "not a packet", callBack);
        // A bubble that is not a packet gets no dialog, checked right after the call.
        assertNull(ShadowDialog.getLatestDialog());

        server.stop();
        // Reset so this call is not dropped as a repeat of the one above.
        UrlParamsUtils.showDialogTime = 0;
        SdkInitManager4Red.getInstance().showGrabDialog4Single(chat, "13800000001", RedPaperTestSupport.APP_ID,
                bubbleXml, callBack);
        // With the stub stopped, the request fails and the timeout string is shown as a toast; the
        // grab callback never fires.
        RedPaperTestSupport.waitFor(() -> chat.getString(R.string.time_out_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(grabbed[0]);
    }

    @Test
    public void aCashPacketIsGrabbedOnlyOnceItsOrderIsPaid() throws Exception {
        // setUp ended logged in as B, so A must log in again to create the cash packet.
        assertNull(RedPaperTestSupport.login("token-a"));
        final JSONObject[] made = new JSONObject[1];
        DataManager.generateCashRedBagOnePer(RuntimeEnvironment.getApplication(), "A", 6.6, "hi", "13800000002",
                response -> made[0] = response, null);
        RedPaperTestSupport.waitFor(() -> made[0] != null);
        String cashXml = made[0].getJSONObject("resp_msg").getString("rbxml");
        assertNull(RedPaperTestSupport.login("token-b"));

        SdkInitManager4Red.getInstance().showSingleCashRedPacket(chat, "13800000001", RedPaperTestSupport.APP_ID,
                cashXml, callBack);
        // The order behind a new cash packet is unpaid, so the SDK shows this toast and no grab
        // dialog.
        RedPaperTestSupport.waitFor(() -> "红包尚未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof Dialog4GrabRedPaper));

        // The stub marks the order named by the creation response's enidentifier as paid; the
        // window is reset so the retry is not dropped.
        server.markPaid(made[0].getJSONObject("resp_msg").getString("enidentifier"));
        UrlParamsUtils.showDialogTime = 0;
        SdkInitManager4Red.getInstance().showSingleCashRedPacket(chat, "13800000001", RedPaperTestSupport.APP_ID,
                cashXml, callBack);
        RedPaperTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog4GrabRedPaper);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_grab_btn).performClick();
        RedPaperTestSupport.waitFor(() -> grabbed[0] != null);
        assertTrue(grabbed[0].getResp_msg().contains("<service_type>competeCashBag</service_type>"));
        // A cash grab opens the cash detail screen, not the flow packet's group result screen.
        assertEquals(com.obvalin.redpaper.ui.Activity4CashRedPaperDetail.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGroupPacketIsGrabbedWithItsGroupAndTheHostSendsItToTheGroup() throws Exception {
        assertNull(RedPaperTestSupport.login("token-a"));
        final JSONObject[] made = new JSONObject[1];
        // The packet is tied to group-9; the grab below must pass the same group id.
        DataManager.generateRedBag4Group(RuntimeEnvironment.getApplication(), "A", "2", 40, "hi", "1", "1", "0",
                "group-9", response -> made[0] = response, null);
        RedPaperTestSupport.waitFor(() -> made[0] != null);
        String groupXml = made[0].getJSONObject("resp_msg").getString("rbxml");
        assertNull(RedPaperTestSupport.login("token-b"));

        SdkInitManager4Red.getInstance().showGrabDialog4GroupChat(chat, "13800000002", "group-9",
                RedPaperTestSupport.APP_ID, groupXml, callBack);
        RedPaperTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog4GrabRedPaper);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_grab_btn).performClick();
        RedPaperTestSupport.waitFor(() -> grabbed[0] != null);
        assertEquals("2", grabbed[0].getCallType());
        assertEquals("group-9", grabbed[0].getGroupId());
        // The stub recorded the group id the SDK sent with competeRedBag.
        assertEquals("group-9", server.lastField("competeRedBag", "groupid"));
        // Only positive is checked: this test does not fix B's share of the 40.
        assertTrue(server.flowOf("13800000002") > 0);
    }
}
