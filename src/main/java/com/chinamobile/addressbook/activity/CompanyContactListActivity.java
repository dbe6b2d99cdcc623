package com.chinamobile.addressbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.addressbook.adapter.ContactUsersAdapter;
import com.chinamobile.addressbook.adapter.MeetChooseMemberAdapter;
import com.chinamobile.email.account.ContactListHolder;
import com.chinamobile.todoview.activity.BaseActivity;
import com.chinamobile.todoview.bean.UserInfo;
import com.galratec.module_contact.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Company address book for mail and to-do: picks people (extra "users", a list of UserInfo; "mode"
 * 3 or 8 lets them be ticked; "meeting" true shows a meeting member's phone choices). The picks
 * are the shared ContactListHolder.selectedUsers; "sure" closes with RESULT_OK.
 */
public class CompanyContactListActivity extends BaseActivity {

    public static final String EXTRA_USERS = "users";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_MEETING = "meeting";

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
        List<UserInfo> users = new ArrayList<>();
        Serializable extra = getIntent().getSerializableExtra(EXTRA_USERS);
        if (extra instanceof List) {
            users.addAll((List<UserInfo>) extra);
        }
        ListView listView = (ListView) findViewById(R.id.lv_users);
        if (getIntent().getBooleanExtra(EXTRA_MEETING, false)) {
            listView.setAdapter(new MeetChooseMemberAdapter(this, users));
        } else {
            listView.setAdapter(new ContactUsersAdapter(this, users, getIntent().getIntExtra(EXTRA_MODE, 3)));
        }
        onSelectionChanged();
    }

    /** Called by the adapters when a person is ticked or unticked. */
    public void onSelectionChanged() {
        int count = ContactListHolder.selectedUsers.size();
        mTvSure.setText(getString(R.string.addressbook_pick_sure, count));
        mTvSure.setEnabled(count > 0);
    }
}
