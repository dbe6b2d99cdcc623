/*
 * Shows a label's contacts in a vertical RecyclerView with an alphabetic index bar beside it and
 * an optional expanded index popup. The layout is inflated in the constructor, but child lookup,
 * adapter creation and listener wiring wait for onFinishInflate, so the list works only once this
 * view's own inflation has finished. setDataList copies the given contacts into an internal list
 * that feeds both the adapter and the index bar. Touching the bar scrolls the list, and scrolling
 * the list moves the bar's highlighted word. An optional extra item at the top shifts list
 * positions by one, and a selection map keyed by raw id supports select-all and select-none, both
 * reported to a listener.
 */
package com.galratec.module_contact.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.ui.view.contactlist.ExpIndexView;
import com.cmcc.cmrcs.android.ui.view.contactlist.IndexBarView;
import com.galratec.module_contact.R;
import com.galratec.module_contact.adapter.LabelContactListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.contact.model.PinYin;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;
import com.ixvono.common.recycleview.viewholder.SimpleRecyclerViewHolder;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;

@NBSInstrumented
public class LabelContactListView extends LinearLayout implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        IndexBarView.OnIndexTouchListener, ExpIndexView.OnIndexClickListener,
        SimpleRecyclerViewHolder.ViewHolderItemClickListener {

    /**
     * Number of rows the inserted top item occupies; scroll tracking ignores positions below it
     * while that item is shown.
     */
    public static final int POSITION_SHIFT = 1;

    /**
     * Internal copy of the data set; setDataList clears and refills it, onClick reads it by
     * position, and the selection methods iterate it.
     */
    private final ContactList mContactList = new ContactList();
    /**
     * Selection flags keyed by each contact's raw id cast to int. The same instance is passed to
     * the listener and returned by getSelectionStates, so holders of it see later changes.
     */
    private final SparseBooleanArray mSelectionStates = new SparseBooleanArray();
    private RecyclerView mRecyclerView;

    /*@nullable*/
    private RecyclerBaseAdapter<SimpleContact> mAdapter;
    private IndexBarView mIndexBarView;
    private ExpIndexView mExpIndexView;

    private Context mContext;
    private ContactItemEventListener mEventListener;
    private WrapContentLinearLayoutManager mLinearLayoutManager;

    private boolean mIsDisplayCheckBox = false;
    private boolean mIgnoreRcsCap = false;
    /**
     * True only while the list is settling after a fling; the dragging and idle states reset it.
     */
    private boolean mIsScrolling = false;
    /**
     * Set when addRcsCapDataItem inserts the extra top item and never cleared here; while it is
     * set, setSelection and onScrolled account for the one-row shift.
     */
    private boolean isShowRcsItem = false;

    public LabelContactListView(Context context) {
        super(context);
        init(context);
    }

    public LabelContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.asp_contact_list_view, this);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        mRecyclerView.setHasFixedSize(true);
        mIndexBarView = (IndexBarView) findViewById(R.id.indexbarview);
        mIndexBarView.setStarVisible(false);
        hideEmptyView();
        mLinearLayoutManager = new WrapContentLinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new LabelContactListAdapter(this);
        mAdapter.setViewHolderItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // The popup gets its click listener here only if setExpIndexView ran before this point.
        // Calling setListener again later also adds another scroll listener.
        setListener();
    }

    public RecyclerBaseAdapter getAdapter() {
        return mAdapter;
    }

    public void onAppFontSizeChanged(float scale) {
    }

    public void setExpIndexView(ExpIndexView expIndexView) {
        this.mExpIndexView = expIndexView;
    }


    public void setIndexBarLocation(int marginTop) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIndexBarView
                .getLayoutParams();
        // Converts the dp margin to pixels for the current display and writes it into the bar's
        // existing layout params.
        layoutParams.topMargin = (int) AndroidUtil.dip2px(getContext(), marginTop);
    }

    public void setAdapter(RecyclerBaseAdapter adapter) {
        // Null or the adapter already in use is ignored, so the same adapter is never reattached.
        if (adapter == null || adapter == mAdapter) {
            return;
        }
        this.mAdapter = adapter;
        this.mAdapter.setViewHolderItemClickListener(this);
        this.mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }


    public void hideEmptyView() {
    }

    /**
     * 去除rcs能力的筛选
     */
    public void ignoreRcsCap() {
        mIgnoreRcsCap = true;
    }

    public boolean isIgnoreRcsCap() {
        return mIgnoreRcsCap;
    }

    public void hideIndexBar() {
        mIndexBarView.setVisibility(View.GONE);
    }

    public void release() {

    }

    /**
     * 设置数据
     *
     * @param values
     */
    public void setDataList(ContactList values) {
        // The old data is cleared even when no adapter exists yet. A null argument leaves the list
        // empty, so the adapter is refreshed with nothing.
        mContactList.clear();
        if (mAdapter == null) {
            return;
        }
        if (values != null) {
            mContactList.copyFromContactList(values);
            // Builds the cache that supplies index words to refreshIndexBarView and index
            // positions to setSelection(String).
            mContactList.createCache();
        }

        mAdapter.setDatas(mContactList);
        mAdapter.notifyDataSetChanged();
        refreshIndexBarView();
    }


    private void refreshIndexBarView() {
        if (mContactList == null) {
            return;
        }
        ArrayList<String> wordList = mContactList.getValidWordCache();
        // With an empty word cache the bar keeps its previous words and visibility; this method
        // never hides it.
        if (mIndexBarView != null && wordList.size() > 0) {
            mIndexBarView.refreshIndexBar(wordList);
            mIndexBarView.setStarVisible(false);
            if (mContactList.size() > 0) {
                mIndexBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void addRcsCapDataItem(int type) {
        SimpleContact contact = new SimpleContact();
        // The placeholder carries only a fixed pinyin and the given item type, and it is inserted
        // at adapter position 0, ahead of every contact.
        contact.setPinyin(PinYin.buildPinYin("aaa"));
        contact.setItemType(type);
        mAdapter.addRcsItemData(0, contact);
        isShowRcsItem = true;
    }

    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isShowRcsItem() {
        return isShowRcsItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        return false;

    }

    public void setListener() {
        mRecyclerView.addOnScrollListener(new ScrollListener());
        if (mIndexBarView != null) {
            mIndexBarView.setOnIndexTouchListener(this);
        }

        if (mExpIndexView != null) {
            mExpIndexView.setOnIndexClickListener(this);
        }
    }

    @Override
    public void onIndex(String indexWord) {

    }

    @Override
    public void onIndex(String indexWord, int[] expLacation) {

        // Scrolls first, then places the popup at the y coordinate in expLacation[1] and shows the
        // touched word in it.
        setSelection(indexWord);
        mExpIndexView.setTopOffset(expLacation[1]);
        mExpIndexView.show(indexWord);
    }

    public void setSelection(String index) {

        Integer section = null;

        // The bar's first word maps to the top of the list, and other words are looked up in the
        // contact cache. A null lookup leaves the list where it is.
        if (index.equalsIgnoreCase(mIndexBarView
                .getIndexWord(0))) {
            section = 0;
        } else {
            section = mContactList.getIndexPosition(index);
        }
        if (section != null) {
            int position = section;
            setSelection(position);

        }
    }

    @Override
    public void updateExpStation(String indexWord) {
        if (!TextUtils.isEmpty(indexWord)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mExpIndexView
                    .getLayoutParams();

            int pos = 0;
            // Letters map to slots by char code minus 65, so "C" (67) lands in slot 2, and "#"
            // takes slot 26. The popup's top margin is that slot times the bar's item height, plus
            // 8 dp.
            if (!indexWord.equalsIgnoreCase("#")) {
                char firstChar = indexWord.charAt(0);
                pos = ((int) firstChar) - 65;
            } else {
                pos = 26;
            }
            layoutParams.topMargin
                    = mIndexBarView.getItemHeight()
                    * pos
                    + (int) AndroidUtil.dip2px(
                    this.getContext(), 8);

        }
    }

    public void setSelection(int position) {
        if (isShowRcsItem) {
            // With the extra top item shown, every contact sits one row lower, so section position
            // 5 scrolls to adapter row 6.
            position = position + 1;
        }
        mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onIndexClick(String indexWord) {

    }

    public IndexBarView getIndexBarView() {
        return mIndexBarView;
    }

    public SimpleContact getItem(int position) {

        if (mAdapter != null) {
            // Positions at or past the adapter's data size yield null instead of throwing;
            // negative positions are not checked.
            if (position < mAdapter.getData().size()) {
                return mAdapter.getData().get(position);
            }
        }
        return null;
    }

    public void setIndexWordHightLight(boolean heightLight) {
        mIndexBarView.setIndexWordHeightLight(heightLight);
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LogF.e("aa1", "newState:" + newState);
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                //惯性滑动
                mIsScrolling = true;
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                //拖动
                mIsScrolling = false;
            } else {
                //静止
                mIsScrolling = false;
                // On returning to idle, the whole adapter is redrawn once, and isScrolling reports
                // false from here on.
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            // While the extra top item is the first visible row, the bar keeps its current word.
            if (isShowRcsItem() && firstVisibleItemPosition < POSITION_SHIFT) {
                return;
            }
            if (firstVisibleItemPosition >= 0) {
                SimpleContact item = getItem(firstVisibleItemPosition);
                if (item != null) {
                    // Contacts of type 2 highlight the bar's first word; others highlight the
                    // upper-cased index key of their pinyin.
                    if (item.getContactType() == 2) {
                        mIndexBarView.setIndexWordPosition(mIndexBarView.getIndexWord(0));
                    } else {
                        mIndexBarView.setIndexWordPosition(item.getPinyin().getIndexKey().toUpperCase());
                    }
                }
            } else {
                // A negative first-visible position, as when no row is laid out, falls back to the
                // first data item.
                SimpleContact item = getItem(0);
                if (item != null) {
                    if (item.getContactType() == 2) {
                        mIndexBarView.setIndexWordPosition(mIndexBarView.getIndexWord(0));
                    } else {
                        mIndexBarView.setIndexWordPosition(item.getPinyin().getIndexKey().toUpperCase());
                    }
                }
            }
        }
    }

    /**
     * 处理item点击事件
     *
     * @param position
     * @param v
     */
    @Override
    public void onClick(int position, View v) {
        // Item clicks are dropped when no listener is set; otherwise the contact at that position
        // in the internal list is passed along with the clicked view.
        if (null == mEventListener) {
            return;
        }
        mEventListener.onContactItemClick(mContactList.get(position), position, v);
    }

    public void selectAll() {
        for (SimpleContact contactInfo : mContactList) {
            // Only contacts in the current list are marked, and ids from earlier data sets already
            // in the map stay as they were.
            mSelectionStates.put((int) contactInfo.getRawId(), true);
        }

        if (null != mEventListener) {
            mEventListener.onContactsMassSelection(mSelectionStates);
        }
    }

    public void selectNone() {
        for (SimpleContact contactInfo : mContactList) {
            // Removes only the ids of contacts currently listed, so other entries in the map
            // remain.
            mSelectionStates.delete((int) contactInfo.getRawId());
        }

        if (null != mEventListener) {
            mEventListener.onContactsMassSelection(mSelectionStates);
        }
    }

    public boolean isDisplayCheckBox() {
        return mIsDisplayCheckBox;
    }

    public SparseBooleanArray getSelectionStates() {
        return mSelectionStates;
    }

    /**
     * 联系人的item事件监听
     */
    public interface ContactItemEventListener {

        public void onContactItemSelected(int pos, SparseBooleanArray states);

        /**
         * 用于处理全选或者清空的动作
         *
         * @param selectionStates 某种动作下的选择状态
         */
        public void onContactsMassSelection(SparseBooleanArray selectionStates);

        public void onContactItemClick(SimpleContact info, int position, View v);

        /**
         * item的长按监听
         */
        public boolean onContactItemLongClick(SimpleContact ci, int position, boolean checked, View v);

    }

    public void setItemEventListener(ContactItemEventListener listener) {
        mEventListener = listener;
    }

    public void setIsDisplayCheckBox(boolean isDisplay) {
        if (!isDisplay) {
            // Turning the checkboxes off drops every selection, not just those of listed contacts,
            // before the redraw.
            clearSelectionStates();
        }
        mIsDisplayCheckBox = isDisplay;
        mAdapter.notifyDataSetChanged();
    }

    public void clearSelectionStates() {
        mSelectionStates.clear();
    }

}
