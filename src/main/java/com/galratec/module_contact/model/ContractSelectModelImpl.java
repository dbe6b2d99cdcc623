/*
 * Loads one group's member rows from the Conversations group-member provider through the androidx
 * Loader framework. loadContractList stores the query inputs in fields and then asks the
 * LoaderManager for the loader. The framework calls onCreateLoader, which builds the query from
 * those fields, and later calls onLoadFinished, which passes the cursor to the caller's callback.
 * Because the query is read from the fields, they must be set before initLoader runs.
 */
package com.galratec.module_contact.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.ixvono.business.provider.Conversations;

import java.util.Random;

public class ContractSelectModelImpl implements ContractSelectModel,
        LoaderManager.LoaderCallbacks<Cursor>{
    /**
     * Static, so it is drawn once per class load and every instance shares the same loader ID.
     * initLoader only calls onCreateLoader when no loader with this ID exists in that
     * LoaderManager; otherwise the existing loader and its original query are kept.
     */
    private static final int ID = new Random(System.currentTimeMillis()).nextInt();
    private Context mContext;
    private String mLoginNumber = "";
    private String mGroupID = "";
    private ContractSelectModelLoadFinishCallback mContractSelectModelLoadFinishCallback;
    private Cursor mLastCursor;
    @Override
    public void loadContractList(Context context, LoaderManager loadManager,
                                 ContractSelectModelLoadFinishCallback contractSelectModelLoadFinishCallback,
                                 String groupID, String loginNumber) {
        mContext = context;
        // Normalised with a country code so it can be compared against the stored address column.
        // If the result is empty, onCreateLoader falls back to the query without the exclusion.
        mLoginNumber = NumberUtils.getDialablePhoneWithCountryCode(loginNumber);
        mGroupID = groupID;
        mContractSelectModelLoadFinishCallback = contractSelectModelLoadFinishCallback;
        // Must come after the fields are set, because onCreateLoader reads them.
        loadManager.initLoader(ID, null, this);
    }
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

        // Group members, excluding the logged-in user when the number is known
        if(!TextUtils.isEmpty(mLoginNumber)) {
            // Example: group "g1" and login number "+8613800000000" give selection "group_id=? and
            // address<>?" with args {"g1", "+8613800000000"}, so every member except the user is
            // returned.
            return new CursorLoader(mContext, Conversations.GroupMember.CONTENT_URI,
                    new String[]{"_id", "address",
                            "group_id",
                            "person",
                            "status",
                            "type",
                            "level"
                    },
                    String.format(" %s=? and %s<>?",
                            "group_id",
                            "address"),
                    new String[]{String.valueOf(mGroupID), mLoginNumber}, null);
        }else{
            // No login number is known, so only the group filter applies and the user's own row is
            // included.
            return new CursorLoader(mContext, Conversations.GroupMember.CONTENT_URI,
                    new String[]{"_id", "address",
                            "group_id",
                            "person",
                            "status",
                            "type",
                            "level"
                    },
                    String.format("%s=?",
                            "group_id"),
                    new String[]{String.valueOf(mGroupID)}, null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A cursor that is already closed is dropped, and the callback is not called for it.
        if(!cursor.isClosed()){
            mLastCursor = cursor;
            mContractSelectModelLoadFinishCallback.onLoadFinished(cursor);
            // Once the cursor has been handed over, any load the loader still has running is
            // cancelled.
            loader.cancelLoad();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
