/*
 * Declares two setters for an empty-content view: one public, one internal.
 */
package com.obvalin.onlinehall.view.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
