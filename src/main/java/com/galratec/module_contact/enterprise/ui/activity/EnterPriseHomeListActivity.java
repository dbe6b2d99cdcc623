/*
 * Only hosts EnterPriseHomeListFragment. It copies every intent extra into the fragment's
 * arguments, gives the fragment an EnterPriseHomePresenter built with the requested enterprise id,
 * and then adds the fragment synchronously.
 */
package com.galratec.module_contact.enterprise.ui.activity;

import android.os.Bundle;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_contact.R;
import com.galratec.module_contact.enterprise.ui.fragment.EnterPriseHomeListFragment;
import com.galratec.module_contact.presenters.EnterPriseHomePresenter;

/**
 * My teams (enterprises and the departments I belong to), loaded from the ERP address book;
 * a team opens its organisation (EnterPriseActivity). Extras: "INTENT_ENTERPRISE_ID" (the team
 * to list first), "from_work_branch" (how the workbench names teams), passed to the fragment.
 */
public class EnterPriseHomeListActivity extends BaseActivity {

    public static final String INTENT_ENTERPRISE_ID = "INTENT_ENTERPRISE_ID";

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_enterprise_home_list);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        EnterPriseHomeListFragment fragment = new EnterPriseHomeListFragment();
        // Copies the extras into a new Bundle rather than passing the intent's bundle; with no
        // extras the fragment still gets an empty, non-null Bundle.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        fragment.setArguments(args);
        // the fragment loads in its initData, so it gets its presenter before it is added
        fragment.setPresenter(new EnterPriseHomePresenter(this, fragment, getIntent().getStringExtra(INTENT_ENTERPRISE_ID)));
        // commitNow attaches the fragment immediately, and the presenter is already set by then.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_enterprise_home_list, fragment)
                .commitNow();
    }
}
