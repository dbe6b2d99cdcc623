/*
 * Fills ConvCursorListActivity's list with every row of the mail assistant table, newest timestamp
 * first. Each row's title is the sender's address, or the row's address when that is empty; its
 * body is the sender's number and its date the timestamp. Tapping a row does nothing.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.galratec.module_message.R;
import com.ixvono.business.provider.Conversations;

/**
 * The 139 mail assistant: the mail notices received, newest first (sender and number).
 */
public class MailMsgListActivity extends ConvCursorListActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, MailMsgListActivity.class);
    }

    public static void startMailMsgListActivity(Context context) {
        Intent intent = getIntent(context);
        // Outside an activity, FLAG_ACTIVITY_NEW_TASK is added, because a start from a
        // non-activity context needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.mail_assistant_title);
    }

    @Override
    protected void startLoading() {
        // No selection is given, so every mail notice is listed.
        loadRows(Conversations.MailAssistant.CONTENT_URI, null, null, "timestamp DESC");
    }

    @Override
    protected String getRowTitle(Cursor cursor) {
        String from = getString(cursor, "from_address");
        return TextUtils.isEmpty(from) ? getString(cursor, "address") : from;
    }

    @Override
    protected String getRowBody(Cursor cursor) {
        return getString(cursor, "from_number");
    }

    @Override
    protected long getRowDate(Cursor cursor) {
        return getLong(cursor, "timestamp");
    }

    @Override
    protected void onRowClick(Cursor cursor) {
    }
}
