/*
 * Builds a mixed chatbot list out of label rows, one horizontal row of nearby chatbots and one
 * detail row per hot chatbot, starting with twelve placeholder rows until data arrives.
 * refreshNearByData and refreshHotData each store their list and call onDataSetChange, which
 * rebuilds the flat ChatBotFindItem list from both stored lists, swaps it in, redraws, and passes
 * it on to the data-change listener. Each ChatBotFindItem carries its own view type, which
 * getItemViewType reports and onCreateViewHolder and onBindViewHolder branch on. Taps on a detail
 * row and taps inside the nested nearby row both reach the same multi-click listener with the
 * tapped ChatBotInfo.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cmcc.cmrcs.android.glide.CircleTransform;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

public class ChatBotMultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "ChatBotMultiAdapter";

    protected Context mContext;

    /**
     * The flat list the RecyclerView shows; it is replaced as a whole, never edited in place, each
     * time onDataSetChange runs.
     */
    ArrayList<ChatBotFindItem> mDataList;

    /**
     * The two source lists kept between refreshes, so refreshing one kind still rebuilds the list
     * with the other kind's latest data.
     */
    ArrayList<ChatBotInfo> mHotInfos;
    ArrayList<ChatBotInfo> mNearByInfos;


    /**
     * View type codes stored in each ChatBotFindItem and returned by getItemViewType.
     */
    public static final int TYPE_VIEW_LABEL = 0;
    public static final int TYPE_VIEW_CHATBOT_DETAIL = 1;
    public static final int TYPE_VIEW_CHATBOT_LIST = 2;
    public static final int TYPE_VIEW_PLACE_HOLDER_ONE = 3;
    public static final int TYPE_VIEW_EMPTY = 4;

    /**
     * Matches the index the nearby list row takes when nearby data is present: label at 0, list
     * row at 1.
     */
    public static final int POSITION_LIST_NEARBY = 1;

    private OnChatbotMultiClickListener mOnChatbotMultiClickListener;


    private OnDataSetChangeListener mOnDataSetChangeListener;


    public ChatBotMultiAdapter(Context context){
        mContext = context;
        mDataList = new ArrayList<>();
        //初始化place holder数据
        for (int i = 0; i < 12; i++) {
            mDataList.add(ChatBotFindItem.createPlaceHolderItem());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Label, list and placeholder types each get their own layout and holder.
        if(viewType == TYPE_VIEW_LABEL){
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_big_label,parent,false);
            holder = new LableViewHolder(view);
        }
        else if(viewType == TYPE_VIEW_CHATBOT_LIST){
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_for_list,parent,false);
            holder = new ListItemViewHolder(view);
        }
        else if(viewType == TYPE_VIEW_PLACE_HOLDER_ONE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_place_holder_one,parent,false);
            holder =  new PlaceHolderViewHolder(view);
        }
        else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_for_chatbot_detail,parent,false);
            holder = new HotItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder and empty rows have nothing to bind and are left as inflated.
        int type = getItemViewType(position);
        if(type == TYPE_VIEW_LABEL){
            bindLabelViewHolder((LableViewHolder)holder,getItem(position));
        }
        else if(type == TYPE_VIEW_CHATBOT_LIST){
            bindListViewHolder((ListItemViewHolder)holder,getItem(position));
        }
        else if(type == TYPE_VIEW_CHATBOT_DETAIL){
            bindHotViewHolder((HotItemViewHolder)holder,getItem(position));
        }
    }

    private void bindLabelViewHolder(LableViewHolder holder,ChatBotFindItem item){
        holder.mTvMain.setText(item.getLabel());
    }

    private void bindListViewHolder(ListItemViewHolder holder,ChatBotFindItem item){
        // Hands the item's list to the nested adapter by reference, so the nested row shows the
        // same list object as mNearByInfos.
        holder.mChatBotHeadListAdapter.setData(item.mInfoList);
    }

    private void bindHotViewHolder(HotItemViewHolder holder, ChatBotFindItem item){
        ChatBotInfo info = item.getHotInfo();
        holder.mTvName.setText(info.getPerson());
        holder.mTvDetail.setText(info.getDescription());
        // Detail rows use a contact-head drawable as placeholder and error image, unlike the
        // chatbot drawable in the nested list.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CircleTransform(mContext))
                .placeholder(R.drawable.myprofile_contact_head_icon)
                .error(R.drawable.myprofile_contact_head_icon);

        Glide.with(mContext).load(info.getIcon()).apply(requestOptions).into(holder.mIvHead);
    }


    class PlaceHolderViewHolder extends RecyclerView.ViewHolder{
        public PlaceHolderViewHolder(View itemView){
            super(itemView);
        }

    }


    /**
     * Each holder owns a nested horizontal RecyclerView with its own ChatBotHeadListAdapter,
     * created once here and reused when the holder is rebound.
     */
    class ListItemViewHolder extends RecyclerView.ViewHolder{
        RecyclerView mRlvContent;

        ChatBotHeadListAdapter mChatBotHeadListAdapter;

        public ListItemViewHolder(View itemView){
            super(itemView);
            mRlvContent = ViewUtil.findById(itemView,R.id.rlv_content);
            mChatBotHeadListAdapter = new ChatBotHeadListAdapter(mContext);
            mRlvContent.setAdapter(mChatBotHeadListAdapter);
            mChatBotHeadListAdapter.setOnChatbotHeadClickListener(new ChatBotHeadListAdapter.OnChatbotHeadClickListener() {
                @Override
                public void onHeadItemClick(ChatBotInfo info) {
                    // Forwards a tap inside the nested row to this adapter's listener, so the
                    // caller gets nearby and hot clicks through one callback.
                    mOnChatbotMultiClickListener.onChatbotItemClick(info);
                }
            });
            // Horizontal orientation makes the nearby chatbots scroll sideways inside a single row
            // of the outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mRlvContent.setLayoutManager(layoutManager);
        }
    }

    class LableViewHolder extends RecyclerView.ViewHolder{
        TextView mTvMain;
        public LableViewHolder(View itemView){
            super(itemView);
            mTvMain = ViewUtil.findById(itemView,R.id.tv_main);
        }
    }


    @NBSInstrumented
    class HotItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView mIvHead;
        TextView mTvName;
        TextView mTvDetail;

        public HotItemViewHolder(View itemView){
            super(itemView);
            mIvHead = ViewUtil.findById(itemView,R.id.iv_head);
            mTvName = ViewUtil.findById(itemView,R.id.tv_name);
            mTvDetail = ViewUtil.findById(itemView,R.id.tv_detail);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            int position = getAdapterPosition();
            // NO_POSITION (-1) means the row is being removed or not yet laid out after
            // notifyDataSetChanged, so the click is logged and dropped.
            if(position==RecyclerView.NO_POSITION){
                LogF.e(TAG,"onClick getAdapterPosition() == -1");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // Only detail rows use this holder on click, and getHotInfo returns the ChatBotInfo
            // they were built from.
            ChatBotFindItem item = getItem(position);
            mOnChatbotMultiClickListener.onChatbotItemClick(item.getHotInfo());
            NBSEventTraceEngine.onClickEventExit();
        }
    }


    public ChatBotFindItem getItem(int position){
        return mDataList.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so the order and kinds of rows are set entirely by
        // how mDataList was built.
        return mDataList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @MainThread
    public void refreshNearByData(List<ChatBotInfo> infos){
        // The list is cast to ArrayList, so callers must pass an ArrayList or null; a null or
        // empty list removes the nearby label and row on rebuild.
        mNearByInfos = (ArrayList<ChatBotInfo>) infos;
        onDataSetChange();
    }


    @MainThread
    public void refreshHotData(List<ChatBotInfo> infos){
        mHotInfos =(ArrayList<ChatBotInfo>) infos;
        onDataSetChange();
    }

    /**
     * Rebuilds rows in a fixed order: nearby label and list row first, then one detail row per hot
     * chatbot. With 3 nearby and 2 hot chatbots the result is label, list row, hot, hot (4 rows);
     * with no nearby and 2 hot it is just hot, hot; with neither it is empty.
     */
    public void onDataSetChange(){

        ArrayList<ChatBotFindItem> dataList = new ArrayList<>();

        // Both the label and the list row are added only when there is at least one nearby
        // chatbot, so a label never appears without its row.
        if(mNearByInfos != null && mNearByInfos.size()>0){
            // The label text means nearby.
            dataList.add(ChatBotFindItem.createLabelItem("附近"));
            ChatBotFindItem nearByItem = ChatBotFindItem.createNearByListItem(mNearByInfos);
            dataList.add(nearByItem);
        }

        if(mHotInfos!= null && mHotInfos.size()>0){
            for (ChatBotInfo info : mHotInfos){
                ChatBotFindItem hotItem = ChatBotFindItem.createHotItem(info);
                dataList.add(hotItem);

            }
        }

        // Swapping in a new list rather than clearing the old one leaves any list earlier handed
        // to the data-change listener unchanged.
        mDataList = dataList;

        // A full redraw is needed because the rows' number, order and view types can all change
        // between rebuilds.
        notifyDataSetChanged();

        // Runs after the redraw and passes the same list the adapter now shows.
        mOnDataSetChangeListener.onDataChange(mDataList);

    }

    public ArrayList<ChatBotInfo> getHotInfos(){
        return mHotInfos;
    }

    public void setOnChatbotMultiClickListener(OnChatbotMultiClickListener listener){
        mOnChatbotMultiClickListener = listener;
    }

    public interface OnChatbotMultiClickListener{
        void onChatbotItemClick(ChatBotInfo info);
    }

    public void setOnDataSetChangeListener(OnDataSetChangeListener listener){
        mOnDataSetChangeListener = listener;
    }

    public interface OnDataSetChangeListener{
        void onDataChange(ArrayList<ChatBotFindItem> dataList);
    }

    /**
     * One row of the outer list; which fields matter depends on the view type set by its factory
     * method: label text, a single hot chatbot, or the nearby chatbot list.
     */
    public static class ChatBotFindItem{
        private int mViewType;
        private String mLabel;
        private ChatBotInfo mChatBotInfo;
        private ArrayList<ChatBotInfo> mInfoList;

        /**
         * Only set by createEmptyItem and setHeight; other row types leave it at 0.
         */
        private int mHeight;

        public static ChatBotFindItem createLabelItem(String label){
            ChatBotFindItem item = new ChatBotFindItem();
            item.mViewType = TYPE_VIEW_LABEL;
            item.mLabel = label;

            return item;
        }

        public static ChatBotFindItem createHotItem(ChatBotInfo info){
            ChatBotFindItem item = new ChatBotFindItem();
            item.mViewType = TYPE_VIEW_CHATBOT_DETAIL;
            item.mChatBotInfo = info;
            return item;
        }

        public static ChatBotFindItem createNearByListItem(ArrayList<ChatBotInfo> infoList){
            ChatBotFindItem item = new ChatBotFindItem();
            item.mViewType = TYPE_VIEW_CHATBOT_LIST;
            item.mInfoList = infoList;

            return item;
        }

        public static ChatBotFindItem createPlaceHolderItem(){
            ChatBotFindItem item = new ChatBotFindItem();
            item.mViewType = TYPE_VIEW_PLACE_HOLDER_ONE;
            return item;
        }

        /**
         * Empty rows get the detail layout in onCreateViewHolder and no binding in
         * onBindViewHolder.
         */
        public static ChatBotFindItem createEmptyItem(int height){
            ChatBotFindItem item = new ChatBotFindItem();
            item.mViewType = TYPE_VIEW_EMPTY;
            item.mHeight = height;
            return item;
        }

        public int getViewType(){
            return mViewType;
        }

        public String getLabel(){
            return mLabel;
        }

        public ChatBotInfo getHotInfo(){
            return mChatBotInfo;
        }

        public ArrayList<ChatBotInfo> getInfoList(){
            return mInfoList;
        }

        public int getHeight(){
            return mHeight;
        }

        public void setViewType(int viewType){
            mViewType = viewType;
        }

        public void setLabel(String label){
            mLabel = label;
        }

        public void setChatBotInfo(ChatBotInfo info){
            mChatBotInfo = info;
        }

        public void setInfoList(ArrayList<ChatBotInfo> infoList){
            mInfoList = infoList;
        }

        public void setHeight(int height){
            mHeight = height;
        }

    }
}
