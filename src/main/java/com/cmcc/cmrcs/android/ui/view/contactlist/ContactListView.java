/*
 * Shows contacts in a vertical RecyclerView next to an alphabet index bar, and keeps the list and
 * the bar in step in both directions. The constructors inflate the layout, and onFinishInflate
 * then wires the layout manager, an adapter supplied by the contact module, and the listeners.
 * setDataList pushes a ContactList into that adapter and refreshes the bar's letters. Touching a
 * letter calls onIndex, which scrolls to that letter's first contact and shows an enlarged letter
 * in the ExpIndexView. Scrolling the list moves the bar's highlighted letter through
 * ScrollListener, and row clicks come back through onClick to the registered
 * ContactItemEventListener.
 */
package com.cmcc.cmrcs.android.ui.view.contactlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.contact.model.PinYin;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;
import com.ixvono.common.recycleview.viewholder.SimpleRecyclerViewHolder;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ContactListView.java
 * @Description 通讯录视图
 */
@NBSInstrumented
public class ContactListView extends LinearLayout implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, IndexBarView.OnIndexTouchListener, ExpIndexView.OnIndexClickListener,SimpleRecyclerViewHolder.ViewHolderItemClickListener {
	/**
	 * Added to target positions in setSelection(int), and used by onScrolled to skip index updates
	 * for the first rows, whenever isShowRcsItem is true.
	 */
	public static final int POSITION_SHIFT = 2; //显示RCS项时定位的位置偏移
	private RecyclerView mRecyclerView;
	private WrapContentLinearLayoutManager mLinearLayoutManager;
	private RecyclerBaseAdapter<SimpleContact> mAdapter;
	private ExpIndexView mExpIndexView;
	private IndexBarView mIndexBarView;
	/**
	 * Starts as an empty list so that refreshIndexBarView and onIndex can call size() before
	 * setDataList runs; setDataList replaces the reference.
	 */
	private ContactList mContactList = new ContactList();
	/**
	 * True only while the list is settling after a fling; ScrollListener sets it and isScrolling
	 * exposes it.
	 */
	private boolean mIsScrolling = false;
	/**
	 * Chooses whether onIndex converts the touch y coordinate into one relative to this view plus
	 * the status bar height.
	 */
	private boolean mNeedParentTopOffset = false;
	private boolean isShowRcsItem = false;
	private Context mContext;

	private ContactItemEventListener<SimpleContact> mEventListener;
	private ContactItemEventListener<PureContact> mPureEventListener;

	/**
	 * 设置点击事件
	 * @param listener
	 */
	public void setItemEventListener(ContactItemEventListener listener) {
		// The raw parameter type lets one object be stored under both generic types; onClick only
		// uses mEventListener.
		mEventListener = listener;
		mPureEventListener = listener;
	}


	public interface ContactItemEventListener<T> {
		void onContactItemClick(T contact, int position, View v);
	}

	public ContactListView(Context context) {
		super(context);
		init(context);
	}

