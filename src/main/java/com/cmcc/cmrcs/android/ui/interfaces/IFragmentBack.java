/*
 * A single boolean method with no state; the caller decides what happens when it returns false.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

/**
 * A fragment that handles the back key itself (the chat screens). onFragmentBack returns true when
 * it consumed the key.
 */
public interface IFragmentBack {
    boolean onFragmentBack();
}
