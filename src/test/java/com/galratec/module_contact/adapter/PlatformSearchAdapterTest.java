/*
 * Checks PlatformSearchAdapter binding. One public account named "Weather Daily" is given with the
 * keyword "daily", and a view holder is created and bound against a plain FrameLayout parent. The
 * bound name must carry a span starting where the keyword matches, and the test also checks the
 * adapter's title, item lookup and count.
 */
package com.galratec.module_contact.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galratec.module_contact.R;
import com.ixvono.business.model.PlatformInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlatformSearchAdapterTest {

    @Test
    public void bindsAPublicAccountWithTheKeywordHighlighted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformSearchAdapter adapter = new PlatformSearchAdapter(activity);
        ArrayList<PlatformInfo> list = new ArrayList<>();
        PlatformInfo info = new PlatformInfo();
        info.setName("Weather Daily");
        list.add(info);
        // The keyword is set before the data so the bind below already sees it.
        adapter.setKeyWord("daily");
        adapter.notifyDataSetChanged(list);

        FrameLayout parent = new FrameLayout(activity);
        PlatformSearchAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);

        TextView name = holder.itemView.findViewById(R.id.tv_conv_name);
        assertEquals("Weather Daily", name.getText().toString());
        Spanned spanned = (Spanned) name.getText();
        Object[] spans = spanned.getSpans(0, spanned.length(), Object.class);
        assertTrue(spans.length > 0);
        // "daily" matches "Daily" despite the case: "Weather " is eight characters, so the match
        // starts at index 8, while the text itself keeps its own casing.
        assertEquals(8, spanned.getSpanStart(spans[0]));
        assertEquals(activity.getString(R.string.chat_platform), adapter.getTitle());
        // assertSame shows the adapter hands back the very object it was given.
        assertSame(info, adapter.getItem(0));
        assertEquals(1, adapter.getItemCount());
    }
}
