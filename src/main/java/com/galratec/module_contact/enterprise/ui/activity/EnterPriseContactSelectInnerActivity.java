/*
 * Shows one level of a team's organisation at a time in a single fragment container. Each level is
 * an EnterpriseContactSelectFragment that shares EnterPriseContactSelectActivity's static
 * selection sets and this activity's main-thread handler. The fragments report back only through
 * handler messages: a department tap (555) pushes a new level onto the back stack with the
 * department name as its breadcrumb, selection changes (666, 888, 777) refresh the title and the
 * sure button, and 998 asks for a confirmed single pick. When the group id equals the enterprise
 * id, the first page lists that group's teams instead of departments.
 */
package com.galratec.module_contact.enterprise.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.enterprise.ui.fragment.EnterpriseContactSelectFragment;
import com.galratec.module_contact.enterprise.ui.fragment.EnterprisesCmccContactFragment;
import com.ixvono.business.model.Department;
import com.ixvono.business.model.Employee;

import java.util.ArrayList;
import java.util.List;

/**
 * Team contact picker inside one team: a department level per page (departments drill down,
 * members are ticked into EnterPriseContactSelectActivity's shared lists). "Sure" (or a confirmed
 * single pick) closes with RESULT_OK, and the first level returns the picks. Extras:
 * "INTENT_ENTERPRISE_ID", "INTENT_DEPARTMENT_ID", "INTENT_GROUP_ID" (a group lists its teams first),
 * "name", "SOURCE".
 */
public class EnterPriseContactSelectInnerActivity extends BaseActivity {

    /**
     * Filled from the extras in init. openDepartment overwrites departmentId with each level
     * opened, and popping a level does not restore it.
     */
    String enterpriseId;
    String departmentId;
    String groupId;
    /** Numbers (min-match) picked before the picker opened: shown ticked, not changeable. */
    List<String> mDefaultCheckedPhoneList = new ArrayList<>();
    /**
     * The "SOURCE" extra (0 when absent). It is passed unchanged to every level.
     */
    int mSource;
    private TextView mTvTitle;
    private TextView mTvSure;
    /**
     * Title of the root level, also used when a breadcrumb is null. It is never null after init.
     */
    private String mRootName;

    /**
     * Built on the main looper, so fragment messages run on the UI thread. Messages that arrive
     * while the activity is finishing are dropped, and a 555 or 998 whose obj has the wrong type
     * is ignored.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 666:
                case 888:
                    updateTitle();
                    updateSure();
                    break;
                case 777:
                    updateSure();
                    break;
                case 555:
                    if (msg.obj instanceof Department) {
                        openDepartment((Department) msg.obj);
                    }
                    break;
                case 998:
                    if (msg.obj instanceof Employee) {
                        confirmSinglePick((Employee) msg.obj);
                    }
                    break;
                // Any other code does nothing.
                default:
                    break;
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
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
        // Sure finishes without a data Intent; the picks exist only in the shared static sets of
        // EnterPriseContactSelectActivity.
        mTvSure.setOnClickListener(v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    @Override
    protected void init() {
        enterpriseId = getIntent().getStringExtra("INTENT_ENTERPRISE_ID");
        departmentId = getIntent().getStringExtra("INTENT_DEPARTMENT_ID");
        groupId = getIntent().getStringExtra("INTENT_GROUP_ID");
        mSource = getIntent().getIntExtra("SOURCE", 0);
        mRootName = getIntent().getStringExtra("name");
        if (mRootName == null) {
            mRootName = "";
        }
        // Default-chosen numbers are turned into min-match form, the same form that
        // confirmSinglePick stores in mCheckedPhoneDataSet, so the two lists can be compared.
        for (String number : SelectedContactsData.getInstance().getDefaultchoosedKeys()) {
            mDefaultCheckedPhoneList.add(PhoneUtils.getMinMatchNumber(number));
        }
        Fragment root;
        // Only a non-empty group id equal to the enterprise id lists teams. For example, group
        // "g1" with enterprise "g1" lists the teams under g1, while group "g1" with enterprise
        // "e2" opens e2's departments.
        if (!TextUtils.isEmpty(groupId) && TextUtils.equals(groupId, enterpriseId)) {
            root = EnterprisesCmccContactFragment.newInstance(enterpriseId, new EnterPriseContactSelectCmccContactAction(this));
        } else {
            // A missing department id falls back to "0", the same fallback SearchContactFragment
            // uses for a whole team.
            root = newLevel(enterpriseId, TextUtils.isEmpty(departmentId) ? "0" : departmentId, mRootName);
        }
        // The root is not added to the back stack, so a back stack count of 0 means the root
        // level; updateTitle and onBackPressed both rely on this.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.enterprise_fragment_contactSelect_activity, root)
                .commit();
        updateTitle();
        updateSure();
    }

    /**
     * Every level receives the same shared static sets and select limit, plus this activity's
     * default list and handler, so picks made on one level are visible on every other level.
     */
    private Fragment newLevel(String enterprise, String department, String name) {
        return EnterpriseContactSelectFragment.newInstance(enterprise, department, name,
                EnterPriseContactSelectActivity.mMaxSelectCount,
                EnterPriseContactSelectActivity.CheckedMutilDataSet,
                EnterPriseContactSelectActivity.mCheckedPhoneDataSet, mDefaultCheckedPhoneList,
                mHandler, mSource);
    }

