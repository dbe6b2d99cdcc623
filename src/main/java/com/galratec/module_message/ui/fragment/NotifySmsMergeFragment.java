/*
 * Shows a list of SMS conversations in a RecyclerView, filled from a Cursor that the presenter
 * pushes in through swapCursor. The presenter must be set before initData, because initData calls
 * start() on it. initData calls start() only after the adapter is attached. A tap opens the
 * message detail screen through MessageProxy with a Bundle describing the conversation. A long
 * press opens a dialog whose choice is sent back to the presenter by thread id. onResume restarts
 * the presenter only when the stored load type differs from the one last seen.
 */
package com.galratec.module_message.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.ui.view.MessageOprationDialog;
import com.cmcc.cmrcs.android.ui.view.dragbubble.DragBubbleView;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.NotifySmsMergeActivity;
import com.galratec.module_message.ui.adapter.SmsConvListAdapter;
import com.galratec.module_message.ui.constract.NotifySmsMergeContract;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.Conversation;
import com.ixvono.common.utils.statusbar.StatusBarCompat;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;

/**
 * 通知短信合并到会话列表中
 */

@NBSInstrumented
public class NotifySmsMergeFragment extends BaseFragment implements NotifySmsMergeContract.View,SmsConvListAdapter.OnConvItemClickListener, View.OnClickListener{
    public static final String TAG = "NotifySmsMergeFragment";
    /**
     * Injected through setPresenter; it is used without a null check in initData, the dialog
     * callback and onResume.
     */
    private NotifySmsMergeContract.Presenter mPresenter;
    private SmsConvListAdapter mSmsConvListAdapter;
    protected RecyclerView mRecyclerView;
    protected ImageButton mIbBack;
    /**
     * Load type last used to fill the list, set in initData and compared in onResume.
     */
    private int mLoadType;

    public NotifySmsMergeFragment() {
    }

    /**
     * Takes no arguments, so the caller must also call setPresenter before the view is
     * initialised.
     */
    public static NotifySmsMergeFragment newInstantce() {
        NotifySmsMergeFragment fragment = new NotifySmsMergeFragment();
        return  fragment;
    }

    public void setPresenter(NotifySmsMergeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // Both ids must exist in the layout returned by getLayoutId, or findViewById returns null
        // and setOnClickListener throws.
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_sms_conv_list);
        mIbBack = (ImageButton) rootView.findViewById(R.id.iv_back);
        mIbBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_2c2c2c));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
        mSmsConvListAdapter = new SmsConvListAdapter(getActivity(),mRecyclerView,getDragBubbleView());
        mSmsConvListAdapter.initViewHolderCache(13);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // With no item animator, each cursor swap redraws rows without animation.
        mRecyclerView.setItemAnimator(null);
        // 合并页不显示通知短信入口和搜索栏
        mSmsConvListAdapter.setHasNotifySmsView(false);
        mSmsConvListAdapter.setHasSearchView(false);
        mSmsConvListAdapter.setOnConvItemClickListener(this);
        mRecyclerView.setAdapter(mSmsConvListAdapter);
        // Must follow setAdapter, since the presenter's results arrive via swapCursor, which uses
        // mSmsConvListAdapter.
        mPresenter.start();
        // Taken as the baseline, so the first onResume does not reload the list again.
        mLoadType = SmsConvCache.getLoadType(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notify_sms_merge;
    }

    @Override
    public void swapCursor(Cursor cursor) {
        // Runs the presenter's results into the adapter, so it depends on initData having created
        // the adapter.
        mSmsConvListAdapter.swapCursor(cursor);
    }

    private DragBubbleView getDragBubbleView() {
        // The cast requires the host activity to be NotifySmsMergeActivity; any other host throws
        // ClassCastException.
        return ((NotifySmsMergeActivity)getActivity()).getDragBubble();
    }

    @Override
    public void onItemClick(Conversation conv) {

        String clzName = MessageProxy.g.getServiceInterface().getClassName(2);

        Bundle bundle = new Bundle();
        // These key names are what the detail screen receives; renaming one here breaks that
        // lookup.
        bundle.putString("address",conv.getAddress());
        bundle.putString("person",conv.getPerson());
        bundle.putLong("loadtime",0);
        bundle.putString("clzName",clzName);
        bundle.putInt("unread",conv.getUnReadCount());
        bundle.putLong("thread_id",conv.getId());

        MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext,bundle);
    }

    @Override
    public void onNotifyItemClick() {
        //暂无
    }

    @Override
    public boolean onItemLongCLickListener(final Conversation conv) {
        ArrayList<String> list = new ArrayList<String>();
        // The mark-read entry is offered only for conversations with unread messages, so the
        // dialog shows two items or just delete.
        if(conv.getUnReadCount()>0){
            list.add(mContext.getString(R.string.set_read_label));
        }
        list.add(mContext.getString(R.string.delete_chat));
        String[] itemList = list.toArray(new String[list.size()]);
        MessageOprationDialog messageOprationDialog = new MessageOprationDialog(getActivity(),
                null,
                itemList,
                conv.getThreadId());
        messageOprationDialog.setOnMessageItemClickListener(new MessageOprationDialog.OnOprationItemClickListener() {
            @Override
            public void onClick(String item, int position, String threadId) {
                // The dialog reports the chosen item by its text, so it is matched against the
                // same string resources used to build the list.
                if(item.equals(getString(R.string.set_read_label))){
                    // threadId comes from conv.getThreadId() and is parsed here; a non-numeric id
                    // would throw NumberFormatException.
                    mPresenter.cleanUnreadCountById(Integer.parseInt(threadId));
                }else if(item.equals(getString(R.string.delete_chat))){
                    mPresenter.deleteConvById(Integer.parseInt(threadId));
                }
            }
        });
        messageOprationDialog.show();
        // Returning true consumes the long press so it is not also handled as a click.
        return true;
    }

    @Override
    public boolean onNotifyItemLongCLickListener() {
        return false;
    }

    @Override
    public void onSearchItemClick() {

    }

    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the handler so the tracing engine records the whole click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SMS source setting may have changed while away: reload the list with it.
        int loadType = SmsConvCache.getLoadType(getActivity());
        // For example, a stored type of 0 and a current type of 1 saves 1 and reloads; equal
        // values skip the reload on resume.
        if(loadType != this.mLoadType){
            this.mLoadType = loadType;
            mPresenter.start();
        }
    }

}
