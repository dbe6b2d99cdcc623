/*
 * Supplies a ViewPager with banner pages from a list of banner items. A list of exactly one item
 * gives a single page, and any other list is presented as a practically endless run of pages by
 * mapping each pager position back onto the list with a modulo. Each page inflates its own layout
 * and loads the item's image URL into it through Glide. Taps are forwarded to an optional
 * MyItemClick callback with the list index.
 */
package com.galratec.module_enterprise.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RestrictTo;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NativePagerAdapter extends PagerAdapter {

    //保存顶部信息集合
    List<EnterpriseResponseModel.BannerItem> itemList;
    private Context mContext;
    private static final float BANNER_WIDTH_RATIO = 0.8833333f;
    private static final float BANNER_RATIO = 2.564516f;
    private MyItemClick mMyItemClick;

    public void setMyItemClick(MyItemClick mMyItemClick) {
        this.mMyItemClick = mMyItemClick;
    }

    public NativePagerAdapter(Context context, List<EnterpriseResponseModel.BannerItem> list) {
        this.mContext = context;
        this.itemList = list;
    }
    @Override
    public int getCount() {
        // A single item gives one page, so a lone banner cannot be swiped. Any other size reports
        // Integer.MAX_VALUE so the pager can keep paging through the repeating list.
        return itemList != null && itemList.size() == 1 ? 1 : Integer.MAX_VALUE;    
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Wraps the pager position onto the list: with three items, position 7 gives 7 % 3 = 1,
        // the second banner. This requires a non-empty list.
        final int p = position % itemList.size();//数据集合的大小   
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_native_banner, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.image);
        Glide.with(mContext).load(itemList.get(p).imgUrl).into(imageview);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The captured list index p is passed, not the pager position, so the callback
                // sees the same index for every repeat of a banner.
                if (mMyItemClick != null)
                    mMyItemClick.onClick(p);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        container.addView(view);
        // The inflated view itself is the page key, which is why isViewFromObject only compares
        // identities.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it detaches exactly that
        // page.
        container.removeView((View) object);
        Log.d("pageradpter", "destroyItem: " + container.getChildCount());
    }
    public interface MyItemClick{
        void onClick(int position);
    }
}
