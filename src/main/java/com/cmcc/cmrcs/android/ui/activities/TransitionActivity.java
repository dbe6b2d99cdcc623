package com.cmcc.cmrcs.android.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.ShortCutHelper;

/**
 * Entry of the desktop shortcuts (a contact's chat, a group chat, a workbench app). The shortcut opens this
 * screen, which hands its extras to the app's launcher screen; once the app has started, the launcher asks
 * handleByIntent to open the shortcut's target.
 */
public class TransitionActivity extends Activity {
    private static final String TAG = "TransitionActivity";
    public static final String EXTRA_LAUNCH_TYPE = "transition_launch_type";

    public enum LAUNCH_TYPE {
        TYPE_SHORT_CUT
    }

    public static Intent getTransitionActivityIntent(Context context, LAUNCH_TYPE type) {
        Intent intent = new Intent(context, TransitionActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(EXTRA_LAUNCH_TYPE, type.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (getIntent() != null && getIntent().getExtras() != null) {
                launch.putExtras(getIntent().getExtras());
            }
            startActivity(launch);
        }
        finish();
    }

    /**
     * Opens the shortcut target the intent names, over the home screen. Returns false when the intent is no
     * shortcut launch (the caller then opens the home screen itself).
     */
    public static boolean handleByIntent(Activity activity, Intent intent) {
        if (intent == null || !LAUNCH_TYPE.TYPE_SHORT_CUT.name().equals(intent.getStringExtra(EXTRA_LAUNCH_TYPE))) {
            return false;
        }
        intent.removeExtra(EXTRA_LAUNCH_TYPE);
        String loginAccount = intent.getStringExtra("loginAccount");
        String identify = intent.getStringExtra("identify");
        int type = intent.getIntExtra("shortCutType", ShortCutHelper.SHORT_CUT_TYPE_CONTACT);
        LogF.i(TAG, "handleByIntent type " + type + " target " + identify);
        MessageProxy.g.getUiInterface().goToSmsHomeActiviry(activity, new Bundle());
        String current = MainProxy.g.getServiceInterface().getLoginUserName();
        if (!TextUtils.isEmpty(loginAccount) && !TextUtils.isEmpty(current) && !current.endsWith(loginAccount)
                && !loginAccount.endsWith(current)) {
            // a shortcut made under another account opens nothing of it
            BaseToast.show(activity, activity.getString(R.string.shared_shortcut_other_account));
            activity.finish();
            return true;
        }
        if (!TextUtils.isEmpty(identify)) {
            if (type == ShortCutHelper.SHORT_CUT_TYPE_GROUP) {
                Bundle bundle = MessageProxy.g.getServiceInterface().getGroupBundle(activity, identify,
                        intent.getStringExtra("name"), null);
                MessageProxy.g.getUiInterface().goMessageDetailActivity(activity, bundle);
            } else if (type == ShortCutHelper.SHORT_CUT_TYPE_ENTERPRISE) {
                EnterPriseProxy.g.getUiInterface().jumpToBrowser(activity, identify);
            } else if (type == ShortCutHelper.SHORT_CUT_TYPE_CONTACT) {
                Bundle bundle = new Bundle();
                bundle.putString("address", identify);
                bundle.putString("person", intent.getStringExtra("name"));
                MessageProxy.g.getUiInterface().goMessageDetailActivity(activity, bundle);
            }
        }
        activity.finish();
        return true;
    }
}
