/*
 * Shows the phone's contacts, with a presenter doing the loading, filtering and actions. The
 * activity wires the views and forwards to the presenter: scroll position, list touches, search
 * text, the add button and lifecycle events. The presenter calls back to set the adapter, toggle
 * the loading, clear and index-bar views, refresh or highlight index letters, and show toasts and
 * permission or SIM dialogs. Title-bar clicks go through small listener objects that are given
 * this activity. The index bar jumps the list to the position it reports.
 */
package com.galratec.module_contact.activitys;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.SettingUtil;
import com.cmcc.cmrcs.android.ui.view.PureIndexBar;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactsContracts;
import com.galratec.module_contact.dialog.ShowSimContactDialog;
import com.galratec.module_contact.fragments.presenter.ContactsPresenter;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;

import java.util.LinkedHashMap;

/**
 * Phone contacts (system and, when chosen, SIM contacts): the list with its index bar, search by
 * the box at the top, and the add button. Opened from the contacts tab's "phone contacts" row.
 */
public class ContactsActivity extends BaseActivity implements ContactsContracts.View {

    private ContactsContracts.Presenter mPresenter;
    private EditText mEtSearch;
    private View mIvDelete;
    private View mLayoutLoading;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private PureIndexBar mSlideBar;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_contacts);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void findViews() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvDelete = findViewById(R.id.iv_delete);
        mLayoutLoading = findViewById(R.id.layout_loading);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSlideBar = (PureIndexBar) findViewById(R.id.indexbarview);

        // Each listener object is handed this activity; the package-private handlers below take a
        // View so they match the click signature.
        findViewById(R.id.tv_back).setOnClickListener(new ContactsBackClickListener(this));
        findViewById(R.id.iv_add).setOnClickListener(new ContactsAddClickListener(this));
        mIvDelete.setOnClickListener(new ContactsClearSearchClickListener(this));

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mPresenter != null) {
                    // Sent on every scroll step, so the presenter can keep the highlighted index
                    // letter on the first visible row.
                    mPresenter.handleOnScrolled(mLayoutManager.findFirstVisibleItemPosition());
                }
            }
        });
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (mPresenter != null) {
                mPresenter.handleRecycleViewOnTouchEvent(ContactsActivity.this);
            }
            // Returning false leaves the touch to the RecyclerView, so scrolling still works.
            return false;
        });
        mSlideBar.setOnIndexTouchListener(position -> {
            // A negative position is ignored. An offset of 0 puts the chosen row at the top.
            if (position >= 0) {
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPresenter != null) {
                    // Every edit is reported, including a clear from onClearSearchClick, which
                    // sends an empty key.
                    mPresenter.handleAfterTextChanged(s.toString().trim());
                }
            }
        });
    }

    @Override
    protected void init() {
        // The presenter exists only after init, so the lifecycle forwards check for null. onPause
        // and onDestroy notify it before super runs.
        mPresenter = new ContactsPresenter(this, this);
        mPresenter.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /** Back in the title bar. */
    void onBackClick(View view) {
        finish();
    }

    /** Add (new contact) in the title bar. */
    void onAddClick(View view) {
        // There is no null check here; the button is assumed not to be tapped before init has
        // created the presenter.
        mPresenter.handleImageViewAddClick();
    }

    /** Clear of the search box. */
    void onClearSearchClick(View view) {
        // Clearing goes through the text watcher, so the presenter hears the empty key like any
        // other edit.
        mEtSearch.setText("");
    }

    @Override
    public void clearEditTextSearchFocus() {
        mEtSearch.clearFocus();
    }

    @Override
    public void setRecycleViewAdapter(RecyclerBaseAdapter<PureContact> adapter) {
        // Setting the same adapter again would drop and rebind the visible rows; the identity
        // check skips that.
        if (mRecyclerView.getAdapter() != adapter) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void setLayoutLoadingVisibility(int visibility) {
        mLayoutLoading.setVisibility(visibility);
    }

    @Override
    public void setDeletationVisibility(int visibility) {
        mIvDelete.setVisibility(visibility);
    }

    @Override
    public void setSlideBarVisibility(int visibility) {
        mSlideBar.setVisibility(visibility);
    }

    @Override
    public void heighlighIndexLavel(String indexLabel) {
        mSlideBar.heighlighIndexLabel(indexLabel);
    }

    @Override
    public void refreshSlideBar(LinkedHashMap<String, Integer> letterIndex) {
        mSlideBar.refresh(letterIndex);
    }

    @Override
    public void showOpenContactPermission() {
        ShowSimContactDialog dialog = new ShowSimContactDialog(this, getString(R.string.contact_open_permission_title),
                getString(R.string.contact_permission_not_open));
        dialog.setPositiveName(getString(R.string.contact_open_permission_go));
        // Positive opens the permission settings; there is no negative action.
        dialog.setOnPositiveClickListener(() -> SettingUtil.gotoPermissionSetting(ContactsActivity.this));
        dialog.show();
    }

    @Override
    public void showToast(String string) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(string)) {
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showShowSimAccessDialog() {
        ShowSimContactDialog dialog = new ShowSimContactDialog(this, getString(R.string.contact_sim_access_title),
                getString(R.string.contact_sim_access_message));
        dialog.setPositiveName(getString(R.string.contact_sim_access_show));
        dialog.setNegativeName(getString(R.string.contact_sim_access_hide));
        // Both buttons report the user's choice to the presenter as a boolean, true for show.
        dialog.setOnPositiveClickListener(() -> mPresenter.handleShowSIMAccessDialogClick(true));
        dialog.setOnNegativeClickListener(() -> mPresenter.handleShowSIMAccessDialogClick(false));
        dialog.show();
    }
}
