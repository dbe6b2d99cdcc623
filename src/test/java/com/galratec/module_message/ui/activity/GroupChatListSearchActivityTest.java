/*
 * Checks that group chat search results are still listed after the search screen goes through a
 * full stop and restart. One group row is written straight into the group info provider, and part
 * of its name is typed into the search box. The result list is then polled twice: once after the
 * search and once after the ActivityController has taken the activity through pause, stop,
 * restart, start and resume. Exactly one row must show both times.
 */
package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_message.R;
import com.ixvono.business.provider.Conversations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Group chat search: the groups found stay listed when the user comes back to the search screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatListSearchActivityTest {

    @Test
    public void foundGroupStaysListedAfterComingBack() throws Exception {
        ContentValues group = new ContentValues();
        group.put("address", "group-1");
        group.put("person", "Book club");
        group.put("status", 2);
        group.put("type", 1);
        // Writing through the content resolver puts the row where the search screen's provider
        // query reads it, so no other setup is needed.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Conversations.GroupInfo.CONTENT_URI, group);
        ActivityController<GroupChatListSearchActivity> controller = Robolectric.buildActivity(GroupChatListSearchActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.edt_search)).setText("Book");
        assertEquals(1, waitForRows(controller.get()));

        // The second wait shows that the rows are shown again once the activity resumes, not only
        // by the first search.
        controller.pause().stop().restart().start().resume(); // e.g. back from the group's chat
        assertEquals(1, waitForRows(controller.get()));
    }

    /**
     * Polls up to 40 times, 50 ms apart (about 2 s), draining the main looper each round so posted
     * results reach the adapter. It stops at the first nonzero count and returns 0 if the adapter
     * is still missing or empty.
     */
    private static int waitForRows(GroupChatListSearchActivity activity) throws InterruptedException {
        int rows = 0;
        for (int i = 0; i < 40 && rows == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.rv_content)).getAdapter();
            rows = adapter == null ? 0 : adapter.getItemCount();
        }
        return rows;
    }
}
