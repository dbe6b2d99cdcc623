/*
 * Builds the content URIs of the sync-state and group-state tables from one authority, so both
 * tables share the provider's address.
 */
package com.chinamobile.icloud.im.sync.provider;

import android.net.Uri;

/** Addresses of the sync-state provider's two tables. */
public class SyncStateContract {
    public static final String AUTHORITY = "com.chinamobile.icloud.im.hefeixinzyblxrbfandroid.sync";

    public static final class SyncState {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/syncstate");
    }

    public static final class GroupState {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/groupstate");
    }
}
