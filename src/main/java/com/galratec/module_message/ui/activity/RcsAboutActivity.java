/*
 * Shows the running package's version name in a text view, filled through BaseActivity's
 * initContentView, findViews and init steps. init reads mTvVersion, so it depends on findViews
 * having run first.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_message.R;

/**
 * The SMS home's more-menu entry "about": the app's name and version.
 */
public class RcsAboutActivity extends BaseActivity {

    private TextView mTvVersion;

    public static void show(Context context) {
        // No new-task flag is added here, unlike the other launchers in this package.
        context.startActivity(new Intent(context, RcsAboutActivity.class));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_rcs_about);
    }

    @Override
    protected void findViews() {
        mTvVersion = (TextView) findViewById(R.id.tv_about_version);
    }

    @Override
    protected void init() {
        // Starts empty, so a failed lookup or a null versionName shows the label with a blank
        // version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the running package always exists
        }
        mTvVersion.setText(getString(R.string.rcs_about_version, version == null ? "" : version));
    }
}
