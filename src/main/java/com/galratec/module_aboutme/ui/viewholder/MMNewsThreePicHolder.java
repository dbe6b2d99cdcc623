/*
 * Binds a news item laid out with up to three pictures in a row: update requires a non-null item
 * whose looktype is 3, fills title and source, then fills the image slots from the pics list in
 * order. A click on the row reports the last bound item to the listener kept in the base class.
 */
package com.galratec.module_aboutme.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.model.NewsBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class MMNewsThreePicHolder extends MMNewsAbstractHolder {

    TextView mTitle;
    TextView mFrom;
    LinearLayout mImages;
    ImageView mImage1;
    ImageView mImage2;
    ImageView mImage3;
    NewsBean.NewsDetail mNewsInfo;

    public MMNewsThreePicHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.tencent_news_three_pic_item, parent, false));
        //参数一定要配置成false，否则报错
        //因此以后如果是recyclerview的viewHolder时全部设置成false
        //设置监听
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view,this);
                //点击的时候回调一下
                if (mOnItemClickListener != null) {
                    // mNewsInfo stays null until an item with looktype 3 has been bound, and null
                    // is then what the listener receives.
                    mOnItemClickListener.onItemClick(mNewsInfo, MMNewsThreePicHolder.this);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void initView(View itemView) {
        mTitle = itemView.findViewById(R.id.mm_news_title);
        mImages = itemView.findViewById(R.id.mm_news_images);
        mImage1 = itemView.findViewById(R.id.mm_news_image1);
        mImage2 = itemView.findViewById(R.id.mm_news_image2);
        mImage3 = itemView.findViewById(R.id.mm_news_image3);
        mFrom = itemView.findViewById(R.id.mm_news_from);
    }

    @Override
    public void update(NewsBean.NewsDetail newsInfo) {

        String title, source;
        List<NewsBean.PictureInfo> imageList;
        boolean haveRead;

        //如果是空的就不去更新了
        if (newsInfo == null) {
            return;
        }

        //不是对应的类型（三图）就直接退出。
        if (newsInfo.looktype != 3L) {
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
            // Reapplied on every bind because the reused holder may still carry the previous
            // item's read or unread color.
            mTitle.setTextColor(haveRead ? titleReadColor : titleNormalColor);
        }
        source = newsInfo.source;
        if (TextUtils.isEmpty(source)) {
            mFrom.setVisibility(View.GONE);
        } else {
            mFrom.setVisibility(View.VISIBLE);
            mFrom.setText(source);
        }


        imageList = newsInfo.pics;
        // A null or empty pics list hides the whole picture row with GONE; otherwise the row is
        // made visible again, since an earlier bind on this reused holder may have hidden it.
        if (imageList != null && imageList.size() > 0) {
            mImages.setVisibility(View.VISIBLE);

            //显示三张图
            if (imageList.size() >= 3) {
                mImage1.setVisibility(View.VISIBLE);
                mImage2.setVisibility(View.VISIBLE);
                mImage3.setVisibility(View.VISIBLE);
                loadImage(imageList.get(0).imgurl, mImage1);
                loadImage(imageList.get(1).imgurl, mImage2);
                loadImage(imageList.get(2).imgurl, mImage3);
            }

            //显示两张图
            if (imageList.size() == 2) {
                mImage1.setVisibility(View.VISIBLE);
                mImage2.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the empty third slot's space in the layout instead of collapsing
                // it as GONE would, so the picture row keeps its three-slot shape.
                mImage3.setVisibility(View.INVISIBLE);
                loadImage(imageList.get(0).imgurl, mImage1);
                loadImage(imageList.get(1).imgurl, mImage2);
            }

            //显示一张图
            if (imageList.size() == 1) {
                mImage1.setVisibility(View.VISIBLE);
                // With a single picture, slots two and three are blanked but still take up their
                // space. Their last images are not cleared; they are only hidden.
                mImage2.setVisibility(View.INVISIBLE);
                mImage3.setVisibility(View.INVISIBLE);
                loadImage(imageList.get(0).imgurl, mImage1);
            }

        } else {
            mImages.setVisibility(View.GONE);
        }
    }


}
