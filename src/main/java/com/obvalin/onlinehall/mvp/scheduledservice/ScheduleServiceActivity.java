package com.obvalin.onlinehall.mvp.scheduledservice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.response.bean.ScheduleServiceResponse;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.ToastUtils2;

/**
 * Subscribed services, one page per service type. The services cached by an earlier visit are
 * shown at once while the presenter refreshes the cache.
 */
public class ScheduleServiceActivity extends AppCompatActivity implements ScheduleContract.View2 {

    private ScheduleContract.Presenter presenter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.online_hall_schedule_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        PagerTabStrip strip = new PagerTabStrip(this);
        ViewPager.LayoutParams stripParams = new ViewPager.LayoutParams();
        stripParams.width = -1;
        stripParams.height = -2;
        stripParams.gravity = android.view.Gravity.TOP;
        viewPager.addView(strip, stripParams);
        root.addView(viewPager, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);

        String cached = CacheStore.getInstance(this).getString("schedule_service", "");
        if (!cached.isEmpty()) {
            showSchedule(new Gson().fromJson(cached, ScheduleServiceResponse.class));
        }
        new SchedulePresenter(this);
        presenter.loadData();
    }

    @Override
    public void showSchedule(ScheduleServiceResponse response) {
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this, response.busiinfolist));
    }

    @Override
    public void showError(String error) {
        ToastUtils2.showToast(this, error);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(ScheduleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        presenter.execute();
        super.onDestroy();
    }
}
