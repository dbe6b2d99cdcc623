/*
 * Supplies banner pages to a rolling view pager. Each page is a new ImageView that fills the page,
 * and ImageLoader loads its picture from the banner's ad_img.
 */
package com.obvalin.onlinehall.mvp.home.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvalin.onlinehall.http.response.bean.IcmBannersResponse;
import com.obvalin.onlinehall.utils.ImageLoader;
import com.jude.rollviewpager.onlinehall.adapter.StaticPagerAdapter;

import java.util.List;

public class HomeViewPagerAdapter extends StaticPagerAdapter {

    private Context context;

    private List<IcmBannersResponse.BannersBean> banners;

    public HomeViewPagerAdapter(List<IcmBannersResponse.BannersBean> banners, Context context) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // position comes from the pager and must fall within 0 to getCount() - 1.
        IcmBannersResponse.BannersBean bannersBean = banners.get(position);
        ImageView imageView = new ImageView(context);
        ImageLoader.loadImage(bannersBean.ad_img, imageView);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the image fills the page both ways.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return imageView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero banners, so the pager shows no pages.
        return banners ==null ? 0 : banners.size();
    }
}
