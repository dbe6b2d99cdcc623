/*
 * Robolectric test of ChatbotRichCardAdapter: a carousel JSON is handed to setData, and a holder
 * is created and bound by hand without a RecyclerView. The bound card's title, its suggestion
 * buttons and the click listener's result are then checked.
 */
package com.galratec.module_message.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cmcc.cmrcs.android.ui.bean.ChatBotSuggestionList;
import com.galratec.module_message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatbotRichCardAdapterTest {

    /**
     * Two cards: only the first has a suggestion, a reply showing "Check in" whose postback data
     * is "checkin"; the second has none.
     */
    private static final String CAROUSEL = "{\"message\":{\"generalPurposeCardCarousel\":{\"content\":["
            + "{\"title\":\"Flight CA1234\",\"description\":\"Beijing to Shanghai\","
            + "\"suggestions\":[{\"reply\":{\"displayText\":\"Check in\",\"postback\":{\"data\":\"checkin\"}}}]},"
            + "{\"title\":\"Hotel\",\"description\":\"2 nights\"}]}}}";

    /** A chatbot carousel shows one card per content, with its buttons; a button reports its suggestion. */
    @Test
    public void carouselShowsCardsAndReportsButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatbotRichCardAdapter adapter = new ChatbotRichCardAdapter(activity);
        adapter.setData(CAROUSEL, "msg-1", 7);
        // One item per entry in the carousel's content array, so 2.
        assertEquals(2, adapter.getItemCount());

        final List<ChatBotSuggestionList.Suggestions> tapped = new ArrayList<>();
        adapter.setItemOnClickListener((v, suggestion) -> tapped.add(suggestion));
        // A bare FrameLayout is enough as the parent for inflation; binding position 0 gives the
        // first card.
        ChatbotRichCardAdapter.CardHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("Flight CA1234", ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString());
        LinearLayout buttons = holder.itemView.findViewById(R.id.btn_container);
        assertEquals(1, buttons.getChildCount());
        View button = buttons.getChildAt(0);
        assertEquals("Check in", ((TextView) button).getText().toString());
        // The listener receives the suggestion object itself, so the postback data can be read
        // back from it.
        button.performClick();
        assertEquals("checkin", tapped.get(0).getReply().getPostback().getData());
    }
}
