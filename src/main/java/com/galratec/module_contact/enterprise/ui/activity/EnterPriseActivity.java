/*
 * Browses one team's organisation level by level inside a single fragment container. init shows
 * the root: a list of teams when the group id equals the enterprise id, otherwise the department
 * list. A department tap arrives on mHandler as MSG_OPEN_DEPARTMENT and pushes a new
 * EnterpriseContactFragment onto the back stack, with the department name as its breadcrumb. Back
 * closes search first, then pops one level, and EnterPriseBackStackListener refreshes the title on
 * back stack changes and on MSG_UPDATE_CRUMB. Search overlays a SearchContactFragment in a
 * separate container, scoped to the current level and fed by the edit box.
 */
package com.galratec.module_contact.enterprise.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_contact.R;
import com.galratec.module_contact.enterprise.ui.fragment.EnterPriseHomeListFragment;
import com.galratec.module_contact.enterprise.ui.fragment.EnterpriseContactFragment;
import com.galratec.module_contact.enterprise.ui.fragment.EnterprisesCmccContactFragment;
import com.galratec.module_contact.enterprise.ui.fragment.SearchContactFragment;
import com.galratec.module_contact.views.EnterPriseActionbar;
import com.ixvono.business.model.Department;

/**
 * A team's organisation, one department level per page: departments drill down (back returns a
 * level, the title follows the level), members open their detail; the search row searches the
 * current team. Opened from the team list (EnterPriseHomeListFragment.startInnerActivity) with
 * "INTENT_ENTERPRISE_ID", "INTENT_DEPARTMENT_ID", "INTENT_GROUP_ID"/"INTENT_GROUP_NAME" (a group of
 * teams lists its teams first), "TITLE" and "CRUMB_TITLE".
 */
public class EnterPriseActivity extends BaseActivity {

    /** A page became visible: refresh title and search hint. */
    public static final int MSG_UPDATE_CRUMB = 580;
    /** A department was tapped (obj: the Department): open its level. */
    public static final int MSG_OPEN_DEPARTMENT = 555;

    /**
     * Static, so it holds the title set by the latest init across all instances of this screen.
     */
    static String titleStr = "";

    String enterpriseId;
    /**
     * Updated on every drill-down and read by openSearch to scope the search.
     */
    String departmentId;
    String groupId;
    EnterPriseActionbar mActionBarView;
    EditText mSearchEditText;
    TextView searchEdit;
    private View mSearchContainer;
    private SearchContactFragment mSearchFragment;
    private EnterPriseBackStackListener mBackStackListener;

