/*
 * Sets up the messaging home screen: a two-page ViewPager holding the conversation list and the
 * chatbot find page, a tab strip bound to it, a header avatar, and toolbar search and more
 * buttons. initViews caches the views and initData then uses them, so initData must run after
 * initViews. initData builds each child fragment, gives it a new presenter, and hands both to
 * TabsAdapter. Header, search and more clicks go through checkDefaultSmsApp first, so none of them
 * acts unless the app is the default SMS app.
 */
package com.galratec.module_message.ui.fragment;

import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.activities.DefaultSmsAppCheckActivity;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.cmcc.cmrcs.android.widget.ToolBarPop;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.ChatbotSearchActivity;
import com.galratec.module_message.ui.activity.GlobalSearchActivity;
import com.galratec.module_message.ui.activity.LocalChatbotActivity;
import com.galratec.module_message.ui.activity.RcsAboutActivity;
import com.galratec.module_message.ui.activity.RcsFunctionActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.galratec.module_message.ui.activity.SmsSettingActivity;
import com.galratec.module_message.ui.constract.ChatBotFindContract;
import com.galratec.module_message.ui.constract.SmsConvListContract;
import com.galratec.module_message.ui.presenter.ChatBotFindPresenterImpl;
import com.galratec.module_message.ui.presenter.SmsConvListPresenterImpl;
import com.galratec.module_message.ui.view.smarttablayout.SmartTabLayout;
import com.melnozo.utils.MmsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;

