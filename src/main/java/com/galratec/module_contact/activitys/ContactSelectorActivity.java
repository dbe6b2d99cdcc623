/*
 * Runs one contact-picking session. The launch intent is turned into a presenter; the presenter
 * then drives this view through the contract callbacks: titles, confirm counts, list fragments,
 * search results and dialogs. User input goes the other way: typing, taps on rows and buttons, and
 * back presses. Picks live in the shared SelectedContactsData store, which is read for the first
 * count and cleared when the activity is destroyed. Search results are a plain list kept
 * index-aligned with mSearchItems, and back presses unwind nested search, then the search page,
 * then the fragment back stack.
 */
package com.galratec.module_contact.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.dialogs.SendCradDialog;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.VcardContactUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.fragments.ContactSelector.ContactFragment;
import com.galratec.module_contact.presenters.contactselector.ContactSelectorUtil;
import com.galratec.module_contact.presenters.contactselector.ShareMyCardPresenter;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contact selector of every part (new message, forward, group add/remove, multiparty call,
 * share card, JS pick ...). The intent's "SOURCE" picks the presenter (ContactSelectorUtil), which
 * decides the lists, the rules and what happens on "sure"; "MAX_CONTACT_COUNT" caps the picks.
 * The lists are ContactFragments the presenter asks for by tag ("local", "label", "recent",
 * "group_member"); search results show over them.
 */
public class ContactSelectorActivity extends BaseActivity implements ContactSelectorContract.ActivityView {

    /**
     * Only a RESULT_OK reply to this request code is handed to the presenter. A RESULT_OK reply to
     * any other request is passed straight back to this activity's caller.
     */
    public static final int REQUEST_ENTERPRISE = 100;

    private ContactSelectorContract.Presenter mPresenter;
    private ContactFragment mCurrentFragment;

    private TextView mTvTitle;
    private TextView mTvSure;
    private TextView mTvMultiTime;
    private TextView mTvAllSelect;
    private TextView mTvSelected;
    private TextView mTvHint;
    private EditText mEtSearch;
    private View mLayoutSearchResult;
    private ListView mLvSearchResult;
    private TextView mTvSearchEmpty;
    private TextView mTvSearchMore;
    private ArrayAdapter<String> mSearchAdapter;
    /**
     * Holds the objects behind the search rows, in the same order as the adapter's strings, so a
     * tapped row's position picks its contact, employee, group or stranger. Both lists must always
     * be filled and cleared together.
     */
    private final List<Object> mSearchItems = new ArrayList<>();
    /**
     * Kept so updateConfirmView can rebuild the label with counts after the presenter has swapped
     * the text through setSueBtnText.
     */
    private int mSureTextId = R.string.sure;
    /**
     * Last flag from updateAllSelectView. It is sent back unchanged on the next all-select tap, so
     * the presenter decides between select and unselect.
     */
    private boolean mAllSelectGroup;
    /**
     * True only while setSearchKey writes the box. It stops the TextWatcher from starting a search
     * for text the code set itself.
     */
    private boolean mSettingSearchKey;
    /**
     * Created at most once by setNetBroadcastReceiver, and unregistered and nulled in onDestroy.
     */
    private BroadcastReceiver mNetReceiver;

    /**
     * The whole intent is later handed to ContactSelectorUtil.getPresenter in init, which builds
     * the presenter from it.
     */
    public static Intent creatIntent(Context context, int source, int maxCount) {
        Intent intent = new Intent(context, ContactSelectorActivity.class);
        intent.putExtra("SOURCE", source);
        intent.putExtra("MAX_CONTACT_COUNT", maxCount);
        return intent;
    }

