/*
 * Loads the news list through MMNewsHttpManager as soon as start() runs, and turns each of its
 * three callback outcomes into one showNews call on the view. Success passes true with the bean,
 * failure passes true with null, and the no-more case passes false with null. The view therefore
 * tells failure from exhaustion by the flag and the bean together.
 */
package com.galratec.module_aboutme.presenter;

import android.content.Context;

import com.galratec.module_aboutme.contract.FeixiangContract;
import com.galratec.module_aboutme.model.NewsBean;
import com.galratec.module_aboutme.utils.MMNewsHttpManager;
import com.ixvono.common.utils.LogF;

public class FeixiangPresenter   implements FeixiangContract.Presenter, MMNewsHttpManager.GetNewsListCallBack {
    private static final String TAG = FeixiangPresenter.class.getSimpleName();
    private Context mContext;
    private FeixiangContract.View mView;
    public FeixiangPresenter(Context context , FeixiangContract.View view){
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        loadNews();
    }

    @Override
    public void loadNews() {
        // Every call starts a new request, and this presenter is its callback.
        MMNewsHttpManager.getInstance().getNewsList(this);
    }

    @Override
    public void NewsNoMore() {
        LogF.i(TAG, "NewsNoMore");
        mView.showNews(false, null);
    }

    @Override
    public void NewsFail() {
        LogF.i(TAG, "NewsFail");
        mView.showNews(true, null);
    }


    @Override
    public void NewsSuccess(NewsBean newsBean) {
        LogF.i(TAG, "NewsSuccess");
        mView.showNews(true, newsBean);
    }

}
