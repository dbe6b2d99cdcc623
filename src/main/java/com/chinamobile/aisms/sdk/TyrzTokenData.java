/*
 * Bundles the appId, appKey and optional sourceId passed around for token requests; the
 * constructor only stores them.
 */
package com.chinamobile.aisms.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public class TyrzTokenData {
    public String appId;
    public String appKey;
    public String sourceId;

    public TyrzTokenData(@NonNull String appId, @NonNull String appKey, @Nullable String sourceId) {
        this.appId = appId;
        this.appKey = appKey;
        this.sourceId = sourceId;
    }
}
