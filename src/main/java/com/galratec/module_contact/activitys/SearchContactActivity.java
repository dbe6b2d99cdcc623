/*
 * Lets the user filter one group chat's members by a piece of name or number as they type, and
 * opens the detail of a tapped member. init reads the group id from the launch extras, and every
 * text change runs search. search queries the group-member provider and rebuilds two lists in the
 * same order: mMembers holds the contacts and the adapter holds their display strings. Because the
 * order matches, a clicked row's position indexes straight into mMembers.
 */
package com.galratec.module_contact.activitys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_contact.R;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the members of one group chat by name or number; a hit opens the member's detail.
 * Extras (see ContactModule.newSearchActivityForGroupMember): "group_name" is the server group id,
 * "group_card" the group's display name, "isEPgroup" whether it is a team group.
 */
public class SearchContactActivity extends BaseActivity {

    private static final String TAG = "SearchContactActivity";
    public static final String KEY_GROUP_ID = "group_name";
    public static final String KEY_GROUP_NAME = "group_card";
    public static final String KEY_IS_EP_GROUP = "isEPgroup";

    private String mGroupId;
    private EditText mEtSearch;
    private TextView mTvEmpty;
    private ArrayAdapter<String> mAdapter;
    /**
     * Same order as the adapter rows and rebuilt on every search, so a row position is also an
     * index here.
     */
    private final List<SimpleContact> mMembers = new ArrayList<>();

    /**
     * The caller's bundle becomes the extras unchanged, so it must carry the KEY_ constants above;
     * without KEY_GROUP_ID every search returns nothing.
     */
    public static void newSearchActivityForGroupMember(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, SearchContactActivity.class);
        intent.putExtras(bundle);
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
        ListView listView = (ListView) findViewById(R.id.lv_search_result);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Guards a click position beyond mMembers, which can only match the adapter when both
            // were rebuilt by the same search.
            if (position < mMembers.size()) {
                ContactDetailActivity.show(this, mMembers.get(position), 0);
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so spaces alone never query; typing "  " becomes "" and clears the list.
                search(s.toString().trim());
            }
        });
    }

    @Override
    protected void init() {
        // Read in init, which runs after findViews; a missing extra leaves it null, and search
        // then skips the query.
        mGroupId = getIntent().getStringExtra(KEY_GROUP_ID);
        mEtSearch.setHint(R.string.search_group_people);
    }

    private void search(String key) {
        mMembers.clear();
        List<String> rows = new ArrayList<>();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(mGroupId)) {
            // The key "138" becomes "%138%", matching anywhere in person or address; the key is a
            // bound argument, but a typed % or _ still acts as a LIKE wildcard.
            String like = "%" + key + "%";
            // try-with-resources closes the cursor even when reading fails; any exception is
            // logged and leaves the rows gathered so far.
            try (Cursor cursor = getContentResolver().query(Conversations.GroupMember.CONTENT_URI,
                    new String[]{"address", "person"}, "group_id=? AND (person LIKE ? OR address LIKE ?)",
                    new String[]{mGroupId, like, like}, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        SimpleContact member = new SimpleContact();
                        member.setNumber(cursor.getString(0));
                        member.setName(cursor.getString(1));
                        mMembers.add(member);
                        // A member named "Ann" with number "13800" shows as "Ann  13800"; with no
                        // name only the number shows.
                        rows.add((TextUtils.isEmpty(member.getName()) ? "" : member.getName() + "  ") + member.getNumber());
                    }
                }
            } catch (Exception e) {
                LogF.e(TAG, "search group members", e);
            }
        }
        // Replaces the whole list each time, including with nothing when the key or group id is
        // empty.
        mAdapter.clear();
        mAdapter.addAll(rows);
        mAdapter.notifyDataSetChanged();
        // The empty notice shows only when a non-empty key found nothing; clearing the box hides
        // it.
        mTvEmpty.setVisibility(!TextUtils.isEmpty(key) && rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
