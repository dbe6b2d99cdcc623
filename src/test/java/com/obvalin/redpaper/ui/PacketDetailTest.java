/*
 * Drives the packet detail screen end to end against a local server. One account sends a 25M
 * one-to-one packet, a second account grabs it, and the XML in the grab's answer opens the detail
 * screen from a blank chat activity. A second case opens the screen for an identifier the server
 * does not know and reads the error text it shows. DataManager acts for whichever token was logged
 * in last, so each login must come before the calls made for that account.
 */
package com.obvalin.redpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalin.red.R;
import com.obvalin.redpaper.RedPaperTestSupport;
import com.obvalin.redpaper.stub.RedPaperServerStub;
import com.obvalin.redpaper.utils.DataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packet detail page, opened from the packet's chat XML. */
@RunWith(RobolectricTestRunner.class)
public class PacketDetailTest {
    private RedPaperServerStub server;
    private Activity chat;

    @Before
    public void setUp() throws Exception {
        server = RedPaperTestSupport.startServer();
        server.addAccount("token-a", "13800000001", 100);
        server.addAccount("token-b", "13800000002", 0);
        // A blank activity plays the chat: getInstance starts the detail screen from it, and
        // open() reads that start back.
        chat = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RedPaperTestSupport.finish(server);
    }

    /**
     * Builds the screen from the intent the chat started last, so getInstance must be called
     * before this.
     */
    private Activity4ReceiveResult4Group open() {
        Intent intent = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(Activity4ReceiveResult4Group.class, intent).setup().get();
    }

    @Test
    public void theDetailListsWhoTookHowMuch() throws Exception {
        assertNull(RedPaperTestSupport.login("token-a"));
        final JSONObject[] made = new JSONObject[1];
        DataManager.generateRedBag4OnePer(RuntimeEnvironment.getApplication(), "A", 25, "新年快乐", "13800000002",
                response -> made[0] = response, null);
        RedPaperTestSupport.waitFor(() -> made[0] != null);
        // resp_msg holds the signinfo and enidentifier that the grab below needs to name this
        // packet.
        JSONObject packet = made[0].getJSONObject("resp_msg");
        // Switching the login makes the second account, not the sender, the one who grabs.
        assertNull(RedPaperTestSupport.login("token-b"));
        final JSONObject[] taken = new JSONObject[1];
        DataManager.grab4competeRedBagFromPer(RuntimeEnvironment.getApplication(), packet.getString("signinfo"),
                packet.getString("enidentifier"), "B", response -> taken[0] = response, null);
        RedPaperTestSupport.waitFor(() -> taken[0] != null);

        Activity4ReceiveResult4Group.getInstance(chat, taken[0].getJSONObject("resp_msg").getString("rbxml"));
        Activity4ReceiveResult4Group detail = open();
        ListView list = (ListView) detail.findViewById(R.id.lv_grab_list);
        // The list fills asynchronously; of its two entries, position 1 is the grabber's row read
        // below.
        RedPaperTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("新年快乐", ((TextView) detail.findViewById(R.id.tv_bless_tips)).getText().toString());
        assertEquals("25M", ((TextView) detail.findViewById(R.id.id_my_result)).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("B", ((TextView) row.findViewById(R.id.id_tv_name)).getText().toString());
    }

    @Test
    public void anUnknownPacketShowsTheServersAnswer() throws Exception {
        assertNull(RedPaperTestSupport.login("token-b"));
        // This overload takes the identifier and sign directly instead of the packet XML.
        Activity4ReceiveResult4Group.getInstance(chat, "no-such-packet", "bad-sign");
        Activity4ReceiveResult4Group detail = open();
        TextView tips = (TextView) detail.findViewById(R.id.tv_error_tips);
        RedPaperTestSupport.waitFor(() -> tips.getVisibility() == View.VISIBLE);
        // The text is the server's own message, shown as it arrived.
        assertEquals("红包不存在", tips.getText().toString());
    }
}
