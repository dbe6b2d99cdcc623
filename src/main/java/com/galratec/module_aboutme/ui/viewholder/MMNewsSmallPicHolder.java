/*
 * Binds a news item shown with one small picture: update accepts only items whose looktype is 2,
 * fills title and source, and loads the first picture through the base class's loadImage. A click
 * on the row reports the last bound item to the listener kept in the base class.
 */
package com.galratec.module_aboutme.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.model.NewsBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MMNewsSmallPicHolder extends MMNewsAbstractHolder {

    TextView mTitle;
    TextView mFrom;
    ImageView mImage;
    NewsBean.NewsDetail mNewsInfo;


    public MMNewsSmallPicHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.tencent_news_small_pic_item, parent, false));
        //参数一定要配置成false，否则报错
        //因此以后如果是recyclerview的viewHolder时全部设置成false

        //设置监听
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view,this);
                //点击的时候回调一下
                if (mOnItemClickListener != null) {
                    // Passes mNewsInfo, which stays null until an item with looktype 2 has been
                    // bound.
                    mOnItemClickListener.onItemClick(mNewsInfo, MMNewsSmallPicHolder.this);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void initView(View itemView) {
        mTitle = itemView.findViewById(R.id.mm_news_title);
        mImage = itemView.findViewById(R.id.mm_news_image);
        mFrom = itemView.findViewById(R.id.mm_news_from);
    }

    @Override
    public void update(NewsBean.NewsDetail newsInfo) {

        String title, source, picSmall;
        boolean haveRead;

        if (newsInfo != null) {
            //不是对应的类型（小图）就直接退出。
            if (newsInfo.looktype != 2L) {
                return;
            }
            //保存数据
            mNewsInfo = newsInfo;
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
                // Set on each bind because the reused holder may still carry the previous item's
                // title color.
                mTitle.setTextColor(haveRead ? titleReadColor : titleNormalColor);
            }

            source = newsInfo.source;
            if (TextUtils.isEmpty(source)) {
                mFrom.setVisibility(View.GONE);
            } else {
                mFrom.setVisibility(View.VISIBLE);
                mFrom.setText(source);
            }

            //设置图片
            if (newsInfo.pics != null && newsInfo.pics.size() > 0) {
                picSmall = newsInfo.pics.get(0).imgurl;
            } else {
                picSmall = null;
            }

            // Without a URL the image view is GONE. Otherwise it is made visible before loadImage,
            // which can still skip loading if the converted URL turns out empty.
            if (TextUtils.isEmpty(picSmall)) {
                mImage.setVisibility(View.GONE);
            } else {
                mImage.setVisibility(View.VISIBLE);
                loadImage(picSmall, mImage);
            }

        }
    }


}
