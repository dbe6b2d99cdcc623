/*
 * Hosts the fragment from EnterpriseNativeFragment.getBy(true) in the container of the
 * activity_enterprise_h5 layout. findViews has nothing to look up.
 */
package com.galratec.module_enterprise.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.ui.fragment.EnterpriseNativeFragment;

/**
 * The workbench as a page of its own (from the contacts tab's "workbench" row): the workbench
 * fragment with a back button.
 */
public class WorkBranchActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WorkBranchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_enterprise_h5);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        // After a rotation or restore, the fragment manager already holds the fragment, and
        // replacing it again would rebuild the workbench. The null check adds the fragment only on
        // first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.enterprise_h5_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.enterprise_h5_container, EnterpriseNativeFragment.getBy(true))
                    .commit();
        }
    }
}
