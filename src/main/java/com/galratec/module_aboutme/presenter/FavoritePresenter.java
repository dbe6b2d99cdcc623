/*
 * Connects the favourites page to its model: start() asks the model to load through the page's
 * LoaderManager, and every list the model delivers is passed whole to the view's
 * updateFavoriteList. Taps and long presses go back to the view unchanged, and checkVideoDownload
 * decides whether a video favourite may be played from its local file.
 */
package com.galratec.module_aboutme.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;

import com.galratec.module_aboutme.contract.FavoriteContract;
import com.galratec.module_aboutme.model.FavoriteModel;
import com.galratec.module_aboutme.model.impls.FavoriteModelImpl;
import com.ixvono.business.model.Favorite;

import java.io.File;
import java.util.List;

/**
 * Loads the favourites through FavoriteModelImpl (the Conversations.Favorite provider) and hands
 * every finished load to the view; taps and long presses go straight back to the view.
 */
public class FavoritePresenter implements FavoriteContract.Presenter {

    private final Context mContext;
    private final FavoriteContract.View mView;
    private final LoaderManager mLoaderManager;
    private final FavoriteModel mModel = new FavoriteModelImpl();

    /** args: the page's arguments; the list shows every favourite, so none is read. */
    public FavoritePresenter(Context context, FavoriteContract.View view, LoaderManager loaderManager, Bundle args) {
        // args is accepted but never read or stored.
        mContext = context;
        mView = view;
        mLoaderManager = loaderManager;
    }

    @Override
    public void start() {
        // Each start() registers a new load through the same LoaderManager; how repeated loads
        // behave is decided by the model.
        mModel.loadFavorites(mContext, mLoaderManager, new FavoriteModel.FavoriteLoadFinishCallback() {
            @Override
            public void onLoadFinished(List<Favorite> favoriteList) {
                mView.updateFavoriteList(favoriteList);
            }
        });
    }

    @Override
    public void onItemClick(Favorite favorite) {
        mView.onItemClick(favorite);
    }

    @Override
    public void onItemLongClick(Favorite favorite) {
        mView.onItemLongClick(favorite);
    }

    /**
     * Returns true only when a non-empty path names an existing file; otherwise it shows a short
     * toast and returns false, so callers play the video only after true.
     */
    @Override
    public boolean checkVideoDownload(Favorite favorite) {
        String path = favorite.getExtFilePath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return true;
        }
        Toast.makeText(mContext, "视频尚未下载", Toast.LENGTH_SHORT).show();
        return false;
    }
}
