/*
 * Wraps one ArrayList in insertion order. getMediaList hands out that list itself, so changes made
 * through it show up in size and get. size and getMediaItemCounts give the same number.
 */
package com.cmcc.cmrcs.android.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered set of media items (e.g. the pictures of a favourite or an album).
 */
public class MediaSet {
    private final ArrayList<MediaItem> mItems = new ArrayList<>();

    public void addMediaItem(MediaItem item) {
        mItems.add(item);
    }

    public List<MediaItem> getMediaList() {
        return mItems;
    }

    public int getMediaItemCounts() {
        return mItems.size();
    }

    public int size() {
        return mItems.size();
    }

    public MediaItem get(int index) {
        return mItems.get(index);
    }
}
