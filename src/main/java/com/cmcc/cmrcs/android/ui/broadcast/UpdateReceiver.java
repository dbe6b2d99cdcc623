/*
 * Reacts to version-check broadcasts: CHECK_SUCCESS carries its result in the intent flags, which
 * choose between a download hint plus update dialog, a no-new-version toast, or the dialog alone,
 * while CHECK_FAIL logs and shows a failure toast; other actions are ignored.
 */
package com.cmcc.cmrcs.android.ui.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.RestrictTo;

import com.cmcc.cmrcs.android.ui.utils.version.VersionUpdate;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.ixvono.common.utils.LogF;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)

public class UpdateReceiver extends BroadcastReceiver {


    /**
     * Activity given at construction; the update dialog is shown on it rather than on the Context
     * the broadcast arrives with.
     */
    private Activity mActivity;

    public UpdateReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.cmcc.cmrcs.android.action.CHECK_SUCCESS")) {
            int flag = intent.getFlags();
            // Flag 0 shows the download hint and then the dialog with false as its last argument;
            // flag 2 skips the toast and passes true; flag 1 only toasts; any other flag value
            // does nothing.
            if (flag == 0) {
                Toast.makeText(context, context.getString(R.string.begin_download_hint), Toast.LENGTH_LONG).show();
                LogF.d("checkupdate", "has new version action=" + action + " flag=" + flag);

                VersionUpdate.getInstance().showUpdateDialog(mActivity, "from_download_direct", false);

            } else if (flag == 1) {
                Toast.makeText(context, context.getString(R.string.no_new_version_hint), Toast.LENGTH_SHORT).show();
                LogF.d("checkupdate", "no new version action=" + action + " flag=" + flag);
            } else if (flag == 2) {
                VersionUpdate.getInstance().showUpdateDialog(mActivity, "from_download_direct", true);
            }
        } else if (action.equals("com.cmcc.cmrcs.android.action.CHECK_FAIL")) {
            LogF.d("checkupdate", "check update fail action=" + action);
            BaseToast.makeText(context, context.getString(R.string.check_update_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