    /**
     * This method does not refresh the title itself. updateTitle later reads the breadcrumb set
     * here from the top back stack entry, and addToBackStack lets back return one level.
     */
    private void openDepartment(Department department) {
        departmentId = department.departmentId;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setBreadCrumbTitle(department.name);
        ft.replace(R.id.enterprise_fragment_contactSelect_activity,
                newLevel(department.enterpriseId, department.departmentId, department.name));
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
    }

    private void updateTitle() {
        // The title is the breadcrumb of the top back stack entry, or the root name at count 0.
        // For example, after opening "Sales" then "East", the count is 2 and entry 1 gives "East".
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            mTvTitle.setText(mRootName);
        } else {
            CharSequence crumb = getSupportFragmentManager().getBackStackEntryAt(count - 1).getBreadCrumbTitle();
            mTvTitle.setText(crumb == null ? mRootName : crumb);
        }
    }

    private void updateSure() {
        // For example, 3 picks show the sure text followed by "(3)", enabled at full alpha; 0
        // picks show the plain text, disabled and dimmed to 0.4.
        int count = EnterPriseContactSelectActivity.CheckedMutilDataSet.size();
        String ok = getString(R.string.sure);
        mTvSure.setText(count > 0 ? ok + "(" + count + ")" : ok);
        mTvSure.setEnabled(count > 0);
        mTvSure.setAlpha(count > 0 ? 1f : 0.4f);
    }

    /** Single pick that needs a confirmation: confirmed, it is the whole choice. */
    private void confirmSinglePick(final Employee employee) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.enterprise_select_confirm, employee.name))
                .setNegativeButton(R.string.contact_dialog_cancel, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    // Both shared sets are cleared before the employee is added, so the object set
                    // and the min-match number set stay in step. Cancelling leaves both unchanged.
                    EnterPriseContactSelectActivity.CheckedMutilDataSet.clear();
                    EnterPriseContactSelectActivity.mCheckedPhoneDataSet.clear();
                    EnterPriseContactSelectActivity.CheckedMutilDataSet.add(employee);
                    EnterPriseContactSelectActivity.mCheckedPhoneDataSet.add(PhoneUtils.getMinMatchNumber(employee.regMobile));
                    SelectedContactsData.getInstance().addSelectedContact(employee.toBaseContact());
                    setResult(Activity.RESULT_OK);
                    finish();
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back pops one department level while any remain. Only at the root level does it cancel
        // and leave.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops pending fragment messages so none are handled after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
