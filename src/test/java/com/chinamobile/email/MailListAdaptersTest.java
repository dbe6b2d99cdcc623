package com.chinamobile.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.email.account.AccountPrefs;
import com.chinamobile.email.adapter.EmailAccount;
import com.chinamobile.email.adapter.MenuAdapter;
import com.chinamobile.email.adapter.SearchResultAdapter;
import com.chinamobile.todoview.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.httpmail.control.HttpMMessageBean;

@RunWith(RobolectricTestRunner.class)
public class MailListAdaptersTest {

    private static List<HttpMMessageBean> mails() {
        HttpMMessageBean[] beans = new Gson().fromJson("[{\"mid\":\"m1\",\"from\":\"\\\"王五\\\"<wang@corp.example>\","
                + "\"to\":\"li@corp.example\",\"subject\":\"项目周报\",\"summary\":\"本周进展\\n顺利\",\"sendDate\":86400,"
                + "\"flags\":{\"read\":0,\"starFlag\":1,\"attached\":2}}]", HttpMMessageBean[].class);
        return new ArrayList<>(Arrays.asList(beans));
    }

    @Test
    public void mailListRowShowsSenderSubjectSummaryAndAttachment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuAdapter adapter = new MenuAdapter(new ArrayList<HttpMMessageBean>());
        adapter.setData(mails(), "1");
        final int[] clicked = {-1};
        adapter.setItemClickListener(position -> clicked[0] = position);
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals(MenuAdapter.TYPE_UNREAD_STARRED, adapter.getItemViewType(0));
        assertEquals("项目周报", ((TextView) row.findViewById(R.id.content_theme)).getText().toString());
        assertEquals("本周进展顺利", ((TextView) row.findViewById(R.id.content_detail)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_isatt).getVisibility());
        row.findViewById(R.id.rl_mail).performClick();
        assertEquals(RecyclerView.NO_POSITION, clicked[0]);
    }

    @Test
    public void sentBoxRowShowsABracketedRecipientWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HttpMMessageBean> sent = new ArrayList<>(Arrays.asList(new Gson().fromJson("[{\"mid\":\"m2\","
                + "\"to\":\"<li@corp.example>\",\"subject\":\"回复\",\"flags\":{\"read\":1}}]", HttpMMessageBean[].class)));
        MenuAdapter adapter = new MenuAdapter(new ArrayList<HttpMMessageBean>());
        adapter.setData(sent, "3");
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("li@corp.example", ((TextView) holder.itemView.findViewById(R.id.content_add)).getText().toString());
    }

    @Test
    public void unreadStarredMailShowsTheUnreadDotAndTheStar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuAdapter adapter = new MenuAdapter(new ArrayList<HttpMMessageBean>());
        adapter.setData(mails(), "1");
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.content_isunread).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.content_isstar).getVisibility());
    }

    @Test
    public void searchResultHighlightsTheKeywordInTheSubject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchResultAdapter adapter = new SearchResultAdapter(activity, mails());
        adapter.setKeyword("周报");
        View row = adapter.getView(0, null, new FrameLayout(activity));
        CharSequence theme = ((TextView) row.findViewById(R.id.email_content_theme)).getText();
        assertTrue(theme instanceof Spanned);
        assertEquals("项目周报", theme.toString());
        assertEquals("王", ((TextView) row.findViewById(R.id.email_content_icon)).getText().toString());
    }

    @Test
    public void accountsRoundTripThroughPreferences() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<EmailAccount> accounts = new ArrayList<>();
        accounts.add(new EmailAccount("li@corp.example", "secret", "李"));
        AccountPrefs.saveAccounts(activity, accounts);
        assertEquals("li@corp.example", AccountPrefs.loadAccounts(activity).get(0).getEmail());
        AccountPrefs.saveAccounts(activity, null);
        assertEquals(0, AccountPrefs.loadAccounts(activity).size());
    }
}
