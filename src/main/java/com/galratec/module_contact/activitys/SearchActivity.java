/*
 * Search screen that turns each keystroke into a presenter query and shows the answers as one flat
 * text list. The static start methods choose which result kinds are searched by putting a bitmask
 * of PresenterSearchAll flags in the intent, and init reads that mask to build the presenter. The
 * presenter answers through refresh, which replaces the list, and refreshEmploy, which appends a
 * page of colleagues. A tapped row hands its model object back to the presenter together with the
 * current keyword.
 */
package com.galratec.module_contact.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.SearchContract;
import com.galratec.module_contact.presenters.SearchPresent;
import com.galratec.module_contact.presenters.contactselector.PresenterSearchAll;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.ConvSearch;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.OAList;
import com.ixvono.business.model.PlatformInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Global search of the contacts tab: local contacts, colleagues (paged), group chats, messages, OA
 * functions and public accounts; a hit opens its chat, list or detail through {@link SearchPresent}.
 * Variants search only group chats or only contacts.
 */
public class SearchActivity extends BaseActivity implements SearchContract.IView {

    private static final String EXTRA_HINT = "search_hint";
    private static final String EXTRA_TYPE = "search_type";
    /** Where the search was opened from, as SearchPresent counts it (1: contacts tab). */
    private static final int FROM_CONTACTS = 1;

    /**
     * Bitmask in which each PresenterSearchAll flag turns on one result kind; TYPE_CONTACT, for
     * instance, searches local contacts and colleagues but no chats.
     */
    public static final int TYPE_ALL = PresenterSearchAll.SEARCH_CONTACT | PresenterSearchAll.SEARCH_GROUP
            | PresenterSearchAll.SEARCH_CONV | PresenterSearchAll.SEARCH_FEATURE | PresenterSearchAll.SEARCH_PLATFORM
            | PresenterSearchAll.SEARCH_ENTERPRISE;
    public static final int TYPE_GROUP_CHAT = PresenterSearchAll.SEARCH_GROUP;
    public static final int TYPE_CONTACT = PresenterSearchAll.SEARCH_CONTACT | PresenterSearchAll.SEARCH_ENTERPRISE;

    private SearchContract.IPresenter mPresenter;
    private EditText mEtSearch;
    private TextView mTvEmpty;
    private TextView mTvMore;
    private ArrayAdapter<String> mAdapter;
    /**
     * Parallel to mRows: list position i shows mRows[i], and a tap sends mItems[i]. Apart from the
     * clears, add is the only writer, so both lists always have the same length.
     */
    private final List<Object> mItems = new ArrayList<>();
    private final List<String> mRows = new ArrayList<>();
    /**
     * Keyword of the latest text change. It is used to drop answers for older keywords and to ask
     * for more colleagues, and it starts empty.
     */
    private String mKeyword = "";

    public static void start(Context context) {
        // A null hint falls back to the default search hint in init.
        start(context, null);
    }

    public static void start(Context context, String hint) {
        // Only this entry point passes a hint; the other start methods leave it unset and get the
        // default.
        Intent intent = createIntent(context, TYPE_ALL);
        intent.putExtra(EXTRA_HINT, hint);
        launch(context, intent);
    }

    public static void startSearchGroupChat(Context context) {
        launch(context, createIntent(context, TYPE_GROUP_CHAT));
    }

    public static void startSearchContact(Context context) {
        launch(context, getSearchContactIntent(context));
    }

    public static Intent getSearchContactIntent(Context context) {
        return createIntent(context, TYPE_CONTACT);
    }

