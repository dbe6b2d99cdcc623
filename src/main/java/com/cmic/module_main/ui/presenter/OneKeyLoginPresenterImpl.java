/*
 * Binds the one-key login view to its presenter: the constructor stores the view once in a final
 * field and no later call replaces it, and start() returns at once.
 */
package com.cmic.module_main.ui.presenter;

import com.cmic.module_main.ui.constract.OneKeyLoginContract;

/**
 * Presenter of the one-key login screen. The screen drives the login itself (LoginUtils) and
 * gets the result through the login listeners, so start() has nothing to prepare.
 */
public class OneKeyLoginPresenterImpl implements OneKeyLoginContract.Presenter {

    private final OneKeyLoginContract.View mView;

    public OneKeyLoginPresenterImpl(OneKeyLoginContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
    }
}
