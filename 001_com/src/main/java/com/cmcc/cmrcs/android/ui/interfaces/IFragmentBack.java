package com.cmcc.cmrcs.android.ui.interfaces;

/**
 * Marks a fragment that handles the back key itself (the chat screens).
 */
public interface IFragmentBack {
}
