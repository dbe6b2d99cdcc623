/*
 * Footer row for a list that loads more items as it scrolls: the constructor finds the tip text
 * and progress spinner, and update turns one of the STATUS constants into the text and spinner
 * state shown.
 */
package com.galratec.module_aboutme.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_aboutme.R;

/**
 * 自动加载相关的holder
 */
public class LoadMoreFootHolder extends RecyclerView.ViewHolder{

    /**
     * STATUS_DEFAULT blanks the footer; STATUS_NORAML, like any value not matched in update, shows
     * the loading state.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_NORAML = 1;
    public static final int STATUS_NO_MORE = 2; //告诉用户没有更多了
    public static final int STATUS_ERROR = 3;  //告诉用户 加载失败。

    private Context mContext;
    private TextView mTips;
    private ProgressBar mProgressBar;

    public LoadMoreFootHolder(Context context, View itemView) {
        super(itemView);
        //初始化view
        mContext = context;
        mTips = (TextView) itemView.findViewById(R.id.tips);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress);

    }


    /**
     * Any int is accepted: 1 (STATUS_NORAML) or 7 both reach default, showing the loading string
     * with a visible spinner. STATUS_ERROR and STATUS_NO_MORE share one branch and show the same
     * string resource.
     */
    public void update(int status) {

        switch (status) {
            case STATUS_DEFAULT:
                //消失
                mTips.setText(" ");
                //progress隐藏
                mProgressBar.setVisibility(View.GONE);
                break;
            case STATUS_ERROR:
            case STATUS_NO_MORE:
                //显示加载失败的提示
                mTips.setText(mContext.getResources().getString(R.string.feixiang_news_foot_header_tips_fail));
                //progress隐藏
                mProgressBar.setVisibility(View.GONE);
                break;
            default:
                mTips.setText(mContext.getResources().getString(R.string.feixiang_news_foot_header_tips_loading));
                //progress 出现loading
                mProgressBar.setVisibility(View.VISIBLE);
                break;
        }

    }
}
