/*
 * Declares the news view and presenter pair: the presenter exposes loadNews and the view exposes
 * showNews, which takes a flag and a NewsBean.
 */
package com.galratec.module_aboutme.contract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.galratec.module_aboutme.model.NewsBean;

public interface FeixiangContract {
    interface View extends BaseView<Presenter>{
        void showNews(boolean flag, NewsBean bean);
    }

    interface Presenter extends BasePresenter{
        void loadNews();
    }
}