    /**
     * Runs on the main thread; the department fragments receive this handler through newInstance
     * and post their events here.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages that arrive once the activity is finishing, so no fragment
            // transaction starts then.
            if (isFinishing()) {
                return;
            }
            if (msg.what == MSG_UPDATE_CRUMB) {
                // Reuses the back stack listener's refresh rather than repeating the title logic
                // here.
                mBackStackListener.onBackStackChanged();
            } else if (msg.what == MSG_OPEN_DEPARTMENT && msg.obj instanceof Department) {
                openDepartment((Department) msg.obj);
            }
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_enterprise);
    }

    @Override
    protected void findViews() {
        mActionBarView = (EnterPriseActionbar) findViewById(R.id.actionbar_enterprise);
        mSearchEditText = (EditText) findViewById(R.id.et_search_enterprise);
        searchEdit = (TextView) findViewById(R.id.tv_search_enterprise);
        mSearchContainer = findViewById(R.id.enterprise_search_container);
        // The on-screen back goes through onBackPressed, so it also closes search before leaving a
        // level.
        mActionBarView.getmIBback().setOnClickListener(v -> onBackPressed());
        // The close button is optional in the action bar and may be absent.
        if (mActionBarView.getmIBclose() != null) {
            mActionBarView.getmIBclose().setOnClickListener(v -> finish());
        }
        searchEdit.setOnClickListener(v -> openSearch());
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes while no search fragment is attached are ignored.
                if (mSearchFragment != null) {
                    mSearchFragment.search(s.toString().trim());
                }
            }
        });
    }

    @Override
    protected void init() {
        enterpriseId = getIntent().getStringExtra("INTENT_ENTERPRISE_ID");
        departmentId = getIntent().getStringExtra(EnterPriseHomeListFragment.INTENT_DEPARTMENT_ID);
        groupId = getIntent().getStringExtra(EnterPriseHomeListFragment.INTENT_GROUP_ID);
        String title = getIntent().getStringExtra("TITLE");
        // TITLE wins and CRUMB_TITLE is the fallback; if both are missing, the check below stores
        // "".
        titleStr = TextUtils.isEmpty(title) ? getIntent().getStringExtra("CRUMB_TITLE") : title;
        if (titleStr == null) {
            titleStr = "";
        }
        mActionBarView.setTitle(titleStr);
        mActionBarView.updataView(1);
        mBackStackListener = new EnterPriseBackStackListener(this);
        // Registered here and removed in onDestroy.
        getSupportFragmentManager().addOnBackStackChangedListener(mBackStackListener);

        Fragment root;
        // groupId "g1" with enterpriseId "g1" shows the team list first; an empty groupId shows
        // departments.
        if (!TextUtils.isEmpty(groupId) && TextUtils.equals(groupId, enterpriseId)) {
            // a group of teams: its teams first
            root = EnterprisesCmccContactFragment.newInstance(enterpriseId, new EnterPriseCmccContactAction(this));
        } else {
            root = EnterpriseContactFragment.newInstance(enterpriseId,
                    TextUtils.isEmpty(departmentId) ? "0" : departmentId, titleStr, mHandler);
        }
        // Not added to the back stack, so this is the bottom level and back from it leaves the
        // activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.enterprise_fragment_actiivty, root)
                .commit();
    }

    private void openDepartment(Department department) {
        // Remembered so a search opened at this level is scoped to it.
        departmentId = department.departmentId;
        Fragment fragment = EnterpriseContactFragment.newInstance(department.enterpriseId, department.departmentId,
                department.name, mHandler);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Stored with the back stack entry, so the level's name is still available after later
        // pops.
        ft.setBreadCrumbTitle(department.name);
        ft.replace(R.id.enterprise_fragment_actiivty, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Each level is its own back stack entry, so one back press pops exactly one level.
        ft.addToBackStack(null);
        ft.commit();
        // The title is set right away, without waiting for the commit.
        mActionBarView.setTitle(department.name);
    }

    private void openSearch() {
        searchEdit.setVisibility(View.GONE);
        mSearchEditText.setVisibility(View.VISIBLE);
        // The edit box takes over the hint shown on the tap-to-search row.
        mSearchEditText.setHint(searchEdit.getText());
        mSearchEditText.requestFocus();
        mSearchContainer.setVisibility(View.VISIBLE);
        // With no back stack entries the search covers the root ("0"); after two drill-downs it
        // covers the last opened departmentId.
        boolean atRoot = getSupportFragmentManager().getBackStackEntryCount() == 0;
        // A new fragment each time; replace drops any earlier one from the container.
        mSearchFragment = SearchContactFragment.newInstance(enterpriseId, atRoot ? "0" : departmentId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.enterprise_search_container, mSearchFragment)
                .commit();
    }

    /**
     * Returns whether search was open, so onBackPressed can use up the press.
     */
    private boolean closeSearch() {
        if (mSearchFragment == null) {
            return false;
        }
        getSupportFragmentManager().beginTransaction().remove(mSearchFragment).commit();
        // Nulled before the text is cleared: setText("") fires the watcher, which now finds no
        // fragment and runs no search.
        mSearchFragment = null;
        mSearchEditText.setText("");
        mSearchEditText.setVisibility(View.GONE);
        searchEdit.setVisibility(View.VISIBLE);
        mSearchContainer.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (closeSearch()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes pending messages so none reach a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mBackStackListener != null) {
            getSupportFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        }
        super.onDestroy();
    }
}
