/*
 * Robolectric tests of MessageChatListAdapter, which turns a list of Message objects into chat
 * rows. Messages are built with message(), and the adapter gets a Presenter stub whose
 * deleteMessage only records its argument. showList places a RecyclerView in the activity and lays
 * it out so its rows exist as child views. Tests then read text and visibility from those rows, or
 * drive a long-press menu and check what reached the presenter; the load-more test uses the
 * adapter alone.
 */
package com.galratec.module_message.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.ixvono.business.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageChatListAdapterTest {

    /**
     * Collects every message the adapter asks the presenter to delete; JUnit makes a new instance
     * per test, so each test starts with an empty list.
     */
    private final List<Message> deleted = new ArrayList<>();

    /**
     * Only deleteMessage records anything; the other presenter calls do nothing, so the tests
     * cannot observe them.
     */
    private final BaseChatContract.Presenter presenter = new BaseChatContract.Presenter() {
        @Override public void deleteMessage(Message message) { deleted.add(message); }
        @Override public void reSend(Message message) { }
        @Override public void sendWithdrawnMessage(Message message) { }
        @Override public void addToFavorite(Message message, int chatType, String address) { }
        @Override public void hideboards() { }
        @Override public void forceToEnd() { }
    };

    private static Message message(String address, long id, int type, String body, long date) {
        Message m = new Message();
        m.setId(id);
        m.setType(type);
        m.setBody(body);
        m.setDate(date);
        m.setAddress(address);
        // The low bit of the type picks the sender: type 2 gives 2 & 1 = 0, so "Me"; type 321
        // gives 1, so the chat's address. Types 1, 257 and 433 are odd as well.
        m.setSendAddress((type & 1) > 0 ? address : "Me");
        return m;
    }

    private static RecyclerView showList(FragmentActivity activity, MessageChatListAdapter adapter, ArrayList<Message> messages) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FrameLayout root = new FrameLayout(activity);
        // The list is 2000 pixels tall, enough to hold every test's rows at once, since a
        // RecyclerView with a LinearLayoutManager creates child views only for rows that fit.
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
        activity.setContentView(root);
        // The data is set before the adapter is attached, and the explicit 1080 by 2000 measure
        // and layout below is what makes the rows exist as children.
        adapter.setSourceDataForMessageOnly(null, messages);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** A chat with a person shows the sent text on the right, the received SMS on the left; a long-press deletes a message. */
    @Test
    public void showsBubblesAndDeletesOnLongPress() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageChatListAdapter adapter = new MessageChatListAdapter(activity, presenter, null);
        ArrayList<Message> messages = new ArrayList<>();
        Message sent = message("13912345678", 1, 2, "hello there", 1_700_000_000_000L);
        Message sms = message("13912345678", 2, 321, "see you at noon", 1_700_000_100_000L);
        messages.add(sent);
        messages.add(sms);
        RecyclerView list = showList(activity, adapter, messages);

        // Children appear in list order: 0 is the sent message, 1 the received SMS.
        assertEquals(2, list.getChildCount());
        TextView sentText = list.getChildAt(0).findViewById(R.id.tv_message);
        TextView smsText = list.getChildAt(1).findViewById(R.id.tv_message);
        assertEquals("hello there", sentText.getText().toString());
        assertEquals("see you at noon", smsText.getText().toString());
        // A personal SMS keeps its text bubble, so the smart-SMS card stays hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ai_sms_card).getVisibility());
        // the received SMS row has its avatar, the sent row none
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.svd_head).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.svd_head).getVisibility());

        // The long-press goes to the sent row's R.id.ll view, which is expected to open a dialog
        // menu with a delete entry.
        list.getChildAt(0).findViewById(R.id.ll).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // clickItem's return value is ignored, so a missing entry shows only as an empty deleted
        // list below.
        clickItem(menu.getWindow().getDecorView(), activity.getString(R.string.delete));
        // Idles the main looper so any work the menu posted has run before the presenter's calls
        // are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, deleted.size());
        // assertSame requires the very object passed in, not an equal copy.
        assertSame(sent, deleted.get(0));
    }

    /** An SMS from a service number is shown as the smart-SMS card the AI-SMS SDK builds for it. */
    @Test
    public void serviceSmsShowsAsCard() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageChatListAdapter adapter = new MessageChatListAdapter(activity, presenter, null);
        ArrayList<Message> messages = new ArrayList<>();
        // Comes from a short service number; the test expects the plain text view hidden and the
        // card filled with views built for it.
        messages.add(message("10086", 3, 321, "【示例银行】您的验证码是 482913，5分钟内有效。", 1_700_000_200_000L));
        RecyclerView list = showList(activity, adapter, messages);

        View codeRow = list.getChildAt(0);
        assertEquals(View.GONE, codeRow.findViewById(R.id.tv_message).getVisibility());
        ViewGroup card = codeRow.findViewById(R.id.ai_sms_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(card.getChildCount() > 0);
    }

    /** A received location shows its kind and place, not the stored coordinates. */
    @Test
    public void locationShowsItsPlace() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageChatListAdapter adapter = new MessageChatListAdapter(activity, presenter, null);
        ArrayList<Message> messages = new ArrayList<>();
        // The body holds five colon-separated fields; only the fourth, after the 位置 label, is
        // expected on screen.
        messages.add(message("13912345678", 5, 257, "121.473700:31.230400:1000.000000:Nanjing Road 100:Nanjing Road 100, Shanghai",
                1_700_000_250_000L));
        RecyclerView list = showList(activity, adapter, messages);

        assertEquals("[位置]Nanjing Road 100", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message)).getText().toString());
    }

    /** A received voice-call record shows as a call bubble with the call's text. */
    @Test
    public void callRecordShowsAsCallBubble() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageChatListAdapter adapter = new MessageChatListAdapter(activity, presenter, null);
        ArrayList<Message> messages = new ArrayList<>();
        Message call = message("13912345678", 4, 433, "", 1_700_000_300_000L);
        // The call extra is a query-string style list of key=value pairs joined by &; the bubble
        // is expected to show the callbublemsgshow value while the body stays empty.
        call.setCallMsgExtra("calltype=1&callbublemsgshow=语音通话 00:42&call_number=13912345678");
        messages.add(call);
        RecyclerView list = showList(activity, adapter, messages);

        View row = list.getChildAt(0);
        assertEquals("语音通话 00:42", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        // A non-null background shows the call-type icon was given an image.
        assertTrue(row.findViewById(R.id.call_type_icon).getBackground() != null);
    }

    /** With more history to load, the top row is the load-more row and messages start below it. */
    @Test
    public void loadMoreRowShiftsMessages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageChatListAdapter adapter = new MessageChatListAdapter(activity, presenter, null);
        ArrayList<Message> messages = new ArrayList<>();
        messages.add(message("13912345678", 1, 1, "a", 1000));
        adapter.setSourceDataForMessageOnly(null, messages);
        // setCanLoadMore adds one extra row at the top, so one message gives a count of 2.
        adapter.setCanLoadMore();
        assertEquals(2, adapter.getItemCount());
        assertEquals(MessageChatListAdapter.VIEW_TYPE_LOAD_MORE, adapter.getItemViewType(0));
        // getItem(1) skips the load-more row to reach the first message, while getItem(0, false)
        // is expected to index messages directly, ignoring that row.
        assertEquals("a", adapter.getItem(1).getBody());
        assertEquals("a", adapter.getItem(0, false).getBody());
    }

    /**
     * Depth-first search from the given view: it clicks the first TextView whose text equals the
     * label exactly and returns true to stop the search, or returns false if no view matched.
     */
    private static boolean clickItem(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickItem(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