@NBSInstrumented
public class SmsHomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SmsHomeFragment";
    private ViewPager mVpContent;
    private SmartTabLayout mTlMain;
    private ImageView mIvHead;
    /**
     * Kept in fields so a repeated initData call reuses the same child fragments and only replaces
     * their presenters.
     */
    private ChatBotFindFragment mChatBotFindFragment;
    private SmsConvListFragment mSmsConvListFragment;

    private Toolbar mToolbar;
    private ImageView mIvSearch;
    private ImageView mIvMore;

    public static SmsHomeFragment newInstantce() {
        return new SmsHomeFragment();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mVpContent = (ViewPager) ViewUtil.findById(view, R.id.vp_content);
        mTlMain = (SmartTabLayout) ViewUtil.findById(view, R.id.tl_main);
        mIvHead = (ImageView) ViewUtil.findById(view, R.id.iv_head);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mIvSearch = (ImageView) view.findViewById(R.id.iv_search);
        mIvMore = (ImageView) view.findViewById(R.id.iv_more);
    }

    @Override
    public void initData() {
        if (mSmsConvListFragment == null)
            mSmsConvListFragment = SmsConvListFragment.newInstantce();
        // LoaderManager.getInstance(this) scopes the conversation list's loaders to this fragment
        // rather than to the child fragment.
        SmsConvListContract.Presenter presenter = new SmsConvListPresenterImpl(getActivity(), mSmsConvListFragment, LoaderManager.getInstance(this));
        mSmsConvListFragment.setPresenter(presenter);
        if (mChatBotFindFragment == null)
            mChatBotFindFragment = ChatBotFindFragment.newInstantce();
        ChatBotFindContract.Presenter chatBotFindPresenter = new ChatBotFindPresenterImpl(this.getActivity(), mChatBotFindFragment);
        mChatBotFindFragment.setPresenter(chatBotFindPresenter);
        // List order sets page order: index 0 is the conversation list and index 1 the find page,
        // which scrollToFind and getPageTitle both rely on.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(mSmsConvListFragment);
        fragments.add(mChatBotFindFragment);
        // The child fragment manager makes the pages nested fragments, so their lifecycle follows
        // this fragment.
        TabsAdapter adapter = new TabsAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        mVpContent.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps the page that is not shown alive, so neither tab
        // is torn down when the user swipes.
        mVpContent.setOffscreenPageLimit(1);
        mTlMain.setViewPager(mVpContent);
        // The login user name is formatted by NumberUtils.formatToUse and then used as the key for
        // loading the header avatar.
        String phone = MainProxy.g.getServiceInterface().getLoginUserName();
        String myAddress = NumberUtils.formatToUse(phone);
        GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, mIvHead, myAddress);
        // All three listeners point at this fragment, so every tap lands in onClick and passes the
        // default-SMS check.
        mIvHead.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sms_home;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.i(TAG, "onCreateOptionsMenu");
        MenuInflater inflater = getActivity().getMenuInflater();
        // onPrepareOptionsMenu runs each time the menu is about to show, so clearing first stops
        // menu_main items from piling up on every call.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter and exit trace calls must stay paired on every path out of the method.
        NBSEventTraceEngine.onOptionsItemSelectedEnter(item, this);
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.search_action) {
            //启动 rcs 综合搜索页面
            ChatbotSearchActivity.show(getActivity());
        }
        NBSEventTraceEngine.onOptionsItemSelectedExit();
        return false;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // When the check fails, checkDefaultSmsApp has already opened DefaultSmsAppCheckActivity,
        // so the trace is closed here and nothing else runs.
        if (!checkDefaultSmsApp()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_search) {
            GlobalSearchActivity.show(getActivity());
        } else if (id == R.id.iv_more) {
            showMorePop();
        } else if (id == R.id.iv_head) {
            SmsSettingActivity.show(getActivity());
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Casts the host activity, so this throws ClassCastException if the fragment is hosted by
     * anything other than SmsHomeActivity.
     */
    private void scrollToProfile() {
        ((SmsHomeActivity) getActivity()).scrollToProfile();
    }

    protected void scrollToFind() {
        // Page 1 is the chatbot find fragment given the order built in initData; true animates the
        // scroll.
        mVpContent.setCurrentItem(1, true);
    }

    /**
     * Returns true when the app is the default SMS app; otherwise it opens
     * DefaultSmsAppCheckActivity as a side effect and returns false.
     */
    public boolean checkDefaultSmsApp() {
        boolean isDefault = true;
        if (!MmsUtils.isDefaultApp(getActivity())) {//不是默认短信应用
            DefaultSmsAppCheckActivity.show(getActivity());
            isDefault = false;
        }
        return isDefault;
    }


    /**
     * Pages come straight from the list, so getCount is the list size and getItem indexes it with
     * no bounds check.
     */
    private static class TabsAdapter extends FragmentPagerAdapter {
        /**
         * Starts empty so getCount returns 0 until setFragments supplies pages.
         */
        private ArrayList<Fragment> mFragments = new ArrayList<>();

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


        @MainThread
        public void setFragments(ArrayList<Fragment> fragments) {
            // Stores the caller's list reference, and notifyDataSetChanged then makes the pager
            // read the new count.
            mFragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the first title and every other position the second, matching the
            // conversation-then-find order from initData.
            return position == 0 ? "会话" : "发现";
        }

    }

    private void showMorePop() {
        int more_resid = R.array.main_list_menu_items_title;
        // Rows come from the main_list_menu_items_title array; clicks at positions 0, 1 and 2 open
        // activities, and any other position does nothing.
        final String[] array_more = getResources().getStringArray(more_resid);
        ToolBarPop pop = new ToolBarPop(getActivity(), array_more);
        pop.setOnToolBarPopItemClick(new ToolBarPop.OnToolBarPopItemClick() {
            @Override
            public void onToolBarPopItemClick(int position) {
                switch (position){
                    case 0:
                        //启动 原功能页面
                        RcsFunctionActivity.show(getActivity());
                        break;
                    case 1:
                        LocalChatbotActivity.show(getActivity());
                        break;
                    case 2:
                        RcsAboutActivity.show(getActivity());
                        break;
                }
            }

        });
        View anchor = mToolbar;
        // The popup is not yet shown, so its content is measured with unspecified specs first;
        // otherwise getMeasuredWidth would still be 0 below.
        pop.getContentView().measure(0, 0);
        // The x offset right-aligns the popup with a 16dp margin: for a 1080px toolbar, a 400px
        // popup and 16dp giving 48px, x = 1080 - 400 - 48 = 632. The -15dp y offset lifts it over
        // the toolbar's bottom edge.
        pop.showAsDropDown(anchor, anchor.getWidth() - pop.getContentView().getMeasuredWidth() - ViewUtil.dpToPx(getActivity(),16), ViewUtil.dpToPx(getActivity(),-15));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
