package com.galratec.module_call.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_call.ui.callrecords.fragment.CallRecordsListFragment;

/**
 * The call records (with the T9 dialer) as a screen of their own: hosts CallRecordsListFragment, which asks for
 * the call-log permissions through this BaseActivity.
 */
public class CallRecordsListActivity extends BaseActivity {
    private static final int CONTAINER_ID = View.generateViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(CONTAINER_ID, new CallRecordsListFragment())
                    .commit();
        }
    }

    /** The call-type chooser the fragment starts from this activity answers here: its result goes on to the fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
    }
}
