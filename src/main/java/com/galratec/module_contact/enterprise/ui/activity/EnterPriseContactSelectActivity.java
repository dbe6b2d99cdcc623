/*
 * Hosts the first level of a team contact picker and owns the selection. The picks live in static
 * lists, so the inner activity and its fragments add to and remove from the same state. init
 * resets the lists, optionally preloads them from INTENT_EMPLOY_CHECKED_LIST, and shows the
 * first-level fragment. The Sure count refreshes on handler messages and whenever the inner screen
 * returns. Sure, or RESULT_OK from the inner screen, copies the picks into the result and
 * finishes.
 */
package com.galratec.module_contact.enterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.cmcc.cmrcs.android.data.contact.util.BigFileIPCUtil;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.enterprise.ui.fragment.EnterPriseContactSelectFirstFragment;
import com.ixvono.business.model.Employee;
import com.ixvono.common.utils.LogF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Team contact picker, first level: my teams. A team opens EnterPriseContactSelectInnerActivity
 * (departments and members, ticked into the shared lists below). "Sure" returns the picks:
 * "list" (the employees), "big_file_list" (the same for the browser process), the caller's
 * "INTENT_RESULE_TEMP"/"INTEN_BACK_ID" (JS callback), and for a single pick
 * "SimpleContact.ContactsSelectActivity". Extras: INTENT_MAX_SELECT_COUNT, INTENT_ENTERPRISE_ID,
 * SOURCE, INTENT_TITLE_STR, INTENT_TITLE_BTN_OK_STR, INTENT_TIP_STR, INTENT_EMPLOY_CHECKED_LIST,
 * intent_single_select_need_sure, CANSELF, key.clear.selected.data.
 */
public class EnterPriseContactSelectActivity extends BaseActivity {

    /** Picks when none is given: as many as a group chat may hold. */
    public static final int DEFAULT_MAX_SELECT_COUNT = 500;
    /**
     * Request code for the inner screen; onActivityResult handles only this one.
     */
    public static final int REQUEST_INNER = 1001;

    /** The picked employees, shared with the inner screens and read by IContactServer. */
    public static ArrayList<Employee> CheckedMutilDataSet = new ArrayList<>();
    /** The picked numbers (min-match form), kept in step with CheckedMutilDataSet. */
    public static ArrayList<String> mCheckedPhoneDataSet = new ArrayList<>();
    /**
     * Reset from the launch extras on every init, defaulting to 500.
     */
    public static int mMaxSelectCount = DEFAULT_MAX_SELECT_COUNT;
    /** Non-zero: a single pick is confirmed before it is taken. */
    public static int selectNeedSure;
    /** Shown when the maximum is reached. */
    public static String tipStr = "";

    private TextView mTvSure;
    private String mOkText;

    /**
     * Main-thread handler passed to the first-level fragment, which posts 888 and 777 here.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 888: a level came to the front, 777: the picks changed
            if (msg.what == 888 || msg.what == 777) {
                updateSure();
            }
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_enterprise_contact_select);
    }

    @Override
    protected void findViews() {
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        mTvSure.setOnClickListener(v -> finishWithResult());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        Intent intent = getIntent();
        // These statics are overwritten on each launch, so they reflect the picker opened last.
        mMaxSelectCount = intent.getIntExtra("INTENT_MAX_SELECT_COUNT", DEFAULT_MAX_SELECT_COUNT);
        selectNeedSure = intent.getIntExtra("intent_single_select_need_sure", 0);
        tipStr = intent.getStringExtra("INTENT_TIP_STR");
        if (tipStr == null) {
            // Only a missing tip falls back to the group-size limit text; an empty string is kept
            // as given.
            tipStr = getString(R.string.group_chat_num_limit_upper);
        }
        String title = intent.getStringExtra("INTENT_TITLE_STR");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.company_address) : title);
        mOkText = intent.getStringExtra("INTENT_TITLE_BTN_OK_STR");
        if (TextUtils.isEmpty(mOkText)) {
            mOkText = getString(R.string.sure);
        }

        // Cleared first so no picks carry over from an earlier picker; they are preloaded only
        // when key.clear.selected.data is absent or false.
        CheckedMutilDataSet.clear();
        mCheckedPhoneDataSet.clear();
        if (!intent.getBooleanExtra("key.clear.selected.data", false)) {
            Serializable checked = intent.getSerializableExtra("INTENT_EMPLOY_CHECKED_LIST");
            // Non-List extras and non-Employee elements are skipped.
            if (checked instanceof List) {
                for (Object o : (List<Object>) checked) {
                    if (o instanceof Employee) {
                        Employee employee = (Employee) o;
                        CheckedMutilDataSet.add(employee);
                        // Added at the same index as the employee, keeping the two lists aligned.
                        mCheckedPhoneDataSet.add(PhoneUtils.getMinMatchNumber(employee.regMobile));
                    }
                }
            }
        }
        // Runs before the fragment is shown, so the button already counts any preloaded picks.
        updateSure();

        // A fresh Bundle, so the fragment's arguments can change without touching the intent's
        // extras.
        Bundle args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.enterprise_fragment_contactSelect_activity,
                        EnterPriseContactSelectFirstFragment.newInstance(mHandler, args))
                .commit();
    }

    /** Opens a team's levels; the picker's own extras go along. */
    public void startEnterPriseContactSelectInnerActivity(Intent intent) {
        Intent own = getIntent();
        // The picker's source and title go along, so the inner screen shows the same title and
        // reports the same source.
        intent.putExtra("SOURCE", own.getIntExtra("SOURCE", 0));
        intent.putExtra("INTENT_TITLE_STR", own.getStringExtra("INTENT_TITLE_STR"));
        startActivityForResult(intent, REQUEST_INNER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INNER) {
            if (resultCode == Activity.RESULT_OK) {
                // The inner screen confirmed, so return the shared picks at once; otherwise only
                // refresh the count, since the inner screen may have changed the lists.
                finishWithResult();
            } else {
                updateSure();
            }
        }
    }

    private void updateSure() {
        int count = CheckedMutilDataSet.size();
        // Ok text "OK" with 3 picks reads "OK(3)"; with none it reads "OK", disabled and 40%
        // opaque.
        mTvSure.setText(count > 0 ? mOkText + "(" + count + ")" : mOkText);
        mTvSure.setEnabled(count > 0);
        mTvSure.setAlpha(count > 0 ? 1f : 0.4f);
    }

    private void finishWithResult() {
        // A copy, so the result stays fixed when the static lists are cleared by a later launch.
        ArrayList<Employee> picked = new ArrayList<>(CheckedMutilDataSet);
        Intent result = new Intent();
        result.putExtra("list", picked);
        // If building this bundle fails, the error is logged and the result still goes back with
        // "list".
        try {
            // the browser process (H5 pages) reads the picks from this bundle
            result.putExtra("big_file_list", BigFileIPCUtil.createBundle(picked));
        } catch (Exception e) {
            LogF.e("EnterPriseContactSelectActivity", "big_file_list", e);
        }
        result.putExtra("INTENT_RESULE_TEMP", getIntent().getStringExtra("INTENT_RESULE_TEMP"));
        result.putExtra("INTEN_BACK_ID", getIntent().getStringExtra("INTEN_BACK_ID"));
        result.putExtra("SOURCE", getIntent().getIntExtra("SOURCE", 0));
        // A single pick is also returned on its own under this key.
        if (picked.size() == 1) {
            result.putExtra("SimpleContact.ContactsSelectActivity", picked.get(0));
        }
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes pending messages so none run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
