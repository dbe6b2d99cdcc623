/*
 * Fills in ConvCursorListActivity's hooks. The model loads the box's cursor and passes it to
 * onRowsLoaded, and each row reads person or address, body and date by column name. A tap turns
 * the current row into a Conversation and opens its message screen.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.model.GroupMassMsgListModel;
import com.galratec.module_message.ui.model.impls.GroupMassMsgListModelImpl;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.galratec.module_message.utils.MessageCursorLoader;
import com.ixvono.business.model.Conversation;

/**
 * The group-mass box: the conversations filed under it (box type 0x40000), newest first; a tap
 * opens the conversation.
 */
public class GroupMassMsgListActivity extends ConvCursorListActivity {

    /**
     * One model per screen; startLoading is its only user.
     */
    private final GroupMassMsgListModel mModel = new GroupMassMsgListModelImpl();

    public static Intent getIntent(Context context) {
        return new Intent(context, GroupMassMsgListActivity.class);
    }

    public static void start(Context context) {
        Intent intent = getIntent(context);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.group_mass_msg_title);
    }

    @Override
    protected void startLoading() {
        // The model gets the framework LoaderManager and reports straight to onRowsLoaded, so the
        // base class's loadRows is not used here.
        mModel.loadGroupMassMsgList(this, getLoaderManager(), this::onRowsLoaded);
    }

    @Override
    protected String getRowTitle(Cursor cursor) {
        String person = getString(cursor, "person");
        // A row whose person is null or empty shows its address: person "" with address "X" shows
        // "X".
        return TextUtils.isEmpty(person) ? getString(cursor, "address") : person;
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
        // The base class has already moved the cursor to the tapped row, so the conversion reads
        // that row.
        Conversation conversation = MessageCursorLoader.getValueFromCursor(cursor, Conversation.class, false);
        Bundle bundle = MessageActivityHelper.getBundleFromConv(this, conversation);
        MessageActivityHelper.openMessageDetailActivity(this, bundle, conversation);
    }
}
