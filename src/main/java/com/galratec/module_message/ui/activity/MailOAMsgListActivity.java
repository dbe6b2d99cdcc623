/*
 * Lists OA mail conversations from the MailOAConversation table through ConvCursorListActivity,
 * newest date first. The list is limited to one account when an address extra is given and covers
 * all accounts otherwise. A row shows the person, or failing that the send address, with the body
 * and date. A tap reads the row into a Conversation and opens MailOASummaryActivity with it.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.galratec.module_message.R;
import com.galratec.module_message.utils.MessageCursorLoader;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.provider.Conversations;

/**
 * The OA mail conversations of one OA account (address), newest first; a tap opens the summary of
 * that conversation.
 */
public class MailOAMsgListActivity extends ConvCursorListActivity {

    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_BOX_TYPE = "box_type";
    public static final String EXTRA_POSITION = "position";

    public static Intent getIntent(Context context, String address, int boxType, int position) {
        Intent intent = new Intent(context, MailOAMsgListActivity.class);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_BOX_TYPE, boxType);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    public static void startActivity(Context context, String address, int boxType, int position) {
        Intent intent = getIntent(context, address, boxType, position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected CharSequence getScreenTitle() {
        String address = getIntent().getStringExtra(EXTRA_ADDRESS);
        // The title is the account address, or the general OA label when none was passed.
        return TextUtils.isEmpty(address) ? getString(R.string.oa_message) : address;
    }

    @Override
    protected void startLoading() {
        String address = getIntent().getStringExtra(EXTRA_ADDRESS);
        // An empty or missing address drops the filter, so every account's conversations are
        // shown; otherwise the address is passed as a bound argument to "address = ?".
        if (TextUtils.isEmpty(address)) {
            loadRows(Conversations.MailOAConversation.CONTENT_URI, null, null, "date DESC");
        } else {
            loadRows(Conversations.MailOAConversation.CONTENT_URI, "address = ?", new String[]{address}, "date DESC");
        }
    }

    @Override
    protected String getRowTitle(Cursor cursor) {
        String person = getString(cursor, "person");
        return TextUtils.isEmpty(person) ? getString(cursor, "send_address") : person;
    }

    @Override
    protected String getRowBody(Cursor cursor) {
        return getString(cursor, "body");
    }

    @Override
    protected long getRowDate(Cursor cursor) {
        return getLong(cursor, "date");
    }

    @Override
    protected void onRowClick(Cursor cursor) {
        // Reads the cursor's current row into a Conversation, whose person, address, body and date
        // become the summary's extras.
        Conversation conversation = MessageCursorLoader.getValueFromCursor(cursor, Conversation.class, false);
        MailOASummaryActivity.startMailOASummaryActivity(this, conversation);
    }
}
