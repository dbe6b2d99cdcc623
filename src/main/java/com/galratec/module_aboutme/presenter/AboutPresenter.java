/*
 * Reads the app's own version name from the package manager each time start() runs and pushes it
 * to the view once; the presenter keeps no other state between calls.
 */
package com.galratec.module_aboutme.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galratec.module_aboutme.contract.AboutContract;

/**
 * The about page's presenter: start() gives the page the installed version name (empty when the
 * package cannot be read).
 */
public class AboutPresenter implements AboutContract.Presenter {

    private final Context mContext;
    private final AboutContract.View mView;

    public AboutPresenter(Context context, AboutContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        // Starts empty so that both a lookup failure and a null versionName (which PackageInfo
        // allows when the manifest sets none) still hand the view a string rather than null.
        String versionName = "";
        try {
            String name = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            if (name != null) {
                versionName = name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the running package is always installed
        }
        mView.updateVersionName(versionName);
    }
}
