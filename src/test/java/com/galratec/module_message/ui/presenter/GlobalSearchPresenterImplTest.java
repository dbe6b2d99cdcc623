/*
 * Checks the global search screen reached from the SMS home, with both tests running under the
 * SignedInSmsApp rule. The first seeds one message in the app's store and one in the phone's SMS
 * store under different peers. It types a word both share, waits for both rows, then clicks the
 * app message's row and checks which chat is started. The second types a word held nowhere and
 * waits for the empty view. Results appear asynchronously, so both tests idle the main looper in
 * bounded loops before asserting.
 */
package com.galratec.module_message.ui.presenter;

import static com.galratec.module_message.ShownText.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;


import com.galratec.module_message.R;
import com.galratec.module_message.SignedInSmsApp;
import com.galratec.module_message.SystemSmsStore;
import com.galratec.module_message.ui.activity.GlobalSearchActivity;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.MessageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home's search finds a message by a word of it; the hit opens its conversation. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchPresenterImplTest {
    private static final String PEER = "13900000009";
    private static final String SMS_PEER = "13900000019";
    /**
     * A JUnit rule runs its setup and cleanup around every test in this class.
     */
    @Rule
    public final SignedInSmsApp mApp = new SignedInSmsApp();

    @Test
    public void messageFoundByAWordOpensItsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Message m = new Message();
        m.setAddress(PEER);
        m.setBody("lunch at the canteen");
        m.setType(1);
        m.setBoxType(1);
        m.setDate(System.currentTimeMillis());
        // This message goes into the app's own store under PEER, while the SMS below goes into the
        // phone's store under SMS_PEER. That way the two hits come from different sources and can
        // be told apart.
        MessageUtils.insertMessage(app, m);
        SystemSmsStore.install(); // and an SMS in the phone's store
        // The SMS is dated one second before the app message.
        SystemSmsStore.receive(4301, SMS_PEER, "the canteen is closed", System.currentTimeMillis() - 1000, true);
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        home.findViewById(R.id.iv_search).performClick();
        // The search icon only records a start intent. The test builds GlobalSearchActivity from
        // that intent itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup().get();

        ((EditText) search.findViewById(R.id.edt_search)).setText("canteen");
        View hit = null;
        // Waits at most 60 passes of about 50 ms for the row, idling the main looper on each pass
        // so posted search results reach the list.
        for (int i = 0; i < 60 && hit == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            hit = rowWith(search.findViewById(R.id.rv_content), "lunch at the canteen");
        }
        assertNotNull(hit);
        // The SMS row is checked only once the first row is shown, since both kinds of hit land in
        // the same list.
        assertNotNull(rowWith(search.findViewById(R.id.rv_content), "the canteen is closed"));
        hit.performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is identified by its "address" extra, which must be the app message's peer and
        // not SMS_PEER.
        assertEquals(PEER, chat.getStringExtra("address"));
    }

    /** A word that no message, contact, group or chatbot holds: the search shows its empty view. */
    @Test
    public void wordFoundNowhereShowsTheEmptyView() throws Exception {
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        home.findViewById(R.id.iv_search).performClick();
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        ((EditText) search.findViewById(R.id.edt_search)).setText("zeppelin");
        View empty = search.findViewById(R.id.tv_empty);
        // The loop ends as soon as the view turns visible. If it times out, the assertion below
        // fails.
        for (int i = 0; i < 60 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
