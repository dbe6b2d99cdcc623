/*
 * Shows one selectable contact-style list in a RecyclerView with a side index bar, and leaves
 * loading and click handling to a presenter. newInstance stores the list type and presenter,
 * initViews builds the list, index bar and a multi-group adapter, and initData reads the arguments
 * and asks the presenter for that type's data. The presenter pushes rows back through
 * setAdapterData or refreshSlideBar. The index bar and the scroll listener convert between
 * data-row positions and adapter positions by offsetting by the adapter's top click-view count.
 * Row clicks are routed by adapter type to the matching presenter onClickItem overload.
 */
package com.galratec.module_contact.fragments.ContactSelector;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.data.group.data.GroupKind;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.interfaces.ICanSelectCheck;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.ui.view.PureIndexBar;
import com.galratec.module_contact.R;
import com.galratec.module_contact.adapter.ContactClickViewAdapter;
import com.galratec.module_contact.adapter.ContactSelectorMultiGroupAdapter;
import com.galratec.module_contact.adapter.GroupMemberListAdapter;
import com.galratec.module_contact.adapter.LabelGroupContactListAdapter;
import com.galratec.module_contact.adapter.MsgForwardContactsAdapter;
import com.galratec.module_contact.adapter.SelectorLocalContactListAdapter;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupMember;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactFragment extends BaseFragment implements ContactSelectorContract.LocalFragmentView, ICanSelectCheck {
    /**
     * Tag values given to newInstance and passed unchanged to the presenter's getDataList.
     */
    public static final String FRAGMENT_TYPE_LOCAL = "local";   //本地联系人
    public static final String FRAGMENT_TYPE_LABEL = "label";   //自定义标签
    public static final String FRAGMENT_TYPE_RECENT= "recent";   //最近会话
    public static final String FRAGMENT_TYPE_GROUPMEMBER= "group_member";   //群聊成员

    /**
     * Argument key read in initData; it reads as false when absent.
     */
    public static final String DELAY_GET_DATA_KEY = "delay_get_data";
    /**
     * Held per instance. initData passes the list type that newInstance stored for this fragment.
     */
    private String fragmentTag = FRAGMENT_TYPE_LOCAL;

    private static final String TAG = ContactFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private WrapContentLinearLayoutManager mLinearLayoutManager;
    private PureIndexBar mSlideBar;
    private ContactSelectorMultiGroupAdapter multiGroupAdapter;
    private ContactSelectorContract.Presenter mPresenter;
    /**
     * Index labels in index-bar order, rebuilt from the key set of the latest label-to-position
     * map, which keeps insertion order.
     */
    private ArrayList<String> mIndexLavels = new ArrayList<>();
    private boolean isOwenr;
    private boolean isEpGroup;
    private boolean delayGetData = false;

    /**
     * Builds the fragment without a Bundle, yet initData reads getArguments(), so the caller must
     * set arguments before initData runs.
     */
    public static ContactFragment newInstance(ContactSelectorContract.Presenter presenter,String fragmentType){
        ContactFragment fragment = new ContactFragment();
        fragment.fragmentTag = fragmentType;
        fragment.setPresenter(presenter);
        return fragment;
    }


    private boolean hasPermission = false;           //读取联系人权限

    private View mLayoutLoading;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_contact;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mLayoutLoading = rootView.findViewById(R.id.layout_loading);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);

        mLinearLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new PureScrollListener());
        mRecyclerView.addOnItemTouchListener(mOnItemTouchListener);
        mRecyclerView.setOnTouchListener(mCloseKeyboardTouchListener);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mSlideBar = (PureIndexBar) rootView.findViewById(com.cmic.module_base.R.id.indexbarview);
        //侧边导航滑动监听结果
        mSlideBar.setOnIndexTouchListener(itemPosition -> {
            Log.d(TAG, "OnTouchIndex: contactPosition=" + itemPosition);
            // itemPosition counts data rows only, so the top click-view count is added to get the
            // adapter row; with 2 top views, index position 5 scrolls to adapter row 7 with zero
            // offset, placing it at the top.
            mLinearLayoutManager.scrollToPositionWithOffset(itemPosition + multiGroupAdapter.getTopClickViewSize(), 0);
        });
        multiGroupAdapter = new ContactSelectorMultiGroupAdapter();
        // Each click carries the sub-adapter that owns the row; the instanceof chain picks the row
        // type and passes the row's position within that sub-adapter. A click from any other
        // adapter type is ignored.
        multiGroupAdapter.setOnItemClickListener(new ContactSelectorMultiGroupAdapter.OnSearchItemClickClistener() {
            @Override
            public void onItemClickListener(RecyclerView.Adapter data,View v, int group, int groupPos) {
                if(data instanceof SelectorLocalContactListAdapter) {
                    PureContact contact = ((SelectorLocalContactListAdapter) data).getItemData(groupPos);
                    mPresenter.onClickItem(contact,groupPos);
                }else if(data instanceof ContactClickViewAdapter){
                    ContactClickBean clickBean = ((ContactClickViewAdapter) data).getList().get(groupPos);
                    mPresenter.onClickItem(clickBean,groupPos);
                } else if (data instanceof GroupMemberListAdapter){
                    GroupMember groupMember = ((GroupMemberListAdapter)data).getList().get(groupPos);
                    mPresenter.onClickItem(groupMember,groupPos);
                } else if (data instanceof MsgForwardContactsAdapter){
                    Conversation conversation = ((MsgForwardContactsAdapter)data).getItemData(groupPos);
                    mPresenter.onClickItem(conversation,groupPos);
                } else if (data instanceof LabelGroupContactListAdapter){
                    GroupKind groupKind = ((LabelGroupContactListAdapter)data).getItem(groupPos);
                    mPresenter.onClickItem(groupKind,groupPos);
                }
            }
        });
        mRecyclerView.setAdapter(multiGroupAdapter);

    }

    @Override
    public void initData() {
        // Missing keys read as false, but getArguments() itself must be non-null here.
        delayGetData = getArguments().getBoolean(DELAY_GET_DATA_KEY,false);
        isOwenr = getArguments().getBoolean("GROUP_OWNER");
        isEpGroup = getArguments().getBoolean("isEpGroup");
        // Loads the list chosen for this instance by newInstance.
        mPresenter.getDataList(fragmentTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row when the fragment comes back, so row state reflects the presenter's
        // current data.
        multiGroupAdapter.notifyDataSetChanged();
    }

    /**
     * 方便绑定Fragment
     **/
    public void setPresenter(ContactSelectorContract.Presenter presenter) {
        mPresenter = presenter;
    }


    //支持多组数据绑定Adpater
    LinkedHashMap<String, Integer> linkedHashMap;
    /**
     * A null list leaves the current rows in place and a null map leaves the index bar unchanged;
     * otherwise the adapter content is replaced wholesale rather than merged.
     */
    public void setAdapterData(List<AdapterData> adapterDataList, LinkedHashMap<String, Integer> indexLavel_contactPosition) {
        if (adapterDataList != null) {
            multiGroupAdapter.clear();
            multiGroupAdapter.addDatas(adapterDataList);
            multiGroupAdapter.notifyDataSetChanged();
        }

        if (indexLavel_contactPosition != null) {
            linkedHashMap = indexLavel_contactPosition;
            mIndexLavels.clear();
            mIndexLavels.addAll(linkedHashMap.keySet());
            mSlideBar.refresh(linkedHashMap);
        }
    }


    /**
     * Same index-bar update as setAdapterData, without touching the rows.
     */
    public void refreshSlideBar(LinkedHashMap<String, Integer> indexLavel_contactPosition){
        if (indexLavel_contactPosition != null) {
            linkedHashMap = indexLavel_contactPosition;
            mIndexLavels.clear();
            mIndexLavels.addAll(linkedHashMap.keySet());
            mSlideBar.refresh(linkedHashMap);
        }
    }

    public void updateSelectState() {
        // A full rebind; no per-row change is tracked, so every row is redrawn.
        multiGroupAdapter.notifyDataSetChanged();
    }


    public void hideLoadingView() {
        mLayoutLoading.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        mLayoutLoading.setVisibility(View.VISIBLE);
    }

    public void heighlighIndexLavel(String phonebookLabel) {
        // mSlideBar stays null until initViews runs, so a highlight request before then is
        // skipped.
        if (mSlideBar != null) {
            mSlideBar.heighlighIndexLabel(phonebookLabel);
        }
    }

    /**
     * Turns the first visible adapter row into a data-row index and hands it to the presenter
     * through handleOnScrolled.
     */
    private class PureScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            int topViewSize = multiGroupAdapter.getTopClickViewSize();
            int dataSize =multiGroupAdapter.getShowDataSize();
            int allSize = multiGroupAdapter.getItemCount();
            Log.d(TAG, "firstPosition=" + firstVisibleItemPosition+", topViewSize=" +topViewSize
            +",dataSize="+dataSize+",allSize="+allSize);

            // Skips when nothing is visible (position -1), when there are no data rows, or when
            // the position is past the adapter's end.
            if(firstVisibleItemPosition<0||dataSize<=0||firstVisibleItemPosition>=allSize){
                return;
            }
            // Header rows map to the first data row and the index is clamped to the last one; with
            // topViewSize 3 and dataSize 10, first visible 1 gives -2, clamped to 0, and first
            // visible 15 gives 12, clamped to 9.
            int p = firstVisibleItemPosition-topViewSize;
            if(p<0){
                p=0;
            }
            if(p>=dataSize){
                p = dataSize-1;
            }
            mPresenter.handleOnScrolled(p);
        }
    }

    @Override
    public boolean canSelect(String number) {
        // Selection rules live in the presenter; this only forwards the number.
        return mPresenter.canSelect(number);
    }

    @Override
    public boolean defaultSelect(String number) {
        // No number is preselected.
        return false;
    }

    /**
     * Intercepts and handles nothing, so touches pass straight through to the rows.
     */
    private RecyclerView.OnItemTouchListener mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };


    /**
     * Hides the soft keyboard on any touch of the list and returns false, so the RecyclerView
     * still gets the event for scrolling.
     */
    private View.OnTouchListener mCloseKeyboardTouchListener = (v, event) -> {
        LogF.d("TAG", "mCloseKeyboardTouchListener");
        AndroidUtil.hideSoftInput(getActivity(), null);
        return false;
    };

}
