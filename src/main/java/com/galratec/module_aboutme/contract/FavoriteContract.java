/*
 * Binds the favourites list's view and presenter. The presenter supplies the whole list at once
 * through updateFavoriteList, and it answers whether a video favourite is ready to play before the
 * view tries to open it.
 */
package com.galratec.module_aboutme.contract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.ixvono.business.model.Favorite;

import java.util.List;

/**
 * Contract of the favourites list: the presenter loads the favourites and routes a tap or a long
 * press on a row back to the view, which opens the detail or the menu.
 */
public class FavoriteContract {

    public interface View extends BaseView<Presenter> {
        void updateFavoriteList(List<Favorite> favorites);

        void onItemClick(Favorite favorite);

        void onItemLongClick(Favorite favorite);
    }

    public interface Presenter extends BasePresenter {
        /**
         * Row events reach the presenter first and are passed on to the view's matching methods,
         * so list adapters only need a reference to the presenter.
         */
        void onItemClick(Favorite favorite);

        void onItemLongClick(Favorite favorite);

        /** True when the favourite's video file is on the device and can be played. */
        boolean checkVideoDownload(Favorite favorite);
    }
}
