/*
 * Hosts FavoriteImageFragment with the activity's extras in contentFrame. findViews makes the
 * title bar's "more" view visible before the fragment exists, so the fragment can fetch it through
 * getmTvMenuMore and attach its own handler. Back closes the whole activity.
 */
package com.galratec.module_aboutme.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.ui.fragment.FavoriteImageFragment;

/**
 * A favourite picture: hosts the picture page with the extras the list passed; the page hooks the
 * title bar's "more" button (forward, delete).
 */
public class FavoriteImageActivity extends BaseActivity {

    private TextView mTvMenuMore;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_me_host);
    }

    @Override
    protected void findViews() {
        mTvMenuMore = (TextView) findViewById(R.id.me_host_more);
        // Shown here, but no click handler is set on it in this class.
        mTvMenuMore.setVisibility(View.VISIBLE);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        // After recreation the fragment manager restores the page, so a second one is only added
        // when contentFrame is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            FavoriteImageFragment fragment = new FavoriteImageFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
        }
    }

    public TextView getmTvMenuMore() {
        return mTvMenuMore;
    }
}
