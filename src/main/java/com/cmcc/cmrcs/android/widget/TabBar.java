/*
 * Builds a tab strip over a ViewPager from items that each pair a fragment with an icon and a
 * title resource. Builder stores the items in an ArrayMap under consecutive integer keys starting
 * at 0. It also holds the TabLayout, FragmentManager and an ItemDisplay. build wraps the builder
 * itself, so attach uses whatever the builder holds when it is called. attach gives the fragments
 * to a page adapter in key order, links the TabLayout to the pager, then has the ItemDisplay
 * inflate and fill one custom view per tab.
 */
package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cmcc.cmrcs.android.ui.adapter.BaseFragmentPageAdapter;
import com.cmic.module_base.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/***
 * TAB BAR
 * 一个TABITEM包括：图标、文字
 */
public class TabBar {

    private Builder mBuilder;

    private TabBar(Builder builder) {
        this.mBuilder = builder;
    }

    public void attach(ViewPager viewPager) {
        Builder builder = this.mBuilder;
        Context context = viewPager.getContext();
        int size = builder.mTabMap.size();
        // A limit equal to the item count keeps every page in range of any selected page, so no
        // fragment is torn down while switching tabs; with 4 items, pages up to 4 away stay alive.
        viewPager.setOffscreenPageLimit(size);
        List<Fragment> fragments = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            builder.mTabLayout.addTab(builder.mTabLayout.newTab());
            // get(i) finds an item for every i here, because addItem assigns keys 0 to size-1 with
            // no gaps, so pages follow the order items were added.
            fragments.add(builder.mTabMap.get(i).mFragment);

        }
        BaseFragmentPageAdapter adapter = new BaseFragmentPageAdapter(builder.mFm, fragments);
        viewPager.setAdapter(adapter);
        // Custom views are applied only after this call, because setupWithViewPager rebuilds the
        // tab list from the adapter.
        builder.mTabLayout.setupWithViewPager(viewPager);
        int tabCount = builder.mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            final TabLayout.Tab tab = builder.mTabLayout.getTabAt(i);
            // Inflated with no parent, so the layout params of the XML root are not applied.
            View view = LayoutInflater.from(context).inflate(builder.mItemDisplay.layout(), null);
            builder.mItemDisplay.onItemDisplay(view, builder.mTabMap.get(i).mIcon, builder.mTabMap.get(i).mTitle);
            tab.setCustomView(view);
        }
    }

    public interface ItemDisplay {

        @LayoutRes
        int layout();

        void onItemDisplay(View view, @DrawableRes int icon, @StringRes int title);
    }

    public final static class Item {

        public Fragment mFragment;

        @DrawableRes
        public int mIcon;

        @StringRes
        public int mTitle;

        /**
         * @param fragment
         * @param icon     图标
         * @param nameId   字符串id
         */
        public Item(Fragment fragment, @DrawableRes int icon, @StringRes int nameId) {
            this.mFragment = fragment;
            this.mIcon = icon;
            this.mTitle = nameId;
        }
    }

    public static class Builder {

        private ArrayMap<Integer, Item> mTabMap;

        private ItemDisplay mItemDisplay;

        private int mPos;

        private TabLayout mTabLayout;

        private FragmentManager mFm;

        public Builder(TabLayout tabLayout, FragmentManager fm) {
            mPos = 0;
            mTabMap = new ArrayMap<>();
            this.mItemDisplay = new ItemDisplay() {

                @Override
                public int layout() {
                    return R.layout.item_tab_bar;
                }

                @Override
                public void onItemDisplay(final View view, @DrawableRes int icon, @StringRes int title) {

                    // -1 means no icon, and the ImageView keeps whatever the layout gives it.
                    if (icon != -1) {
                        ((ImageView) view.findViewById(R.id.tv_tab_icon)).setImageResource(icon);
                    }

                    final TextView tvTitle = view.findViewById(R.id.tv_tab_title);
                    tvTitle.setText(title);

                    final View indicator = view.findViewById(R.id.view_indicator);

                    // The title's width is 0 until layout has run, so the indicator is sized on
                    // the first pre-draw pass; a title laid out 48 px wide gives a 48 px
                    // indicator. The listener removes itself so it runs once, and returning true
                    // lets that frame draw.
                    tvTitle.getViewTreeObserver()
                            .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {

                                    int width = tvTitle.getWidth();

                                    ViewGroup.LayoutParams params = indicator.getLayoutParams();
                                    params.width = width;

                                    indicator.setLayoutParams(params);

                                    tvTitle.getViewTreeObserver().removeOnPreDrawListener(this);

                                    return true;
                                }
                            });

                }
            };
            mTabLayout = tabLayout;
            mFm = fm;
        }

        public Builder addItems(List<Item> list) {
            for (Item i : list) {
                addItem(i);
            }
            return this;
        }

        /**
         * Replaces the default display; it only takes effect if called before attach, which is
         * where this field is read.
         */
        public Builder itemDisplay(ItemDisplay itemDisplay) {
            this.mItemDisplay = itemDisplay;
            return this;
        }

        /**
         * mPos is the next free key and only grows, so an Item added twice gets two keys and two
         * tabs.
         */
        public Builder addItem(Item item) {
            mTabMap.put(mPos, item);
            mPos++;
            return this;
        }

        public TabBar build() {
            return new TabBar(this);
        }
    }
}
