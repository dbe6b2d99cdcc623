/*
 * Shows the public accounts the user follows, split by id type onto two ViewPager pages, each a
 * ListView with its own adapter. init builds the pages and tabs, registers the callbacks with
 * PublicAccountUtil, shows progress and sends one query. The reply arrives on mHandler, which
 * passes the list to showAccounts and hides progress. setListener uses mViewPager, so it relies on
 * init having run first.
 */
package com.galratec.module_message.rcspublicaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galratec.module_message.R;
import com.galratec.module_message.rcspublicaccount.adapter.PublicAccountListAdapter;
import com.galvenor.rcspublicaccountapi.PublicAccountUtil;
import com.galvenor.rcspublicaccountapi.bean.PublicList;

import java.util.ArrayList;
import java.util.List;

/**
 * The public accounts the user follows, on two pages: subscription accounts (personal, id type 1)
 * and enterprise accounts (business, id type 0). "+" opens the public account search.
 */
public class PublicAccountsListActivity extends PublicAccountBaseActivity {

    /** Id type of enterprise (business) accounts; others go to the subscription page. */
    private static final int ID_TYPE_BUSINESS = 0;
    /**
     * Rows asked for in the single subscription query. No further pages are requested.
     */
    private static final int PAGE_SIZE = 100;

    private ViewPager mViewPager;
    private TextView mTabSubscribe;
    private TextView mTabEnterprise;
    private PublicAccountListAdapter mSubscribeAdapter;
    private PublicAccountListAdapter mEnterpriseAdapter;

    /**
     * Bound to the main looper so showAccounts can update both adapters directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PublicAccountUtil.QUERY_USER_SUCCESS) {
                showAccounts((List<PublicList>) msg.obj);
            }
            // Runs for every reply, so progress also disappears when the query fails and the pages
            // stay empty.
            hideProgress();
        }
    };

    public static void show(Context context) {
        Intent intent = new Intent(context, PublicAccountsListActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_accounts_list);
    }

    @Override
    protected void init() {
        mViewPager = (ViewPager) findViewById(R.id.vp_content);
        mTabSubscribe = (TextView) findViewById(R.id.tv_main);
        mTabEnterprise = (TextView) findViewById(R.id.tv_label);
        // Both adapters start empty and are filled only by showAccounts.
        mSubscribeAdapter = new PublicAccountListAdapter(this, new ArrayList<PublicList>(), PublicAccountListAdapter.FROMACCOUNTLIST);
        mEnterpriseAdapter = new PublicAccountListAdapter(this, new ArrayList<PublicList>(), PublicAccountListAdapter.FROMACCOUNTLIST);
        // The two pages are created once and kept, so switching tabs does not rebuild their lists.
        final ListView[] pages = {newPage(mSubscribeAdapter), newPage(mEnterpriseAdapter)};
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity is the right check.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Position 0 is the subscription page and 1 the enterprise page, the same order
                // the tab clicks and the page listener use.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only detaches the view. The ListView stays in pages and is added again when the
                // page comes back.
                container.removeView((View) object);
            }
        });
        mTabSubscribe.setOnClickListener(v -> mViewPager.setCurrentItem(0));
        mTabEnterprise.setOnClickListener(v -> mViewPager.setCurrentItem(1));

        PublicAccountUtil util = PublicAccountUtil.getInstance();
        // Both callbacks are registered before the query is sent.
        util.setSubStatusCallback(new PublicAccountsSubStatusCallback(this));
        util.initRcsPublicAccountFactory(this, new PublicAccountsFactoryInitCallback(this));
        // Progress is shown before the query, and mHandler hides it on any reply.
        showProgress();
        util.queryUserSub(0, PAGE_SIZE, 1, mHandler);
    }

    private ListView newPage(PublicAccountListAdapter adapter) {
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    protected void setTitleBar() {
        setTitle(R.string.subscriptions);
        View add = findViewById(R.id.iv_more);
        add.setOnClickListener(new PublicAccountsAddClickListener(this));
        findViewById(R.id.left_back).setOnClickListener(new PublicAccountsBackClickListener(this));
    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(new PublicAccountsTabPageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Rebuilds both pages from one list. An account whose id type is 0 goes to the enterprise page
     * and any other value goes to the subscription page. For example, types [1, 0, 2] give two
     * subscription rows and one enterprise row. A null list clears both pages.
     */
    void showAccounts(List<PublicList> accounts) {
        ArrayList<PublicList> subscribe = new ArrayList<>();
        ArrayList<PublicList> enterprise = new ArrayList<>();
        if (accounts != null) {
            for (PublicList account : accounts) {
                (account.getIdtype() == ID_TYPE_BUSINESS ? enterprise : subscribe).add(account);
            }
        }
        mSubscribeAdapter.setData(subscribe);
        mEnterpriseAdapter.setData(enterprise);
    }
}
