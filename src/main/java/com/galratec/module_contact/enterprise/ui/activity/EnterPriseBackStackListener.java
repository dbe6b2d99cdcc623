/*
 * Keeps the enterprise activity's search field and action bar title in step with its fragment back
 * stack. With no entries it shows company-level search text, the activity's stored title and
 * updataView(1). With one or more entries it shows department-level search text, the breadcrumb
 * title of the top entry and updataView(0).
 */
package com.galratec.module_contact.enterprise.ui.activity;

import androidx.fragment.app.FragmentManager;

import com.galratec.module_contact.R;

class EnterPriseBackStackListener implements FragmentManager.OnBackStackChangedListener {

    final EnterPriseActivity activity;

    EnterPriseBackStackListener(EnterPriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            activity.mSearchEditText.setHint(activity.getString(R.string.search_current_company));
            activity.searchEdit.setText(activity.getString(R.string.search_current_company));
            activity.mActionBarView.setTitle(EnterPriseActivity.titleStr);
        } else {
            activity.mSearchEditText.setHint(activity.getString(R.string.search_current_department));
            activity.searchEdit.setText(activity.getString(R.string.search_current_department));
            // count - 1 is the most recently pushed entry; its breadcrumb is the name set when it
            // was pushed, for example by EnterPriseCmccContactAction, and must be present because
            // toString is called on it.
            activity.mActionBarView.setTitle(
                    activity.getSupportFragmentManager().getBackStackEntryAt(count - 1).getBreadCrumbTitle().toString());
        }

        if (count == 0 && activity.mActionBarView != null) {
            activity.mActionBarView.updataView(1);
        } else {
            activity.mActionBarView.updataView(0);
        }
    }

}