    /**
     * Drops the picks (and the preset, undeletable picks) kept by the shared selection store.
     */
    public static void clearAllSelectedContacts() {
        SelectedContactsData.getInstance().clearSelectedDataCache();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_contact_selector);
    }

    @Override
    protected void findViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mTvMultiTime = (TextView) findViewById(R.id.tv_multi_time);
        mTvAllSelect = (TextView) findViewById(R.id.tv_all_select);
        mTvSelected = (TextView) findViewById(R.id.tv_selected);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mLayoutSearchResult = findViewById(R.id.layout_search_result);
        mLvSearchResult = (ListView) findViewById(R.id.lv_search_result);
        mTvSearchEmpty = (TextView) findViewById(R.id.tv_search_empty);
        mTvSearchMore = (TextView) findViewById(R.id.tv_search_more);

        // Goes through onBackPressed, so the title-bar back unwinds search and fragments exactly
        // like the system back.
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
        // These handlers check for a presenter because init may finish the activity without
        // creating one.
        mTvSure.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.multiSelectSure();
            }
        });
        mTvAllSelect.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onClickAllSelect(mAllSelectGroup);
            }
        });
        mTvSearchMore.setOnClickListener(v -> {
            if (mPresenter != null) {
                // The "more" button searches the current key with 1 as the second argument, while
                // typing always passes 0.
                mPresenter.search(getSearchKey(), 1);
            }
        });
        mSearchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        mLvSearchResult.setAdapter(mSearchAdapter);
        mLvSearchResult.setOnItemClickListener((parent, view, position, id) -> {
            // The bounds check guards against a click arriving after mSearchItems was cleared but
            // before the list redrew.
            if (mPresenter != null && position < mSearchItems.size()) {
                mPresenter.onClickItem(mSearchItems.get(position), position);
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
                if (mPresenter != null && !mSettingSearchKey) {
                    // The key is trimmed, so typing only spaces searches with an empty string.
                    mPresenter.search(s.toString().trim(), 0);
                }
            }
        });
    }

    @Override
    protected void init() {
        mPresenter = ContactSelectorUtil.getPresenter(getIntent(), this, this);
        if (mPresenter == null) {
            // an unknown SOURCE has no presenter: nothing can be picked
            finish();
            return;
        }
        mEtSearch.setHint(mPresenter.getSearchHint());
        // Permission is reported before start so the presenter knows at once whether it may read
        // the device contacts.
        mPresenter.setPermission(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED);
        // Shows the count of picks already in the shared store, such as preset ones, before the
        // presenter starts. An empty store gives a disabled plain label.
        updateConfirmView(SelectedContactsData.getInstance().getSelectSize(), mPresenter.getLimitCount());
        mPresenter.start();
        // The lists come from initFragment, which asks for them through addFragment, so
        // mCurrentFragment is null until then.
        mPresenter.initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onActivityResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed reply changes nothing, whatever the request was.
        if (mPresenter == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ENTERPRISE) {
            if (data != null) {
                mPresenter.resultFromEnterpriseActivity(data);
            }
        } else {
            // a group chat or a new group was chosen on the screen this one opened: the choice is
            // complete there
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: a nested search level (2 or more) steps back one level, then
        // an open result page is closed, then a pushed list is popped, and only then is the
        // activity left.
        if (mPresenter != null && mLayoutSearchResult.getVisibility() == View.VISIBLE
                && mPresenter.getSearchLevel() >= 2) {
            mPresenter.backSearch();
            return;
        }
        if (mLayoutSearchResult.getVisibility() == View.VISIBLE) {
            // setSearchKey suppresses the watcher, so clearing the box starts no search. The page
            // is then hidden directly with position 0.
            setSearchKey("");
            showSearchView(0, null, "", 0);
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The pop runs immediately so the lookup below already sees the restored fragment; a
            // deferred pop would still find the one being removed.
            getSupportFragmentManager().popBackStackImmediate();
            Fragment top = getSupportFragmentManager().findFragmentById(R.id.fl_selector_fragment);
            if (top instanceof ContactFragment) {
                mCurrentFragment = (ContactFragment) top;
            }
            if (mPresenter != null) {
                // The presenter's search mode follows the list that is now on top.
                mPresenter.resetSearchType();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mNetReceiver != null) {
            // Unregistered before the presenter is destroyed, so no late broadcast can call search
            // on it.
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // the picks are kept in a shared store: the next selector starts with only what its caller hands it
        clearAllSelectedContacts();
        super.onDestroy();
    }

    @Override
    public void updateSearchBar(List<BaseContact> selectedContacts, boolean headViewSelecteStare) {
        // With no picks the summary line is hidden, and its old text stays untouched.
        if (selectedContacts == null || selectedContacts.isEmpty()) {
            mTvSelected.setVisibility(View.GONE);
            return;
        }
        StringBuilder names = new StringBuilder();
        for (BaseContact contact : selectedContacts) {
            if (names.length() > 0) {
                names.append("、");
            }
            // Names are joined with "、", and the number stands in for a missing name. Example: Ann
            // and an unnamed 123 give "Ann、123".
            names.append(TextUtils.isEmpty(contact.getName()) ? contact.getNumber() : contact.getName());
        }
        mTvSelected.setText(getString(R.string.contact_selector_selected, names));
        mTvSelected.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateConfirmView(int selectedCount, int limitCount) {
        String sure = getString(mSureTextId);
        if (selectedCount > 0) {
            // Example: 3 picked with a limit of 9 gives "Sure(3/9)"; with limit 0 it gives
            // "Sure(3)"; with 0 picked it is the bare label.
            sure = limitCount > 0 ? sure + "(" + selectedCount + "/" + limitCount + ")" : sure + "(" + selectedCount + ")";
        }
        mTvSure.setText(sure);
        // With nothing picked the button is disabled and dimmed to 0.4 alpha.
        mTvSure.setEnabled(selectedCount > 0);
        mTvSure.setAlpha(selectedCount > 0 ? 1f : 0.4f);
    }

    @Override
    public LoaderManager getActivityLoaderManager() {
        return LoaderManager.getInstance(this);
    }

    @Override
    public void setAdapterData(List<AdapterData> adapterData, LinkedHashMap<String, Integer> firstLetterList) {
        if (mCurrentFragment != null) {
            // Data arriving before the first fragment exists is dropped, not queued.
            mCurrentFragment.setAdapterData(adapterData, firstLetterList);
        }
    }

    @Override
    public void setSueBtnText(int sureBtnTextId) {
        // An id of 0 keeps the current label and the remembered id.
        if (sureBtnTextId != 0) {
            mSureTextId = sureBtnTextId;
            mTvSure.setText(sureBtnTextId);
        }
    }

    @Override
    public void setTitleText(int titleTextId) {
        if (titleTextId != 0) {
            mTvTitle.setText(titleTextId);
        }
    }

    /**
     * The first argument is the visibility of the all-select button; the flag is what the
     * presenter gets back on the next tap (true: the group is all selected).
     */
    @Override
    public void updateAllSelectView(int selectedCount, boolean allSelectTextGroup) {
        mAllSelectGroup = allSelectTextGroup;
        // The first argument is passed straight to setVisibility, so it must be a View visibility
        // constant.
        mTvAllSelect.setVisibility(selectedCount);
        mTvAllSelect.setText(allSelectTextGroup ? R.string.contact_selector_all_unselect : R.string.contact_selector_all_select);
    }

    /**
     * Re-runs the search when the network comes back (team search needs it).
     */
    @Override
    public void setNetBroadcastReceiver() {
        // A second call would register a duplicate receiver, so it returns early.
        if (mNetReceiver != null) {
            return;
        }
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The connectivity broadcast arrives on every change, including losses. The search
                // is re-run each time, but only when the box holds a non-empty key.
                if (mPresenter != null && !TextUtils.isEmpty(getSearchKey())) {
                    mPresenter.search(getSearchKey(), 0);
                }
            }
        };
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void updateListSelectState(int position, boolean selected) {
        // The position and state are not used: the whole fragment refreshes. The isAdded check
        // skips a fragment that is not attached yet or that has been removed.
        if (mCurrentFragment != null && mCurrentFragment.isAdded()) {
            mCurrentFragment.updateSelectState();
        }
    }

    @Override
    public void heighlighIndexLavel(String letter) {
        if (mCurrentFragment != null) {
            mCurrentFragment.heighlighIndexLavel(letter);
        }
    }

    @Override
    public void hideLoadingView() {
        // getView is null before the fragment has created its view or after it has been torn down,
        // so the call is skipped then.
        if (mCurrentFragment != null && mCurrentFragment.getView() != null) {
            mCurrentFragment.hideLoadingView();
        }
    }

    @Override
    public void showLoadingView() {
        if (mCurrentFragment != null && mCurrentFragment.getView() != null) {
            mCurrentFragment.showLoadingView();
        }
    }

    /**
     * Shows the list the presenter asked for ("local", "label", "recent", "group_member"). A second
     * list goes on the back stack, so back returns to the first.
     */
    @Override
    public void addFragment(String hint) {
        ContactFragment fragment = ContactFragment.newInstance(mPresenter, hint);
        Bundle args = new Bundle();
        args.putBoolean(ContactFragment.DELAY_GET_DATA_KEY, false);
        // Both flags are copied from the launch intent into the fragment and default to false when
        // absent.
        args.putBoolean("GROUP_OWNER", getIntent().getBooleanExtra("GROUP_OWNER", false));
        args.putBoolean("isEpGroup", getIntent().getBooleanExtra("isEpGroup", false));
        fragment.setArguments(args);
        // The first list is not put on the back stack, so back from it falls through to leaving
        // the activity.
        boolean first = mCurrentFragment == null;
        mCurrentFragment = fragment;
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_selector_fragment, fragment, hint);
        if (!first) {
            transaction.addToBackStack(hint);
        }
        // The commit may run after state has been saved without throwing; such a change is not
        // kept if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setSearchResultShowMore(boolean show) {
        mTvSearchMore.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getSearchKey() {
        return mEtSearch.getText().toString().trim();
    }

    @Override
    public void setSearchKey(String searchKey) {
        // The guard brackets setText because the watcher fires synchronously during it.
        mSettingSearchKey = true;
        mEtSearch.setText(searchKey);
        // Moves the cursor to the end of the new text.
        mEtSearch.setSelection(mEtSearch.getText().length());
        mSettingSearchKey = false;
    }

    /**
     * searchPosition 0 hides the results, 1 shows the (still empty) result page, 2 fills it:
     * contacts, colleagues, group chats and the typed number as a stranger.
     */
    @Override
    public void showSearchView(int searchPosition, SearchResult result, String newText, int type) {
        // Position 0 hides the page and empties both the row list and mSearchItems.
        if (searchPosition == 0) {
            mLayoutSearchResult.setVisibility(View.GONE);
            mSearchItems.clear();
            mSearchAdapter.clear();
            return;
        }
        mLayoutSearchResult.setVisibility(View.VISIBLE);
        mSearchItems.clear();
        List<String> rows = new ArrayList<>();
        // Rows are added in a fixed order: contacts, colleagues, groups, then the stranger.
        // Example: two contacts and one group give rows 0 and 1 as contacts and row 2 as the
        // group, matching mSearchItems.
        if (searchPosition == 2 && result != null) {
            if (result.getContactSearchList() != null) {
                for (int i = 0; i < result.getContactSearchList().size(); i++) {
                    SimpleContact contact = result.getContactSearchList().get(i);
                    mSearchItems.add(contact);
                    rows.add(contact.getName() + "  " + contact.getNumber());
                }
            }
            if (result.getEmployeeList() != null) {
                for (Employee employee : result.getEmployeeList()) {
                    mSearchItems.add(employee);
                    rows.add(employee.getName() + "  " + employee.getRegMobile());
                }
            }
            if (result.getGroupSearchList() != null) {
                for (GroupInfo groupInfo : result.getGroupSearchList()) {
                    mSearchItems.add(groupInfo);
                    rows.add(groupInfo.getPerson());
                }
            }
            if (result.getStrangerContact() != null) {
                SimpleContact stranger = result.getStrangerContact();
                mSearchItems.add(stranger);
                rows.add(stranger.getNumber());
            }
        }
        mSearchAdapter.clear();
        mSearchAdapter.addAll(rows);
        mSearchAdapter.notifyDataSetChanged();
        // The empty line reads "searching" on page 1 and "no result" on page 2, and shows only
        // when there are no rows.
        mTvSearchEmpty.setText(searchPosition == 1 ? R.string.contact_selector_searching : R.string.contact_selector_no_result);
        mTvSearchEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNonProgressiveGroupHintView(String title, String hint) {
        // Title and hint are joined on two lines when both are set. Either one alone is shown by
        // itself, and when both are empty the view is hidden.
        String text = TextUtils.isEmpty(title) ? hint : (TextUtils.isEmpty(hint) ? title : title + "\n" + hint);
        mTvHint.setText(text);
        mTvHint.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMultiCallTimeHintView() {
        mTvMultiTime.setVisibility(View.VISIBLE);
    }

    /**
     * Data-package notice before a multiparty video call; continuing places the call.
     */
    @Override
    public void show10GPopWindowForMutilVideoCall(final ArrayList<String> mList, int callType, String message) {
        new AlertDialog.Builder(this)
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.contact_detail_10g_tip) : message)
                .setNegativeButton(R.string.contact_dialog_cancel, null)
                .setPositiveButton(R.string.contact_detail_10g_continue, (dialog, which) -> {
                    // Continuing places the call for the whole list with 0 as the last argument
                    // and closes the selector. Cancel only closes the dialog.
                    CallRecordsUtils.multiVideoCallWithoutCheckLoginState(ContactSelectorActivity.this, mList, 0);
                    finish();
                })
                .show();
    }

    /**
     * Data-package notice before a one-to-one video call to the picked number.
     */
    @Override
    public void show10GPopWindoForVC(final String recentTip, final String serviceTip) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.contact_detail_10g_tip)
                .setNegativeButton(R.string.contact_dialog_cancel, null)
                .setPositiveButton(R.string.contact_detail_10g_continue, (dialog, which) -> {
                    // The picked number is made dialable with a country code before the call.
                    // Continuing also finishes the selector.
                    CallRecordsUtils.voiceCall(ContactSelectorActivity.this,
                            NumberUtils.getDialablePhoneWithCountryCode(recentTip), true, serviceTip);
                    finish();
                })
                .show();
    }

    /**
     * My card before it is sent to the picked contact: phone always, company, title and email as
     * ticked; sending goes through the share-my-card presenter.
     */
    @Override
    public void showVcardExportDialog(final String[] groupName, final RawContact contact, String con) {
        // Maps card field keys to ticks. The phone key is always true; company, title and email
        // are only present, and start false, when they have a value.
        final Map<String, Boolean> mapCheck = new HashMap<>();
        final SendCradDialog dialog = new SendCradDialog(this);
        dialog.getWindow().setWindowAnimations(R.style.sendCradSytl);
        dialog.setSendCradInterface(new SendCradDialog.SendCradInterface() {
            @Override
            public void sendCrad() {
                // Only a ShareMyCardPresenter sends the card. Under any other presenter, send just
                // closes the dialog.
                if (mPresenter instanceof ShareMyCardPresenter) {
                    ((ShareMyCardPresenter) mPresenter).submitVcard(contact, mapCheck);
                }
                dialog.dismiss();
            }

            @Override
            public void cancleSend() {
                dialog.dismiss();
            }

            @Override
            public void companySelect() {
                dialog.setCompanyImage(toggle(mapCheck, VcardContactUtils.card_fields[1]));
            }

            @Override
            public void positionSelect() {
                dialog.setPositionImage(toggle(mapCheck, VcardContactUtils.card_fields[2]));
            }

            @Override
            public void emailSelect() {
                dialog.setEmailImage(toggle(mapCheck, VcardContactUtils.card_fields[3]));
            }
        });
        dialog.setNameText(contact.getStructuredName().getDisplayName());
        // At most four entries are read. Index 0 is the phone; 1, 2 and 3 are company, title and
        // email. Example: ["p", "", "t"] ticks the phone, leaves company out and adds title as
        // false.
        for (int i = 0; i < groupName.length && i < 4; i++) {
            if (i == 0) {
                mapCheck.put(VcardContactUtils.card_fields[0], true);
                dialog.setHeadImge(groupName[0]);
                dialog.setPhoneText(groupName[0]);
            } else if (!TextUtils.isEmpty(groupName[i])) {
                mapCheck.put(VcardContactUtils.card_fields[i], false);
                if (i == 1) {
                    dialog.setCompanyText(groupName[i]);
                } else if (i == 2) {
                    dialog.setPositionText(groupName[i]);
                } else {
                    dialog.setemailText(groupName[i]);
                }
            }
        }
        dialog.show();
    }

    private static boolean toggle(Map<String, Boolean> mapCheck, String key) {
        Boolean checked = mapCheck.get(key);
        // a field without a value stays unticked
        checked = checked != null && !checked;
        // The new value is stored and returned, so the map and the dialog's tick image stay in
        // step: false becomes true and true becomes false.
        mapCheck.put(key, checked);
        return checked;
    }

    @Override
    public void setMultiTime(boolean show) {
        mTvMultiTime.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showToast(int textId) {
        Toast.makeText(this, textId, Toast.LENGTH_SHORT).show();
    }
}
