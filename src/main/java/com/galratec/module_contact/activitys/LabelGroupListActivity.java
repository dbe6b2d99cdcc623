/*
 * Shows the phone's contact label groups in a list that reloads on every resume, and lets the user
 * add a label through a name dialog. Tapping a label loads its members in openGroup, which either
 * sends at once or lists the members in a dialog whose positive button sends. Both paths end in
 * sendToGroup, each with its own from value. mFromWhere, read once in init, picks the path.
 */
package com.galratec.module_contact.activitys;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.cap.ChinasoftInterface;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.group.data.GroupKind;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.fendarel.constvalue.ContactModuleConst;
import com.galratec.module_contact.R;
import com.galratec.module_contact.adapter.LabelGroupListAdapter;
import com.ixvono.common.utils.LogF;

/**
 * The label (tag) groups of the phone contacts, "new group" first. A group's members can be
 * messaged at once (one member: a single chat, several: the group-send screen). Extra
 * "FROM_WHERE_KEY": 1 (LabelGroupListActivityConst.FROM_GROUP_SEND_MSG) sends on tap, from the
 * message page; other values show the members first, from the contacts page.
 */
public class LabelGroupListActivity extends BaseActivity {

    private static final String TAG = "LabelGroupListActivity";
    public static final String FROM_WHERE_KEY = "FROM_WHERE_KEY";

    private LabelGroupListAdapter mAdapter;
    /**
     * Read from FROM_WHERE_KEY with a default of 0, so a missing extra shows the members first.
     */
    private int mFromWhere;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_label_group_list);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LabelGroupListAdapter(this);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Position 0 is the adapter's create row, not a group, so it opens the name dialog;
            // any other position is used only if its item really is a GroupKind.
            if (position == 0) {
                showCreateDialog();
            } else {
                Object item = mAdapter.getItem(position);
                if (item instanceof GroupKind) {
                    openGroup((GroupKind) item);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        mFromWhere = getIntent().getIntExtra(FROM_WHERE_KEY, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also picks up labels created in the dialog or changed while the screen
        // was hidden.
        refresh();
    }

    private void refresh() {
        // The whole adapter data set is replaced on each call; nothing is merged.
        mAdapter.changeDataSet(GroupUtils.getGroupList(this, true));
    }

    private void openGroup(final GroupKind group) {
        final ContactList members = GroupUtils.getContactsByLabelId(this, (int) group.getGroupId());
        // A null or empty member list stops here with a toast, so sendToGroup never receives an
        // empty list.
        if (members == null || members.size() == 0) {
            Toast.makeText(this, R.string.label_group_no_member_cannot_select, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mFromWhere == ContactModuleConst.LabelGroupListActivityConst.FROM_GROUP_SEND_MSG) {
            // From the message page the members are not shown, and the send goes out with from
            // value 0.
            sendToGroup(group, members, 0);
            return;
        }
        String[] names = new String[members.size()];
        for (int i = 0; i < members.size(); i++) {
            // A member with no name shows its number instead, so every row is readable.
            names[i] = TextUtils.isEmpty(members.get(i).getName()) ? members.get(i).getNumber() : members.get(i).getName();
        }
        // The names list is only for display, since its items get no click handler; only the
        // positive button sends, with from value 1.
        new AlertDialog.Builder(this)
                .setTitle(group.getName())
                .setItems(names, null)
                .setNegativeButton(R.string.contact_dialog_cancel, null)
                .setPositiveButton(R.string.label_group_send_msg, (dialog, which) -> sendToGroup(group, members, 1))
                .show();
    }

    /** from: 0 message page, 1 contacts page (for the analytics of the send). */
    private void sendToGroup(GroupKind group, ContactList members, int from) {
        // The group id is narrowed to int here, as in openGroup's member lookup.
        ChinasoftInterface.getInstance().sendMsgByGroup(this, (int) group.getGroupId(), group.getName(), members, from);
    }

    private void showCreateDialog() {
        final EditText editText = new EditText(this);
        editText.setHint(R.string.label_group_name_hint);
        editText.setSingleLine(true);
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_group_create_group)
                .setView(editText)
                .setNegativeButton(R.string.contact_dialog_cancel, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    String name = editText.getText().toString().trim();
                    // A blank or all-space name saves nothing and only shows a toast; the dialog
                    // still closes, because AlertDialog buttons dismiss it.
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(this, R.string.label_group_empty_name, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    createGroup(name);
                    // Runs even when createGroup failed and showed its toast, and then simply
                    // reloads the unchanged list.
                    refresh();
                })
                .show();
    }

    /** A new label is a row of the system contact groups. */
    private void createGroup(String name) {
        // Any exception from the insert, for example a SecurityException when the contacts
        // permission is missing, is logged and shown as the permission toast instead of crashing.
        try {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Groups.TITLE, name);
            getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);
        } catch (Exception e) {
            LogF.e(TAG, "createGroup", e);
            Toast.makeText(this, R.string.contact_permission_not_open, Toast.LENGTH_SHORT).show();
        }
    }
}
