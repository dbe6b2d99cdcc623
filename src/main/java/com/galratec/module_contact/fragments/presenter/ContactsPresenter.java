/*
 * Drives the contact list screen, showing either all cached contacts or keyword search results,
 * with an index bar that follows scrolling. The constructor registers for cache-change and
 * search-update callbacks, and onDestroy unregisters them. onStart shows the list at once when
 * read permission exists, otherwise after the permission request. Two adapters are swapped into
 * the view according to mIsSearching, while mKeyword decides which one a refresh fills. Callbacks
 * only redraw while mIsOnResume is true, which onStart and onResume set and onPause clears.
 */
package com.galratec.module_contact.fragments.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.util.PureContactUtil;
import com.cmcc.cmrcs.android.data.contact.util.PureSearchContactsUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.NewOrEditContactActivity;
import com.galratec.module_contact.contracts.ContactsContracts;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.Setting;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.util.List;

public class ContactsPresenter implements ContactsContracts.Presenter, PureSearchContactsUtil.onUpdateSearchListener,
        ContactCacheLoader.OnChangePhoneContactListener {
    private static final String TAG = ContactsPresenter.class.getSimpleName();
    private Context mContext;
    private ContactsContracts.View mView;
    private final ContactsCache mContactCacheInstance;
    private final PureSearchContactsUtil mSearchContactUtilInstance;
    /**
     * False until the first showAllContacts attaches mPureAdapter to the view.
     */
    private boolean mIsInited;
    /**
     * Static, so shared by every instance in the process: only the first tryToShowContacts call
     * anywhere sees it true.
     */
    private static boolean mIsFirstStart = true;
    private boolean mIsOnResume;

    /**
     * Rows last put in the full list; handleOnScrolled indexes into it, and it stays null until
     * showAllContacts runs.
     */
    private List<PureContact> mTopContactsAndContacts;

    private String mKeyword;
    /**
     * True while the search adapter is attached to the view.
     */
    private boolean mIsSearching;
    private RecyclerBaseAdapter<PureContact> mPureAdapter;
    private RecyclerBaseAdapter<PureContact> mPureSearchAdapter;

    @Override
    public void start() {

    }

    /**
     * Each listener registered here is paired with a removal in onDestroy.
     */
    public ContactsPresenter(Context contex, ContactsContracts.View view) {
        this.mContext = contex;
        mView = view;
        mContactCacheInstance = ContactsCache.getInstance();
        mContactCacheInstance.addOnChangePhoneContactListener(this);
        mSearchContactUtilInstance = PureSearchContactsUtil.getInstance();
        mSearchContactUtilInstance.addOnUpdateCacheListener(this);
    }


    @Override
    public void onChangePhoneContact() {
        if (mIsOnResume && !mIsSearching) {
            showAllContacts();
        }
    }

    @Override
    public void onUpdateSearch() {
        if (mIsOnResume && mIsSearching) {
            showContactFound();
        }
    }

    @Override
    public void onStart() {
        mIsOnResume = true;
        if (mContactCacheInstance.hasReadContactPermission()) {
            tryToShowContacts();
        } else {
            ((BaseActivity) mContext).requestPermissions(new BaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllGranted() {
                    super.onAllGranted();
                    mContactCacheInstance.startLoading();
                    tryToShowContacts();
                }

                @Override
                public void onAnyDenied(String[] permissions) {
                    super.onAnyDenied(permissions);
                    showContacts();
                }

                @Override
                public void onAlwaysDenied(String[] permissions) {
                    super.onAlwaysDenied(permissions);
                    showContacts();
                    mView.showOpenContactPermission();
                }
            }, Manifest.permission.READ_CONTACTS);
        }

    }

    private void tryToShowContacts() {
        // The SIM check runs when this is the first start in the process and the stored start
        // count reads 1, which is also its default when unset, or when the setting asks to keep
        // showing SIM contacts; a second presenter instance fails the first clause because
        // mIsFirstStart is already false.
        if ((mIsFirstStart && ((int) SharePreferenceUtils.getDBParam(mContext, "start_times", 1) == 1))
                || Setting.getInstance().getShowSimContactVisible()) {
            checkSimContact();
        }
        mIsFirstStart = false;
        showContacts();
    }

    private void showContacts() {
        if (mIsSearching) {
            showContactFound();
        } else {
            showAllContacts();
        }
        LogF.d(TAG, "联系人 从点击到显示 耗时" + (System.currentTimeMillis() - MyApplication.startTimeForPerformance));
    }

    private void showContactFound() {
        // Results are delivered to handleContactsFound, which reads mKeyword again before using
        // them.
        mSearchContactUtilInstance.searchLocalContacts(mKeyword, this::handleContactsFound);
    }

    @Override
    public void onPause() {
        // Only gates the callbacks; the listeners stay registered until onDestroy.
        mIsOnResume = false;
    }


    @Override
    public void onDestroy() {

        /*反注册各类监听器*/
        mContactCacheInstance.removeOnChangePhoneContactListener(this);
        mSearchContactUtilInstance.removeOnUpdateCacheListener(this);

        mView = null;
        mContext = null;
    }

    @Override
    public void onResume() {
        mIsOnResume = true;
    }

    @Override
    public void handleImageViewAddClick() {
        UmengUtil.buryPoint(mContext, "contacts_add", "新建联系人", 0);
        ((BaseActivity) mContext).requestPermissions(new BaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllGranted() {
                super.onAllGranted();
                goToNewOrEditContactActivity();
            }

            @Override
            public void onAnyDenied(String[] permissions) {
                super.onAnyDenied(permissions);
                mView.showToast(mContext.getString(R.string.contact_permission_not_open));
            }
        }, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
    }

    private void goToNewOrEditContactActivity() {

        // Opens the editor in create mode with an empty DetailContact.
        Intent intent = new Intent(mContext, NewOrEditContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_NEW_NOT_EDIT", true);
        DetailContact detailContact = new DetailContact();
        bundle.putSerializable("DetailContact", detailContact);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void checkSimContact() {
        // The first row of the query result counts as existing SIM contacts; a null cursor or a
        // thrown query is logged and counts as none, and try-with-resources closes the cursor.
        boolean isExistSimContact = false;
        Uri uri = Uri.parse("content://icc/adn");
        try (Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && (cursor.moveToNext())) {
                isExistSimContact = true;
            }
        } catch (Exception e) {
            LogF.e(TAG, e.toString());
        }
        if (isExistSimContact) {
          /*已经存在过历史SIM卡联系人了*/
            Setting.getInstance().setShowSimContactVisible(false);
            mView.showShowSimAccessDialog();

        }
    }

    @Override
    public void handleShowSIMAccessDialogClick(boolean simChecked) {
        // Stores the user's choice, then refreshes the shared cache.
        SharePreferenceUtils.setDBParam(mContext, "SHOW_SIM_CONTACT_STATUS", simChecked);
        ContactsCache.getInstance().refresh();
    }

    @Override
    public void handleAfterTextChanged(String keyword) {
        mKeyword = keyword;
        // An empty or null keyword returns to the full list and hides the clear control; any other
        // text runs a search.
        if (TextUtils.isEmpty(mKeyword)) {
            showAllContacts();
            mView.setDeletationVisibility(View.GONE);
        } else {
            mView.setDeletationVisibility(View.VISIBLE);
            showContactFound();
        }
    }

    private void showAllContacts() {
        mTopContactsAndContacts = mContactCacheInstance.getContactsAndInitIndexLabels();
        if (mPureAdapter == null) {
            mPureAdapter = ContactProxy.g.getServiceInterface().getPureContactListAdapter();
        }
        // The list adapter is reattached only on first use or when leaving search, so ordinary
        // refreshes only replace its data.
        if (mIsSearching || !mIsInited) {
            mIsInited = true;
            mView.setRecycleViewAdapter(mPureAdapter);
            mIsSearching = false;
        }
        // The loading view shows only while read permission is granted and the cache has not
        // finished loading.
        mView.setLayoutLoadingVisibility(
                mContactCacheInstance.hasReadContactPermission() && mContactCacheInstance.isUnLoaded()
                        ? View.VISIBLE : View.GONE);
        mView.refreshSlideBar(ContactsCache.getInstance().getIndexLabel_ContactPosition());
        mPureAdapter.setDatas(mTopContactsAndContacts);
        mView.setSlideBarVisibility(View.VISIBLE);

    }

    private void handleContactsFound(List<PureContact> contactsFound) {
        // A search answering after the box was cleared is dropped: the full list stays.
        if (TextUtils.isEmpty(mKeyword)) {
            return;
        }
        // The first search creates and attaches the search adapter, and a later search started
        // from the full list reattaches it.
        if (mPureSearchAdapter == null) {
            mPureSearchAdapter = ContactProxy.g.getServiceInterface().getPureSearchContactListAdapter();
            mView.setRecycleViewAdapter(mPureSearchAdapter);
        }
        if (!mIsSearching) {
            mIsSearching = true;
            mView.setRecycleViewAdapter(mPureSearchAdapter);
        }
        // The keyword that produced these results is handed to the adapter along with them.
        mPureSearchAdapter.setBackupString(mKeyword);
        mPureSearchAdapter.setDatas(contactsFound);
        mView.setSlideBarVisibility(View.GONE);
    }

    @Override
    public void handleOnScrolled(int firstVisibleItemPosition) {
        // Position is a data-row index; a negative or too-large value, or no full list loaded yet,
        // is ignored.
        if (firstVisibleItemPosition < 0 || mTopContactsAndContacts == null
                || firstVisibleItemPosition >= mTopContactsAndContacts.size()) {
            return;
        }
        mView.heighlighIndexLavel(mTopContactsAndContacts.get(firstVisibleItemPosition).getPhonebookLabel());
    }

    @Override
    public void handleRecycleViewOnTouchEvent(Activity activity) {
        // A null activity does nothing; mView is checked because onDestroy sets it to null.
        if (activity != null) {
            PureContactUtil.hideSoftInputFromWindow(activity);
            if (mView != null) {
                mView.clearEditTextSearchFocus();
            }
        }
    }

}
