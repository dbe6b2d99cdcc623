/*
 * Fixed data object: all four values are set once in the constructor and returned as they are by
 * the Item accessors.
 */
package com.galratec.module_enterprise.bean;

import com.galratec.module_enterprise.ui.interfaces.Item;

/**
 * A workbench app that the client provides itself (online advisory, team modules): a local icon,
 * a name, the page it opens and its id. It has no type and no auth mark.
 */
public class InternalItem implements Item {

    private final int mIcon;
    private final String mAppName;
    private final String mUrl;
    private final String mAppId;

    public InternalItem(int icon, String appName, String url, String appId) {
        mIcon = icon;
        mAppName = appName;
        mUrl = url;
        mAppId = appId;
    }

    @Override
    public String appName() {
        return mAppName;
    }

    @Override
    public String appId() {
        return mAppId;
    }

    @Override
    public int icon() {
        return mIcon;
    }

    @Override
    public String url() {
        return mUrl;
    }

    /**
     * Always null here, as is authType, so code reading these from an Item must handle null.
     */
    @Override
    public String appType() {
        return null;
    }

    @Override
    public String authType() {
        return null;
    }
}
