/*
 * Contract for loading one group's members, chosen by the fsPopParticipants string, through a
 * LoaderManager; unlike the other models here it does not extend BaseModel.
 */
package com.galratec.module_message.ui.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;

/**
 * #desp: 群成员列表
 *
 *
 */

public interface GroupChatMemberListModel {

    void loadGroupMembers(Context context, LoaderManager loaderManager, String fsPopParticipants, GroupChatMemberLoadFinishCallback callback);

    interface GroupChatMemberLoadFinishCallback{
        void onLoadFinished(Cursor data);
    }

}
