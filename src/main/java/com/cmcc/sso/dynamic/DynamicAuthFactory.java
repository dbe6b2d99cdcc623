/*
 * Returns a ready IAuthHelper by first installing every ".jaar" asset through SsoDexInstaller and
 * then loading the plugin class by name. It calls init on the helper with the application context.
 * Failures while installing are only logged, but failing to create the helper is fatal to the
 * caller.
 */
package com.cmcc.sso.dynamic;

import android.content.Context;

import com.cmcc.sso.sdk.auth.IAuthHelper;
import com.cmcc.sso.sdk.util.LogUtil;

/**
 * Builds the sign-in helper that does the real work: installs the SDK plugin shipped in the
 * assets (a "*.jaar" file) into the class loader, then creates the plugin's helper class.
 */
public class DynamicAuthFactory {
    /** The helper class the plugin provides. */
    static final String PLUGIN_HELPER_CLASS = "com.cmcc.sso.plugin.AuthHelperImpl";

    public static IAuthHelper create(Context context) {
        // Prefers the application context, so the helper does not hold on to an Activity; the
        // given context is used when there is none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            // Lists only the top level of the assets, in the order it returns.
            String[] assets = app.getAssets().list("");
            if (assets != null) {
                for (String name : assets) {
                    if (name.endsWith(".jaar")) {
                        SsoDexInstaller.installPlugin(app, name);
                    }
                }
            }
        } catch (Exception e) {
            // Listing failures are logged and the class lookup still runs.
            LogUtil.warn("plugin assets not readable: " + e);
        }
        try {
            // Class.forName uses this class's loader. A missing class, a wrong type, or a failure
            // in init all surface as IllegalStateException with the cause attached.
            IAuthHelper helper = (IAuthHelper) Class.forName(PLUGIN_HELPER_CLASS).newInstance();
            helper.init(app);
            return helper;
        } catch (Exception e) {
            throw new IllegalStateException("sign-in plugin not available", e);
        }
    }
}
