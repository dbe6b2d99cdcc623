/*
 * Fetches the user's scheduled business info, passes it to the view and stores a JSON copy in the
 * cache store. The constructor registers with the view and gets the data source; loadData builds
 * the request and receives the answer in a callback; execute detaches the view so callbacks that
 * arrive later do nothing.
 */
package com.obvalin.onlinehall.mvp.scheduledservice;

import android.text.TextUtils;

import com.obvalin.onlinehall.http.datasource.QueryBusiDatasource;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.ScheduleServiceRequestBean;
import com.obvalin.onlinehall.http.response.bean.ScheduleServiceResponse;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.CacheStore;
import com.google.gson.Gson;

public class SchedulePresenter implements ScheduleContract.Presenter {

    private ScheduleContract.View2 view;
    private QueryBusiDatasource datasource;

    public SchedulePresenter(ScheduleContract.View2 view ){
        this.view = view;
        // Registration happens inside the constructor, so the view must be ready to accept a
        // presenter when it creates this one.
        view.setPresenter(this);
        datasource = QueryBusiDatasource.getInstance(view.getContext());
    }

    @Override
    public void loadData() {
        ScheduleServiceRequestBean scheduleServiceRequestBean = new ScheduleServiceRequestBean(CreateBusinessBean.createBusinessBean(view.getContext()));
        // setRequestBean runs before getRequestBody is read for the query.
        scheduleServiceRequestBean.setRequestBean();
        datasource.queryBusiInfo(scheduleServiceRequestBean.getRequestBody(), new ISource.LoadDataCallback() {
            @Override
            public void onResponse(Object o) {
                handleResponse((ScheduleServiceResponse) o);
            }

            public void handleResponse(ScheduleServiceResponse scheduleServiceResponse) {
                // Show the response only when nothing is cached yet, then cache it
                if (view != null) {
                    CacheStore cacheStore = CacheStore.getInstance(view.getContext());
                    String key = "schedule_service";
                    String toString = cacheStore.getString(key, "");
                    // Once a first response has been cached the stored string is non-empty, so
                    // later loads refresh the cache but do not reach the screen.
                    if (TextUtils.isEmpty(toString)) view.showSchedule(scheduleServiceResponse);
                    Gson gson = new Gson();
                    cacheStore.putString(key,gson.toJson(scheduleServiceResponse));
                }
            }

            @Override
            public void onFailue(String error) {
                if (view != null) view.showError(error);
            }
        });
    }

    @Override
    public void execute() {
        // Clearing the view makes the null checks in both callback paths drop any response or
        // error that arrives afterwards.
        view = null;
    }
}
