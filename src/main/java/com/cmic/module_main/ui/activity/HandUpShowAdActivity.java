/*
 * Shows the hang-up ad from values AdConfigRequestUtil stores: the picture URL for the image, the
 * show URL for a tap, and a remaining-shows count lowered each time the screen initialises. Both
 * buttons go to onClick, which tells them apart by id and finishes in either case.
 */
package com.cmic.module_main.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.AdConfigRequestUtil;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.galratec.module_main.R;

/**
 * The hang-up ad: shows the stored picture once (one show is used up), a tap opens its link in
 * the browser, the close button closes it.
 */
public class HandUpShowAdActivity extends BaseActivity {

    private ImageView mAdImage;
    private View mClose;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_hand_up_show_ad);
    }

    @Override
    protected void findViews() {
        mAdImage = findViewById(R.id.hand_up_ad_image);
        mClose = findViewById(R.id.hand_up_ad_close);
    }

    @Override
    protected void init() {
        String pictureUrl = AdConfigRequestUtil.getHandUpShowAdPictureUrl(this);
        // With no stored picture the image view stays empty, but the screen still shows and a show
        // is still spent.
        if (!TextUtils.isEmpty(pictureUrl)) {
            Glide.with(this).load(pictureUrl).into(mAdImage);
        }
        int times = AdConfigRequestUtil.getHandUpShowTimes(this);
        // One show is spent per opening, whether or not the picture loaded: a stored 3 becomes 2.
        AdConfigRequestUtil.setHandUpShowTimes(this, times - 1);
        mAdImage.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.hand_up_ad_image) {
            String showUrl = AdConfigRequestUtil.getHandUpShowAdShowUrl(this);
            // An empty link skips the browser; the screen closes either way.
            if (!TextUtils.isEmpty(showUrl)) {
                EnterPriseProxy.g.getUiInterface().jumpToBrowser(this, showUrl);
            }
            finish();
        } else if (id == R.id.hand_up_ad_close) {
            finish();
        }
    }
}