    private static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    private static void launch(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_contact_search);
    }

    @Override
    protected void findViews() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvEmpty = (TextView) findViewById(R.id.tv_search_empty);
        mTvMore = (TextView) findViewById(R.id.tv_search_more);
        ListView listView = (ListView) findViewById(R.id.lv_search_result);
        // The adapter wraps mRows itself, so changing that list and then calling
        // notifyDataSetChanged is enough to redraw.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRows);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Guards against a position that has no model object.
            if (position < mItems.size()) {
                mPresenter.itemClick(mItems.get(position), mKeyword);
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        mTvMore.setOnClickListener(v -> mPresenter.searchMore(mKeyword));
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change searches at once, with no delay between keystrokes, after leading
                // and trailing spaces are dropped.
                search(s.toString().trim());
            }
        });
    }

    @Override
    protected void init() {
        // Without a type extra, the full TYPE_ALL search runs.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_ALL);
        String hint = getIntent().getStringExtra(EXTRA_HINT);
        mEtSearch.setHint(TextUtils.isEmpty(hint) ? getString(R.string.contact_search_hint) : hint);
        mPresenter = new SearchPresent(this, this, type, FROM_CONTACTS);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.release();
        }
        super.onDestroy();
    }

    private void search(String keyword) {
        mKeyword = keyword;
        // Hidden for every new keyword; only refreshEmploy shows it again.
        mTvMore.setVisibility(View.GONE);
        // An empty keyword clears the list locally without calling the presenter, and the empty
        // text stays hidden because nothing was searched. mKeyword is now empty, so late answers
        // for the previous keyword are dropped.
        if (TextUtils.isEmpty(keyword)) {
            mItems.clear();
            mRows.clear();
            mAdapter.notifyDataSetChanged();
            mTvEmpty.setVisibility(View.GONE);
            return;
        }
        mPresenter.search(keyword);
    }

    @Override
    public void refresh(SearchResult result, String keyWord) {
        // a slower answer for an older key is dropped
        if (!TextUtils.equals(keyWord, mKeyword)) {
            return;
        }
        // A full answer replaces everything, including colleague pages added earlier by
        // refreshEmploy.
        mItems.clear();
        mRows.clear();
        // Sections are added in a fixed order: contacts, the stranger entry, colleagues, groups,
        // messages, OA functions, then public accounts. List positions follow that order, so 2
        // contacts, no stranger and 1 group put the group at position 2.
        if (result != null) {
            if (result.getContactSearchList() != null) {
                for (int i = 0; i < result.getContactSearchList().size(); i++) {
                    SimpleContact contact = result.getContactSearchList().get(i);
                    add(contact, contact.getName() + "  " + contact.getNumber());
                }
            }
            if (result.getStrangerContact() != null) {
                // The stranger entry shows only its number.
                add(result.getStrangerContact(), result.getStrangerContact().getNumber());
            }
            if (result.getEmployeeList() != null) {
                for (Employee employee : result.getEmployeeList()) {
                    add(employee, employee.getName() + "  " + employee.getRegMobile());
                }
            }
            if (result.getGroupSearchList() != null) {
                for (GroupInfo group : result.getGroupSearchList()) {
                    add(group, group.getPerson());
                }
            }
            if (result.getConvSearchList() != null) {
                for (ConvSearch conv : result.getConvSearchList()) {
                    // A message with no person falls back to its address, and the message text
                    // follows after two spaces.
                    add(conv, (TextUtils.isEmpty(conv.getPerson()) ? conv.address : conv.getPerson()) + "  " + conv.body);
                }
            }
            if (result.getFunctionList() != null) {
                for (OAList oa : result.getFunctionList()) {
                    add(oa, oa.getName());
                }
            }
            if (result.getPlatformInfos() != null) {
                for (PlatformInfo platform : result.getPlatformInfos()) {
                    add(platform, platform.getName());
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void add(Object item, String row) {
        mItems.add(item);
        // A null label becomes an empty row, so the adapter never receives null.
        mRows.add(row == null ? "" : row);
    }

    /**
     * One page of colleagues; restCount above 0 offers "more".
     */
    @Override
    public void refreshEmploy(List<Employee> employeeList, String keyWord, int restCount) {
        // Same stale-keyword check as refresh.
        if (!TextUtils.equals(keyWord, mKeyword)) {
            return;
        }
        // Appends after what is already shown, without clearing, so pages build up. For example, 5
        // rows plus a page of 20 colleagues gives 25 rows, and a restCount of 12 keeps "more"
        // visible.
        if (employeeList != null) {
            for (Employee employee : employeeList) {
                add(employee, employee.getName() + "  " + employee.getRegMobile());
            }
            mAdapter.notifyDataSetChanged();
        }
        mTvEmpty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
        // A restCount of 0 or less hides "more"; tapping it asks the presenter for the next page
        // of the current keyword.
        mTvMore.setVisibility(restCount > 0 ? View.VISIBLE : View.GONE);
    }
}
