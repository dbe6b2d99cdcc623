/*
 * init merges the two launch shapes into one name and one phone list, then shows the name for
 * editing and the member count. Pressing create checks that neither is empty and packs the numbers
 * into one semicolon-ended string. It sends the request through IPCUtils and closes with RESULT_OK
 * at once, without waiting for the service's reply.
 */
package com.galratec.module_message.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.galratec.module_message.R;
import com.ixvono.business.aidl.SendServiceMsg;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names and creates a group chat with the chosen numbers: GroupUtils.enterEditGroupPageSing passes
 * "group_name" and "phones"; the contact selector (getIntentToActivity type 3) passes "names" and
 * "nums". Creating hands action 82 (GROUP_CHAT_ESTABLISH_MESSAGE_SESSION) to the business service,
 * whose reply (83/84) is matched by the USER_ID cookie.
 */
public class EditGroupPageActivity extends BaseActivity {

    public static final String KEY_GROUP_NAME = "group_name";
    public static final String KEY_PHONES = "phones";
    public static final String KEY_NAMES = "names";
    public static final String KEY_NUMS = "nums";

    static final int ACTION_CREATE_GROUP = 82;
    /**
     * Shared by every instance in the process, so each request gets a distinct USER_ID; the first
     * one sent is 5001 because incrementAndGet adds before it returns.
     */
    private static final AtomicInteger sCookie = new AtomicInteger(5000);

    private EditText mEtGroupName;
    private TextView mTvMembers;
    private ArrayList<String> mPhones;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_edit_group_page);
    }

    @Override
    protected void findViews() {
        mEtGroupName = (EditText) findViewById(R.id.et_group_name);
        mTvMembers = (TextView) findViewById(R.id.tv_group_members);
        findViewById(R.id.btn_create_group).setOnClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init() {
        String name = getIntent().getStringExtra(KEY_GROUP_NAME);
        // group_name wins; names is read only when group_name is absent.
        if (name == null) {
            name = getIntent().getStringExtra(KEY_NAMES);
        }
        mPhones = getIntent().getStringArrayListExtra(KEY_PHONES);
        // nums arrives as a Serializable, so it is type-checked before the unchecked cast.
        if (mPhones == null && getIntent().getSerializableExtra(KEY_NUMS) instanceof ArrayList) {
            mPhones = (ArrayList<String>) getIntent().getSerializableExtra(KEY_NUMS);
        }
        // With neither extra the list is empty, so createGroup stops at the no-member toast
        // instead of failing on null.
        if (mPhones == null) {
            mPhones = new ArrayList<>();
        }
        mEtGroupName.setText(name);
        // The count is the number of phones, so three numbers show 3.
        mTvMembers.setText(getString(R.string.edit_group_page_members, mPhones.size()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_create_group) {
            createGroup();
        }
    }

    private void createGroup() {
        // Trimmed, so a name made only of spaces counts as empty.
        String name = mEtGroupName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.edit_group_page_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mPhones.isEmpty()) {
            Toast.makeText(this, R.string.edit_group_page_no_member, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every number is followed by a semicolon, the last one included: ["a", "b"] becomes
        // "a;b;".
        StringBuilder parts = new StringBuilder();
        for (String phone : mPhones) {
            parts.append(phone).append(';');
        }
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = ACTION_CREATE_GROUP;
        msg.bundle.putInt("USER_ID", sCookie.incrementAndGet());
        msg.bundle.putString("GROPU_CHAT_SUBJECT", name);
        msg.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", parts.toString());
        IPCUtils.getInstance().send(msg);
        // RESULT_OK only means the request was handed off; whether the group was created comes
        // later in the 83/84 reply, which this screen does not handle.
        setResult(RESULT_OK);
        finish();
    }
}
