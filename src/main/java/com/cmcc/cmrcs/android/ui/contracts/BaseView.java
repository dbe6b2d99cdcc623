/*
 * setPresenter has an empty default body, so a view that keeps no presenter compiles without
 * overriding it.
 */
package com.cmcc.cmrcs.android.ui.contracts;

/**
 * Base of the MVP views, typed by their presenter. Views that keep their presenter override
 * setPresenter; the others make their presenter themselves and need not.
 */
public interface BaseView<T> {
    default void setPresenter(T presenter) {
    }
}
