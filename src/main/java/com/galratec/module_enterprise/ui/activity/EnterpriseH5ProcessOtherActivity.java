/*
 * Adds only a launcher to EnterpriseH5Activity: the WebConfig travels as an intent extra under the
 * inherited BUNDLE_KEY_URL key, so WebConfig must be Serializable or Parcelable.
 */
package com.galratec.module_enterprise.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmcc.cmrcs.android.ui.WebConfig;

/**
 * The browser-process page for the account pages reached from the team area (create a team, the
 * team's sign-up pages): its own task in the manifest, so such a flow keeps its own back stack.
 */
public class EnterpriseH5ProcessOtherActivity extends EnterpriseH5Activity {

    public static void start(Context context, WebConfig config) {
        Intent intent = new Intent(context, EnterpriseH5ProcessOtherActivity.class);
        intent.putExtra(BUNDLE_KEY_URL, config);
        // A start from a non-Activity context has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there. From an Activity the page opens in the usual way.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
