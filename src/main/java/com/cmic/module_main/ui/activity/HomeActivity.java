package com.cmic.module_main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.cmcc.cmrcs.android.ui.view.dragbubble.DragBubbleView;
import com.cmcc.cmrcs.android.widget.ControlViewPager;
import com.fendarel.constvalue.MainModuleConst;
import com.fendarel.constvalue.MessageModuleConst;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulecall.CallProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.galratec.module_main.R;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The main screen: one page per bottom tab (HomeTab.BottomTab order), each page the fragment its
 * module gives through its proxy.
 */
public class HomeActivity extends BaseActivity {

    /** Whether the group list was loaded in this process (the launcher resets it). */
    public static boolean isLoadGroup = false;

    private static final HomeTab.BottomTab[] TABS = HomeTab.BottomTab.values();

    private HomeTabViewPager mViewPager;
    private TextView[] mTabViews;
    private TextView mMessageBadge;
    private DragBubbleView mDragBubble;
    private boolean mMultiLanChange;
    private String mWorkbenchIcon;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void findViews() {
        mViewPager = findViewById(R.id.home_view_pager);
        mMessageBadge = findViewById(R.id.home_tab_message_badge);
        mTabViews = new TextView[]{
                findViewById(R.id.home_tab_message),
                findViewById(R.id.home_tab_call),
                findViewById(R.id.home_tab_work_branch),
                findViewById(R.id.home_tab_contact),
                findViewById(R.id.home_tab_me)};
    }

    @Override
    protected void init() {
        mMultiLanChange = getIntent().getBooleanExtra("is_multi_lan", false);
        mViewPager.setOffscreenPageLimit(TABS.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createTabFragment(TABS[position]);
            }

            @Override
            public int getCount() {
                return TABS.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabViews(position);
            }
        });
        for (int i = 0; i < mTabViews.length; i++) {
            final int position = i;
            mTabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position, false);
                }
            });
        }
        updateTabViews(0);
        // The enterprise (V-net) member cache is refreshed off the main thread when the home opens.
        Observable.just("").map(new RefreshVnetFunc(this)).subscribeOn(Schedulers.io()).subscribe();
        final String enterpriseId = getIntent().getStringExtra(MainModuleConst.HomeActivityConst.KEY_BUNDLE_ENTERPRISE_ID);
        if (getIntent().getBooleanExtra(MainModuleConst.HomeActivityConst.GO_TO_WORK_PLATFORM, false)) {
            // The pager makes its pages at its first layout; the workbench page is looked up after it.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    goToWorkPlatform(enterpriseId);
                }
            });
        }
    }

    /** A result the host asked for (as the calls tab does) goes on to the tabs' fragments too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The fragment the tab's module gives; a module not in the program gives an empty page. */
    private Fragment createTabFragment(HomeTab.BottomTab tab) {
        Fragment fragment = null;
        switch (tab) {
            case TAB_MESSAGE:
                fragment = MessageProxy.g.getUiInterface().getFragment(
                        MessageModuleConst.FragmentType.CONVY_LIST_FRAGMENT, new Bundle());
                break;
            case TAB_CALL:
                fragment = CallProxy.g.getUiInterface().getCallRecordsListFragment();
                break;
            case TAB_WORK_BRANCH:
                fragment = EnterPriseProxy.g.getUiInterface().getEnterpriseNativeFragment();
                break;
            case TAB_CONTACT:
                fragment = ContactProxy.g.getUiInterface().getContactListFragment();
                break;
            case TAB_ME:
                fragment = AboutMeProxy.g.getUiInterface().getMeFragment();
                break;
        }
        return fragment != null ? fragment : new Fragment();
    }

    private void updateTabViews(int position) {
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == position);
        }
    }

    public HomeTab getHomeTabViewPager() {
        return mViewPager;
    }

    public HomeTab.BottomTab getCurrentTab() {
        return TABS[mViewPager.getCurrentItem()];
    }

    public DragBubbleView getDragBubble() {
        if (mDragBubble == null) {
            mDragBubble = new DragBubbleView(this);
        }
        return mDragBubble;
    }

    public void setMessageBadge(int badge) {
        if (badge > 0) {
            mMessageBadge.setText(badge > 99 ? "99+" : String.valueOf(badge));
            mMessageBadge.setVisibility(View.VISIBLE);
        } else {
            mMessageBadge.setVisibility(View.GONE);
        }
    }

    /** The workbench tab's icon URL (null restores the default icon). */
    public void setWorkbenchIcon(String iconUrl) {
        mWorkbenchIcon = iconUrl;
    }

    /** The workbench tab's title (empty restores the default title). */
    public void setWorkbenchTitle(String title) {
        mTabViews[HomeTab.BottomTab.TAB_WORK_BRANCH.ordinal()].setText(
                TextUtils.isEmpty(title) ? getString(R.string.home_tab_work_branch) : title);
    }

    public boolean getMultiLanChange() {
        return mMultiLanChange;
    }

    public void resetMultiLanChange() {
        mMultiLanChange = false;
    }

    /** Shows the workbench tab with the given enterprise. */
    public void goToWorkPlatform(String enterpriseId) {
        mViewPager.setCurrentTab(HomeTab.BottomTab.TAB_WORK_BRANCH);
        if (!TextUtils.isEmpty(enterpriseId)) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.home_view_pager + ":" + HomeTab.BottomTab.TAB_WORK_BRANCH.ordinal());
            if (fragment != null) {
                EnterPriseProxy.g.getUiInterface().changeEnterprise(enterpriseId, fragment);
            }
        }
    }

    /** The tab pager: swiping between tabs can be switched off. */
    public static class HomeTabViewPager extends ControlViewPager implements HomeTab {
        private boolean mScrollable = true;

        public HomeTabViewPager(Context context) {
            super(context);
        }

        public HomeTabViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setScrollable(boolean b) {
            mScrollable = b;
        }

        @Override
        public void setCurrentTab(BottomTab tab) {
            setCurrentItem(tab.ordinal(), false);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return mScrollable && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mScrollable && super.onTouchEvent(ev);
        }
    }
}
