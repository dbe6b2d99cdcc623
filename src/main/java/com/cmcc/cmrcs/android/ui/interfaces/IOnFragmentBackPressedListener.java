/*
 * One no-argument callback that returns nothing, so the fragment cannot report whether it consumed
 * the key.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

/**
 * A fragment told of the back key by its activity.
 */
public interface IOnFragmentBackPressedListener {
    void onBackPressed();
}
