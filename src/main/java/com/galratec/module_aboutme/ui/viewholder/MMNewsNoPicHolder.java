/*
 * Binds a news item that has no picture: update fills the title and source text, and a click on
 * the whole row reports the last bound item to the listener kept in the base class.
 */
package com.galratec.module_aboutme.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.model.NewsBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MMNewsNoPicHolder extends MMNewsAbstractHolder {

    TextView mTitle;
    TextView mFrom;
    NewsBean.NewsDetail mNewsInfo;


    public MMNewsNoPicHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.tencent_news_no_pic_item, parent, false));
        //参数一定要配置成false，否则报错
        //因此以后如果是recyclerview的viewHolder时全部设置成false

        //设置监听
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view,this);
                //点击的时候回调一下
                if (mOnItemClickListener != null) {
                    // mNewsInfo is whatever update last stored; before the first non-null update
                    // it is null, and null is passed on.
                    mOnItemClickListener.onItemClick(mNewsInfo, MMNewsNoPicHolder.this);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    @Override
    public void initView(View itemView) {
        mTitle = itemView.findViewById(R.id.mm_news_title);
        mFrom = itemView.findViewById(R.id.mm_news_from);
    }

    @Override
    public void update(NewsBean.NewsDetail newsInfo) {

        // A null item leaves every view and mNewsInfo as they were from the previous bind. Unlike
        // the picture holders, looktype is not checked here, so any item type is shown.
        if (newsInfo != null) {
            //保存数据
            mNewsInfo = newsInfo;
            String title, source;
            boolean haveRead;
            //获取数据
            title = newsInfo.title;
            //获取是否看过
            haveRead = newsInfo.isHaveRead();
          /* 设置数据------------------------------ */
            //title 为空的话就隐藏，否则就展示在mTitle中
            if (TextUtils.isEmpty(title)) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(title);
                int titleNormalColor = itemView.getContext().getResources().getColor(R.color.news_title_text_color);
                int titleReadColor = itemView.getContext().getResources().getColor(R.color.news_title_text_color_read);
                // The color is set on every bind because a reused holder may still carry the
                // previous item's read or unread color; read items get news_title_text_color_read.
                mTitle.setTextColor(haveRead ? titleReadColor : titleNormalColor);
            }

            source = newsInfo.source;
            // An empty or null source is hidden with GONE so it takes no space in the row.
            if (TextUtils.isEmpty(source)) {
                mFrom.setVisibility(View.GONE);
            } else {
                mFrom.setVisibility(View.VISIBLE);
                mFrom.setText(source);
            }
        }

    }


}
