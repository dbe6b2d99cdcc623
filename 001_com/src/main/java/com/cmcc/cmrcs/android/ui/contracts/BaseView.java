package com.cmcc.cmrcs.android.ui.contracts;

/**
 * Marker of the MVP views, typed by their presenter (the views take it with their own setPresenter).
 */
public interface BaseView<T> {
}
