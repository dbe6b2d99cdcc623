package com.galratec.module_enterprise.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cmcc.cmrcs.android.ui.WebConfig;

/**
 * The H5 browser in the ":browser" process (manifest), so a heavy page cannot take the main
 * process down. Also the target of the launcher shortcuts made for workbench apps.
 */
public class EnterpriseH5ProcessActivity extends EnterpriseH5Activity {

    /** The page address of a launcher shortcut, a plain string the launcher can keep. */
    private static final String BUNDLE_KEY_SHORTCUT_URL = "EnterpriseH5ProcessActivity.bundle.key.shortcut.url";

    public static void start(Context context, WebConfig config) {
        Intent intent = new Intent(context, EnterpriseH5ProcessActivity.class);
        intent.putExtra(BUNDLE_KEY_URL, config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, WebConfig config) {
        Intent intent = new Intent(activity, EnterpriseH5ProcessActivity.class);
        intent.putExtra(BUNDLE_KEY_URL, config);
        activity.startActivityForResult(intent, config.mRequestCode);
    }

    /**
     * A launcher shortcut intent that opens url in this browser, with the SSO token requested. It
     * carries only the url; the config is made from it when the shortcut opens.
     */
    public static Intent createShortcutIntent(Context context, String url) {
        Intent intent = new Intent(context, EnterpriseH5ProcessActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(BUNDLE_KEY_SHORTCUT_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String shortcutUrl = getIntent().getStringExtra(BUNDLE_KEY_SHORTCUT_URL);
        if (shortcutUrl != null) {
            WebConfig config = new WebConfig.Builder().enableRequestToken(true).build(shortcutUrl);
            getIntent().putExtra(BUNDLE_KEY_URL, config);
        }
        super.onCreate(savedInstanceState);
    }
}
