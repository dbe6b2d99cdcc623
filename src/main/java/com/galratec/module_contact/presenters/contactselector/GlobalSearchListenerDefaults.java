/*
 * An abstract holder of two static no-op methods. The listener is passed as an explicit first
 * argument, and neither method reads any argument or touches the listener.
 */
package com.galratec.module_contact.presenters.contactselector;

import com.cmcc.cmrcs.android.data.SearchResult;

import java.util.List;

/**
 * Static forms of the OnSearchListener defaults that take the listener as first argument. Both do
 * nothing.
 */
public abstract class GlobalSearchListenerDefaults {
    public static void notifyResult(GlobalSearchImpl.OnSearchListener listener, SearchResult result, String key, int searchType) {

    }

    public static void notifyDepartment(GlobalSearchImpl.OnSearchListener listener, List searchDepartments, String key, int searchType) {

    }
}
