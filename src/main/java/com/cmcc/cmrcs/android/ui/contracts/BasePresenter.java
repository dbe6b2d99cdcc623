/*
 * A single abstract method, so the contract fixes only start's name and signature.
 */
package com.cmcc.cmrcs.android.ui.contracts;

/**
 * Base of the MVP presenters: start() loads what the view shows.
 */
public interface BasePresenter {
    void start();
}
