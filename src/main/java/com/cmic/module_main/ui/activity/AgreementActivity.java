/*
 * Shows the agreement layout and turns its two buttons into results: agree sets RESULT_OK before
 * finishing, and back finishes with the default result.
 */
package com.cmic.module_main.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_main.R;

/**
 * The service agreement page. "Agree" answers RESULT_OK to a login screen that opened it for a
 * result (it then logs in); "back" closes it.
 */
public class AgreementActivity extends BaseActivity {

    private TextView mAgree;
    private TextView mBack;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void findViews() {
        mAgree = findViewById(R.id.agreement_agree);
        mBack = findViewById(R.id.agreement_back);
    }

    @Override
    protected void init() {
        // Both buttons go to this activity's onClick, which tells them apart by view id.
        mAgree.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Only a caller waiting for the answer gets the agree button.
        mAgree.setVisibility(getCallingActivity() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.agreement_agree) {
            // The result is set before finish so the calling login screen receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (id == R.id.agreement_back) {
            // Closing without setResult leaves the default RESULT_CANCELED for a caller that waits
            // for one.
            finish();
        }
    }
}
