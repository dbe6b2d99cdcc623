/*
 * Does the same job as the CMCC click handler, but for the contact-selection activity. Group
 * entries (flag "1") push a nested enterprise list that reuses this action. Other entries push a
 * selection fragment that receives the maximum selection count, the checked sets held in static
 * fields of EnterPriseContactSelectActivity, the activity's default checked list, its handler and
 * its source. Unlike the plain version, it leaves the action bar title to others.
 */
package com.galratec.module_contact.enterprise.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galratec.module_contact.R;
import com.galratec.module_contact.enterprise.ui.fragment.EnterpriseContactSelectFragment;
import com.galratec.module_contact.enterprise.ui.fragment.EnterprisesCmccContactFragment;
import com.ixvono.business.model.Enterprise;

class EnterPriseContactSelectCmccContactAction implements EnterprisesCmccContactFragment.CmccContactAction {

    final EnterPriseContactSelectInnerActivity activity;

    EnterPriseContactSelectCmccContactAction(EnterPriseContactSelectInnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateCrumbBar() {
        // Only posts message 666 to the activity's handler; the crumb bar update happens where
        // that message is handled.
        activity.mHandler.sendEmptyMessage(666);
    }

    @Override
    public void onListItemClick(Enterprise e) {
        Fragment newFragment = null;

        // groupId is updated only for group entries, so a leaf click keeps the last group's id.
        if (e.getGroupFlag().equals("1")) {
            newFragment = EnterprisesCmccContactFragment.newInstance(e.enterpriseId, this);
            activity.groupId = e.enterpriseId;
        } else {

            // The checked sets come from static fields, so every pushed selection fragment refers
            // to the same selection objects as the select activity.
            newFragment = EnterpriseContactSelectFragment.newInstance(e.enterpriseId, "", e.name,
                    EnterPriseContactSelectActivity.mMaxSelectCount,
                    EnterPriseContactSelectActivity.CheckedMutilDataSet,
                    EnterPriseContactSelectActivity.mCheckedPhoneDataSet, activity.mDefaultCheckedPhoneList,
                    activity.mHandler, activity.mSource);
        }
        // This activity uses its own container id; the back stack entry carries e.name as the
        // breadcrumb for Back navigation.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setBreadCrumbTitle(e.name);
        ft.replace(R.id.enterprise_fragment_contactSelect_activity, newFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
        // Recorded for both branches, with departmentId reset to "0".
        activity.enterpriseId = e.enterpriseId;
        activity.departmentId = "0";

    }
}
