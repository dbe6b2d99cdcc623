/*
 * Both launchers start the same screen. init attaches ContactPickFragment to
 * contact_pick_container with the launch extras as its arguments. It then gives the fragment a new
 * ContactPickPresenterImpl bound to this activity and to the fragment. The choice between the two
 * modes travels only in those arguments.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.ContactPickFragment;
import com.galratec.module_message.ui.presenter.ContactPickPresenterImpl;

/**
 * Hosts the contact picker that starts a conversation (show) or, with "ACTION" 1 in the Bundle,
 * returns the picked address to the caller (showForResult).
 */
public class ContactPickActivity extends BaseActivity {

    public static void show(Context context) {
        Intent intent = new Intent(context, ContactPickActivity.class);
        // A non-Activity context has no task to start in, so NEW_TASK is needed there; from an
        // Activity the picker joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, ContactPickActivity.class);
        // A null bundle starts the picker with no extras, which init then turns into an empty
        // Bundle.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_contact_pick);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        ContactPickFragment fragment = (ContactPickFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contact_pick_container);
        // After a recreation the fragment manager has restored the fragment already; only a first
        // start creates and adds one, so no second picker is stacked.
        if (fragment == null) {
            Bundle data = getIntent().getExtras();
            fragment = ContactPickFragment.newInstantce(data == null ? new Bundle() : data);
            getSupportFragmentManager().beginTransaction().add(R.id.contact_pick_container, fragment).commit();
        }
        // Runs on every init, so a restored fragment also gets a presenter tied to the current
        // activity instance.
        fragment.setPresenter(new ContactPickPresenterImpl(this, fragment));
    }
}
