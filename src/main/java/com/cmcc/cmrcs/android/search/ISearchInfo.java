/*
 * Generic contract for running a search keyed by a string, producing a typed result.
 */
package com.cmcc.cmrcs.android.search;

import android.content.Context;

public interface ISearchInfo<T> {
    T search(Context context, String searchKey);
}
