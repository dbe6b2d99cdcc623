/*
 * Feeds a news list into a RecyclerView and always adds one extra row at the end for a load-more
 * footer. Each item's looktype is used as its view type, which picks a text-only, right-picture or
 * three-picture holder. The footer takes the status code stored by setStatusCode. Clicking a news
 * row marks it read, redraws it, records a tracking event and opens the item's detail URL in a
 * browser. New items are appended through updateNewsList, which does not notify the view, so the
 * caller must trigger a refresh, for example through setStatusCode.
 */
package com.galratec.module_aboutme.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.model.NewsBean;
import com.galratec.module_aboutme.ui.viewholder.LoadMoreFootHolder;
import com.galratec.module_aboutme.ui.viewholder.MMNewsAbstractHolder;
import com.galratec.module_aboutme.ui.viewholder.MMNewsNoPicHolder;
import com.galratec.module_aboutme.ui.viewholder.MMNewsSmallPicHolder;
import com.galratec.module_aboutme.ui.viewholder.MMNewsThreePicHolder;
import com.galratec.module_aboutme.utils.MMNewsUtils;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻列表适配器——RecyclerView
 */
public class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MMNewsAbstractHolder.onHolderItemClickListener {

    private static final String TAG = "NewsRecyclerAdapter";

    /**
     * View type for the footer row, kept apart from the looktype values 1 to 3 that
     * onCreateViewHolder handles.
     */
    public static final int ITEM_VIEW_TYPE_LOAD_MORE_FOOTER = 100;

    private Context mContext;
    private List<NewsBean.NewsDetail> mNewsInfoList;
    /**
     * Footer status passed to LoadMoreFootHolder.update while the list has items; an empty list
     * always sends 0 instead.
     */
    private int mStatus;

    public NewsRecyclerAdapter(Context context){
        mContext = context;
        mNewsInfoList = new ArrayList<>();
    }

    //复位新闻列表
    public void resetNewsData(){
        // Swaps in a new empty list without notifying the view, so a list obtained earlier from
        // getShowingNewsData no longer belongs to the adapter.
        mNewsInfoList = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so changes made through it change what the adapter binds.
     */
    public List<NewsBean.NewsDetail> getShowingNewsData(){
        return mNewsInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if(context == null){
            return null;
        }
        RecyclerView.ViewHolder holder = null;
        LogF.d(TAG,"type = "+viewType);
        // The footer type is checked first so it never reaches the looktype switch.
        if(viewType == ITEM_VIEW_TYPE_LOAD_MORE_FOOTER){  //加载更多布局
            View view = LayoutInflater.from(context).inflate(R.layout.news_recyclerview_foot_layout,parent,false);
            holder = new LoadMoreFootHolder(context,view);
        }else{
            switch (viewType){
                case 1: //仅文字
                    holder = new MMNewsNoPicHolder(LayoutInflater.from(context),parent);
                    ((MMNewsNoPicHolder) holder).setOnItemClickListener(this);
                    break;

                case 2: //右图
                    holder = new MMNewsSmallPicHolder(LayoutInflater.from(context),parent);
                    ((MMNewsSmallPicHolder) holder).setOnItemClickListener(this);
                    break;

                case 3: //三图
                    holder = new MMNewsThreePicHolder(LayoutInflater.from(context),parent);
                    ((MMNewsThreePicHolder) holder).setOnItemClickListener(this);
                    break;
                // Any looktype other than 1, 2 or 3 is shown with the text-only holder, and it
                // still gets the click listener so those rows open details too.
                default:
                    holder = new MMNewsNoPicHolder(LayoutInflater.from(context),parent);
                    ((MMNewsNoPicHolder) holder).setOnItemClickListener(this);
                    break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Positions past the last row are ignored; the last valid position is the footer.
        if(mNewsInfoList == null || position > getItemCount()-1){
            return;
        }
        if(holder instanceof LoadMoreFootHolder){
            // With no news items the footer is shown with status 0 whatever mStatus holds; for
            // example, after resetNewsData the count is 1 and position 0 is the footer.
            if(mNewsInfoList.size() <= 0){
                ((LoadMoreFootHolder)holder).update(0);
            }else {
                ((LoadMoreFootHolder)holder).update(mStatus);
            }
        } else {
            // Reached only for positions below the list size, since the footer sits at index size.
            NewsBean.NewsDetail newsInfo = mNewsInfoList.get(position);
            ((MMNewsAbstractHolder)holder).update(newsInfo);
        }

    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty list still shows one row.
        return mNewsInfoList == null ? 0 : mNewsInfoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        if(mNewsInfoList == null){
            return super.getItemViewType(position);
        }
        if(position > getItemCount()-1){
            return super.getItemViewType(position);
        }

        // For example, with 5 news items the count is 6, positions 0 to 4 are news and position 5
        // is the footer.
        if(position == getItemCount()-1){
            return ITEM_VIEW_TYPE_LOAD_MORE_FOOTER;
        }

        NewsBean.NewsDetail newsInfo = mNewsInfoList.get(position);

        // The raw looktype becomes the view type, which onCreateViewHolder uses to pick the holder
        // class.
        return newsInfo.looktype;
    }

    @Override
    public void onItemClick(NewsBean.NewsDetail newsInfo,MMNewsAbstractHolder holder) {

        Log.d(TAG,"onItemClick");

        // Updates the holder right away so the read state shows without a full refresh, then
        // records the click before leaving for the browser.
        if(holder instanceof MMNewsAbstractHolder && newsInfo != null){
            newsInfo.setHaveRead(true);
            holder.update(newsInfo);
            addNewsDetailEventTrack(newsInfo);
            String url = MMNewsUtils.getNewsDetailUrl(newsInfo);
            EnterPriseProxy.g.getUiInterface().jumpToCommonBrowserWithShare(mContext, url);
        }
    }

    //添加埋点
    private void addNewsDetailEventTrack(NewsBean.NewsDetail newsInfo){

        HashMap<String,String> stringMap = new HashMap<String,String>();

        // Maps looktype to a click mode with the same three cases as holder selection; anything
        // else is recorded as other.
        switch (newsInfo.looktype){
            case 1:
                stringMap.put("click_mode", "文字");
                break;
            case 2:
                stringMap.put("click_mode", "右图");
                break;
            case 3:
                stringMap.put("click_mode", "三图");
                break;
            default:
                stringMap.put("click_mode", "其它");
                break;
        }
        stringMap.put("click_name", "新闻样式");
        MMNewsUtils.addEventTrack(stringMap);

    }

    public void setStatusCode(int status){
        mStatus = status;
        // Redraws every row, which rebinds the footer with the new status and also shows items
        // appended by updateNewsList.
        notifyDataSetChanged();
    }

    /**
     * Appends at the end without notifying the view; a null list is ignored.
     */
    public void updateNewsList(List<NewsBean.NewsDetail> newDatas) {
        if (newDatas != null) {
            mNewsInfoList.addAll(newDatas);
        }
    }
}
