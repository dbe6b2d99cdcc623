package com.chinamobile.addressbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.addressbook.adapter.GroupMemberAdapter;
import com.chinamobile.email.account.ContactListHolder;
import com.chinamobile.todoview.activity.BaseActivity;
import com.chinamobile.todoview.bean.UserInfo;
import com.galratec.module_contact.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the members of a new mail / to-do group from the people given as extra "members" (a list
 * of UserInfo; "mode" as GroupMemberAdapter reads it). The picks are the shared
 * ContactListHolder.selectedUsers; "sure" closes with RESULT_OK.
 */
public class CreateNewGroupMemberActivity extends BaseActivity {

    public static final String EXTRA_MEMBERS = "members";
    public static final String EXTRA_MODE = "mode";

    private TextView mTvSure;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressbook_pick);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        mTvSure.setOnClickListener(v -> {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        });
        ArrayList<UserInfo> members = new ArrayList<>();
        Serializable extra = getIntent().getSerializableExtra(EXTRA_MEMBERS);
        if (extra instanceof List) {
            members.addAll((List<UserInfo>) extra);
        }
        ListView listView = (ListView) findViewById(R.id.lv_users);
        listView.setAdapter(new GroupMemberAdapter(this, members, getIntent().getIntExtra(EXTRA_MODE, 0)));
        onSelectionChanged();
    }

    /** Called by the adapters when a member is ticked or unticked. */
    public void onSelectionChanged() {
        int count = ContactListHolder.selectedUsers.size();
        mTvSure.setText(getString(R.string.addressbook_pick_sure, count));
        mTvSure.setEnabled(count > 0);
    }
}
