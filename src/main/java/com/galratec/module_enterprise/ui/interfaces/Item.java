/*
 * Describes one app entry: its name, id, drawable icon resource, url, app type and auth type.
 */
package com.galratec.module_enterprise.ui.interfaces;

import androidx.annotation.DrawableRes;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface Item {
    String appName();

    String appId();

    @DrawableRes int icon();

    String url();

    String appType();

    String authType();
}
