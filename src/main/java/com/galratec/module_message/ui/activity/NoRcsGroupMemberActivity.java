/*
 * Lets the user pick a phone contact and texts that number an invitation to the group named in the
 * intent. onCreate fills the title and the invitation text from the group name, and the start
 * button opens the system phone picker. onActivityResult reads the picked number through
 * readNumber, sends the same invitation text by SMS, then shows a toast naming the number.
 */
package com.galratec.module_message.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.R;
import com.galratec.module_message.utils.SmsSender;

/**
 * Brings people without enhanced messaging into a group chat: a contact picked here gets an SMS
 * invitation naming the group.
 */
public class NoRcsGroupMemberActivity extends AppCompatActivity {

    public static final String GROUPID = "group_id";
    public static final String GROUPURI = "group_uri";
    public static final String GROUPNAME = "group_name";
    /**
     * Request code checked in onActivityResult, so results from other launches are ignored.
     */
    private static final int PICK_CONTACT = 1;

    /**
     * Read once in onCreate and reused both for the on-screen text and for the SMS body.
     */
    private String mGroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_rcs_group_member);
        mGroupName = getIntent().getStringExtra(GROUPNAME);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(mGroupName);
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.no_rcs_member_invite, mGroupName));
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(pick, PICK_CONTACT);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request, a cancelled picker or a result without a data URI sends nothing and
        // shows no toast.
        if (requestCode != PICK_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String number = readNumber(data.getData());
        // No number comes back when the picked row is missing, so the user gets no message in that
        // case.
        if (number == null) {
            return;
        }
        // The SMS body is built from the same resource and group name as the tv_content text, so
        // the invitation sent matches what the screen shows.
        SmsSender.sendSms(this, number, getString(R.string.no_rcs_member_invite, mGroupName));
        BaseToast.show(this, getString(R.string.no_rcs_member_invited, number));
    }

    private String readNumber(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            // Returns the first row's NUMBER column, or null when the query gives no cursor or no
            // rows. Try-with-resources closes the cursor and skips closing a null one.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
