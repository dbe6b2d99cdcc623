/*
 * One shared instance holds the state, so every cell reads and writes the same lists and index.
 * The getters return the live lists, not copies, so a cell added to getPotoList is visible to all.
 * setCachePhotoList swaps the photos while keeping the same list object.
 */
package com.galratec.module_aboutme.utils;

import com.galratec.module_aboutme.ui.view.AlbumItemView;
import com.ixvono.business.contact.photoselector.AlbumPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * What the picture picker's cells share: the photos shown (cache), the cell views made for them
 * and the index of the picked photo (-1: none), so that picking one clears the others.
 */
public class PhotoUntils {

    private static PhotoUntils sInstance;

    private final List<AlbumPicture> mCachePhotoList = new ArrayList<>();
    private final List<AlbumItemView> mPhotoViews = new ArrayList<>();
    private int mIndex = -1;

    public static synchronized PhotoUntils getInstance() {
        if (sInstance == null) {
            sInstance = new PhotoUntils();
        }
        return sInstance;
    }

    public List<AlbumPicture> getCachePhotoList() {
        return mCachePhotoList;
    }

    public void setCachePhotoList(List<AlbumPicture> photos) {
        mCachePhotoList.clear();
        // Null just clears the photos. The old pick is dropped either way, because its index
        // belonged to the previous list.
        if (photos != null) {
            mCachePhotoList.addAll(photos);
        }
        mIndex = -1;
    }

    public List<AlbumItemView> getPotoList() {
        return mPhotoViews;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /** Forgets the photos, the cells and the pick (when the picker closes). */
    public void clear() {
        mCachePhotoList.clear();
        mPhotoViews.clear();
        mIndex = -1;
    }
}
