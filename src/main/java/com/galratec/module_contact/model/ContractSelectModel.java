/*
 * Contract for loading the members of one group as a Cursor. The caller passes the Context, a
 * LoaderManager and a callback, and the cursor is later handed back through the nested callback's
 * onLoadFinished.
 */
package com.galratec.module_contact.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;

import com.cmcc.cmrcs.android.ui.model.BaseModel;

public interface ContractSelectModel extends BaseModel {
    interface ContractSelectModelLoadFinishCallback{
        void onLoadFinished(Cursor cursor);
    }
    /**
     * The group ID picks the group, and the phone number names the member to leave out of the
     * result.
     */
    public void loadContractList(Context context, LoaderManager loadManager,
                                 ContractSelectModelLoadFinishCallback finishCallback,
                                 String groupID, String selfPhoneNum);
}
