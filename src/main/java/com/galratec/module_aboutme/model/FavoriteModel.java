/*
 * Declares the contract for loading saved favorites through an Android LoaderManager, with the
 * results handed back as a list of Favorite objects through the nested callback.
 */
package com.galratec.module_aboutme.model;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import com.cmcc.cmrcs.android.ui.model.BaseModel;
import com.ixvono.business.model.Favorite;

import java.util.List;

public interface FavoriteModel extends BaseModel {

    void loadFavorites(Context context, LoaderManager loaderManager, FavoriteLoadFinishCallback favoriteLoadFinishCallback);

    void loadMoreFavorites(LoaderManager loaderManager);

    public interface FavoriteLoadFinishCallback{
        void onLoadFinished(List<Favorite> favoriteList);
    }

}
