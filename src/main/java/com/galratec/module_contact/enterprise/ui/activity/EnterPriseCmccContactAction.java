/*
 * Handles item clicks in the CMCC enterprise list shown by EnterPriseActivity. An entry whose
 * group flag is "1" pushes another list of the same kind that reuses this object as its action;
 * any other entry pushes the contact fragment for that enterprise. Each push goes on the back
 * stack with the enterprise name as its breadcrumb, which EnterPriseBackStackListener later reads
 * to set the title.
 */
package com.galratec.module_contact.enterprise.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galratec.module_contact.R;
import com.galratec.module_contact.enterprise.ui.fragment.EnterpriseContactFragment;
import com.galratec.module_contact.enterprise.ui.fragment.EnterprisesCmccContactFragment;
import com.ixvono.business.model.Enterprise;

class EnterPriseCmccContactAction implements EnterprisesCmccContactFragment.CmccContactAction {

    final EnterPriseActivity activity;

    EnterPriseCmccContactAction(EnterPriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateCrumbBar() {
        // Only posts message 580 to the activity's handler; the crumb bar update happens wherever
        // that message is handled.
        activity.mHandler.sendEmptyMessage(580);
    }

    @Override
    public void onListItemClick(Enterprise e) {
        Fragment newFragment = null;

        // groupId is updated only for group entries, so a leaf click keeps the last group's id.
        if (e.getGroupFlag().equals("1")) {
            newFragment = EnterprisesCmccContactFragment.newInstance(e.enterpriseId, this);
            activity.groupId = e.enterpriseId;
        } else {

            newFragment = EnterpriseContactFragment.newInstance(e.enterpriseId, e.departments, "0", activity.mHandler);
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setBreadCrumbTitle(e.name);
        ft.replace(R.id.enterprise_fragment_actiivty, newFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adding to the back stack lets Back return to the previous list and fires the back stack
        // listener, which rewrites the title and search text.
        ft.addToBackStack(null);
        ft.commit();
        // Set for both branches; departmentId is reset to "0", the value the adapter treats as a
        // main department.
        activity.enterpriseId = e.enterpriseId;
        activity.departmentId = "0";
        activity.mActionBarView.setTitle(e.name);
    }
}
