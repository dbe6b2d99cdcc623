// Stand-in for yanzhenjie's SwipeRecyclerView library (not served): one button of a swipe menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

public class SwipeMenuItem {

    private final Context mContext;
    private int mImage;
    private String mText;
    private int mWidth;
    private int mHeight;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setImage(int resId) {
        mImage = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        mText = text;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public int getImage() {
        return mImage;
    }

    public String getText() {
        return mText;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
