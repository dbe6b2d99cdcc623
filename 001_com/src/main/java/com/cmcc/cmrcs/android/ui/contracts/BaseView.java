package com.cmcc.cmrcs.android.ui.contracts;

/**
 * Base of the MVP views: the presenter is handed in with setPresenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
