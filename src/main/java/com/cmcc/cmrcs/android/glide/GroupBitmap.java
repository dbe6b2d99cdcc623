/*
 * Pairs a bitmap with an error code. errorCode defaults to -1, but the only constructor sets both
 * fields.
 */
package com.cmcc.cmrcs.android.glide;

import android.graphics.Bitmap;

public class GroupBitmap {
    private Bitmap mBitmap;
    private int errorCode = -1;

    public GroupBitmap(Bitmap bitmap,int errorCode) {
        mBitmap = bitmap;
        this.errorCode = errorCode;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
