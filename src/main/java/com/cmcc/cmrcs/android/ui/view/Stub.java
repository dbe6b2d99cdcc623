/*
 * get() inflates the stub on its first call, keeps the returned view and drops the stub, because a
 * ViewStub can be inflated only once. resolved() reports whether that has happened, without
 * inflating.
 */
package com.cmcc.cmrcs.android.ui.view;

import android.view.View;
import android.view.ViewStub;

/**
 * A view that is inflated from its ViewStub only when first needed (get()).
 */
public class Stub<T extends View> {
    private ViewStub mViewStub;
    private T mView;

    public Stub(ViewStub viewStub) {
        mViewStub = viewStub;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        if (mView == null) {
            mView = (T) mViewStub.inflate();
            mViewStub = null;
        }
        return mView;
    }

    public boolean resolved() {
        return mView != null;
    }
}
