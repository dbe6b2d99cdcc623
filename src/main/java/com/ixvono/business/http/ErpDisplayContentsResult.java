/*
 * A plain holder whose public list is filled from the answer and stays null until something sets
 * it.
 */
package com.ixvono.business.http;

import com.ixvono.business.model.DisplayContentInfo;

import java.util.List;

/** Answer of "display.contents": per enterprise its template version and display templates. */
public class ErpDisplayContentsResult {
    public List<DisplayContentInfo> displayContents;
}