	public ContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Views are not looked up here; findViewById runs later, once onFinishInflate calls initView.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.asp_contact_list_view, this);
	}


	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
		mIndexBarView = (IndexBarView) findViewById(R.id.indexbarview);
		mIndexBarView.setIndexWordHeightLight(true);
		// Keeps at most 10 recycled holders for view type 0.
		mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
		mRecyclerView.setHasFixedSize(true);
		mLinearLayoutManager = new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL,
				false);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		// The adapter comes from the contact module service and is given this view; its holders
		// report clicks back through onClick.
		mAdapter = ContactProxy.g.getServiceInterface().getContactListAdapter(this);
		mAdapter.setViewHolderItemClickListener(this);
		mRecyclerView.setAdapter(mAdapter);
		// Runs during inflation, so an ExpIndexView set later through setExpIndexView gets no
		// click listener from this call.
		setListener();
	}

	public void setExpIndexView(ExpIndexView expIndexView) {
		this.mExpIndexView = expIndexView;
	}


	 /**
	  * Swaps the adapter only when the new one is non-null and different, and re-registers this
	  * view for item clicks; mRecyclerView must already exist.
	  */
	 public void setAdapter(RecyclerBaseAdapter adpater){
		 if(adpater != null && adpater != mAdapter) {
			 mAdapter = adpater;
			 mAdapter.setViewHolderItemClickListener(this);
			 mRecyclerView.setAdapter(mAdapter);
		 }
	 }

	/**
	 * 布局加载完成后初始化视图
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * 外部接口赋值联系人列表并且调用Adapter的Set刷新数据
	 *
	 * @param contactList
	 */
	public void setDataList(ContactList contactList) {
		// Before initView has created an adapter the list is ignored and mContactList keeps its
		// old value.
		if (mAdapter != null) {
			mContactList = contactList;
			mAdapter.setDatas(mContactList);
			refreshIndexBarView();
		}
	}

	/**
	 * 刷新IndexBarView的联系人大写索引字母
	 */
	private void refreshIndexBarView() {
		// The bar keeps its previous letters unless both the list and its valid word cache are
		// non-empty.
		if (mContactList.size() > 0) {
			ArrayList<String> validWords = mContactList.getValidWordCache();
			if (mIndexBarView != null && validWords.size() > 0) {
				mIndexBarView.refreshIndexBar(validWords);
			}
		}
	}

	public boolean isShowRcsItem() {
		return isShowRcsItem;
	}

	/**
	 * 设置监听事件，包括RecycleViewer、IndexBarView与ExpIndexView
	 */
	public void setListener() {
		//recycleviwer的OnScroll监听事件
		mRecyclerView.addOnScrollListener(new ScrollListener());
		if (mIndexBarView != null)
			mIndexBarView.setOnIndexTouchListener(this);
		if (mExpIndexView != null)
			mExpIndexView.setOnIndexClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onIndex(String word) {
	}

	// 定位到索引字母对应的位置，并在触摸位置显示放大的索引
	@Override
	public void onIndex(String word, int[] location) {

		UmengUtil.buryPoint(MyApplication.getAppContext(), "contacts_index", "侧栏索引", 0);

		// Scrolls only when data is loaded, but the enlarged letter is still shown.
		if (mContactList.size() > 0) {
			setSelection(word);
		}

		// Example: touch y 800 on screen, this view's top at 300, status bar 60, so the offset is
		// 800 - 300 + 60 = 560.
		if (mNeedParentTopOffset) {
			int[] parentLocation = new int[2];
			this.getLocationOnScreen(parentLocation);
			mExpIndexView.setTopOffset(
					location[1] - parentLocation[1] +
							getStatusBarHeight(mExpIndexView.getContext()));
		} else {
			mExpIndexView.setTopOffset(location[1]);
		}
		mExpIndexView.show(word);
	}


	/**
	 * Looks up the platform dimension named status_bar_height; returns 0 when that resource is not
	 * found.
	 */
	private static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId =
				context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelOffset(resourceId);
		}
		return result;
	}

	/**
	 * Call by IndexBar's onTouch method
	 *
	 * @param word
	 */
	public void setSelection(String word) {
		// With no adapter data, nothing scrolls.
		if (mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
			return;
		}

		SimpleContact t = mAdapter.getData().get(0);
		// For lists whose first item has contact type 3, each name's pinyin index key is computed
		// and the list scrolls to the first row whose key matches the word, ignoring case.
		if (t != null && t.getContactType() == 3) {
			List<SimpleContact> data = mAdapter.getData();
			if (data != null) {
				int len = data.size();
				for (int i = 0; i < len; i++) {
					SimpleContact contact = data.get(i);
					PinYin pinyinKey = PinYin.buildPinYin(contact.getName());
					String indexKey = pinyinKey.getIndexKey();
					if (indexKey != null && indexKey.equalsIgnoreCase(word)) {
						mLinearLayoutManager.scrollToPositionWithOffset(i, 0);
						return;
					}
				}
			}
		}

		Integer position = null;
		// Otherwise the bar's first word maps to row 0, and any other word takes its position in
		// the ContactsCache list plus the number of top starred contacts. Example: "B" at 12 with
		// 3 starred gives 15, and setSelection(int) then adds 2 when RCS rows are shown, giving
		// 17.
		if (word.equalsIgnoreCase(mIndexBarView.getIndexWord(0))) {
			position = 0;
		} else {
			position = ContactsCache.getInstance().getContactList().getIndexPosition(word);
			if (position != null) {
				position += ContactsCache.getInstance().getTopStarredContacts().size();
			}
		}
		if (position != null) {
			setSelection(position);
		}
	}

	public void setPureSelection(String word) {
	}

	@Override
	public void updateExpStation(String word) {
		if (!TextUtils.isEmpty(word)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mExpIndexView.getLayoutParams();
			int index;
			// Letters map to 'A'=0 through 'Z'=25 and "#" maps to 26. Example: "C" with an item
			// height of 40px gives a top margin of 80px plus 8dp; the value is written into the
			// existing LayoutParams object.
			if (!word.equalsIgnoreCase("#")) {
				char firstChar = word.charAt(0);
				index = firstChar - 'A';
			} else {
				index = 26;
			}
			params.topMargin = mIndexBarView.getItemHeight() * index +
					(int) AndroidUtil.dip2px(getContext(), 8);

		}
	}

	/**
	 * Scrolls so the target row sits at the very top, with offset 0.
	 */
	public void setSelection(int position) {
		if (isShowRcsItem) {
			position += POSITION_SHIFT;
		}
		mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
	}

	@Override
	public void onIndexClick(String word) {

	}

	public SimpleContact getItem(int position) {
		// Returns null when there is no adapter or the position is past the end of the adapter's
		// data.
		return mAdapter != null && position < mAdapter.getData().size() ?
				mAdapter.getData().get(position) : null;
	}

	public void setIndexWordHightLight(boolean needHightLight) {
		mIndexBarView.setIndexWordHeightLight(needHightLight);
	}

	public boolean isScrolling() {
		return mIsScrolling;
	}

	@Override
	public void onClick(int position, View v) {
		// The clicked position is checked against, and looked up in, mContactList, the list last
		// passed to setDataList.
		if (mEventListener != null && mContactList != null
				&& position < mContactList.size()) {
			mEventListener.onContactItemClick(mContactList.get(position), position, v);
		}
	}

	private class ScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
				LogF.e("aa1","newState:"+newState);
			// Settling sets the flag and dragging clears it. Idle clears it and rebinds every row
			// through notifyDataSetChanged.
			if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
				mIsScrolling = true;
			} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
				mIsScrolling = false;
			} else {
				mIsScrolling = false;
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// 获得可视范围内第一条
			int position_from_top = mLinearLayoutManager.findFirstVisibleItemPosition();
			// While RCS rows are shown, the first POSITION_SHIFT rows leave the index bar
			// unchanged.
			if (isShowRcsItem() && position_from_top < POSITION_SHIFT) {
				return;
			}
			// 如果有数据，就根据滚动的数据，更新IndexBarView中的显示
			if (position_from_top >= 0){
				SimpleContact t = getItem(position_from_top);
				if (t != null){
					// Rows with contact type 2 highlight the bar's first word; other rows
					// highlight the upper-cased pinyin index key of the contact.
					if (t.getContactType() == 2) {
						mIndexBarView.setIndexWordPosition(mIndexBarView.getIndexWord(0));
					} else {
						String key = t.getPinyin().getIndexKey().toUpperCase();
						mIndexBarView.setIndexWordPosition(key);
					}
				}

			} else{
				// 第一次列表赋值，position_from_top是-1，所以取数据的第一个
				SimpleContact t = getItem(0);
				// Same mapping as above, applied to the first item.
				if (t != null) {
					if (t.getContactType() == 2) {
						mIndexBarView.setIndexWordPosition(mIndexBarView.getIndexWord(0));
					} else {
						String key = t.getPinyin().getIndexKey().toUpperCase();
						mIndexBarView.setIndexWordPosition(key);
					}
				}
			}
		}
	}
}
