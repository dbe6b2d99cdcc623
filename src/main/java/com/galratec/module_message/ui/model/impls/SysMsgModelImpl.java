/*
 * Loads system messages, or group invitation messages when built with from 101, through one
 * CursorLoader and hands the cursor to a callback. loadSysMsg stores the context and callback
 * before starting the loader, because onCreateLoader and onLoadFinished read them.
 */
package com.galratec.module_message.ui.model.impls;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.galratec.module_message.ui.model.SysMsgModel;
import com.ixvono.business.provider.Conversations;

import java.util.Random;

/**
 *  拉取系统消息 或 群邀请消息
 */
public class SysMsgModelImpl implements SysMsgModel,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Random per instance, so two instances sharing a LoaderManager are unlikely to collide; a
     * shared ID would make initLoader reuse the first loader.
     */
    private int ID = new Random(System.currentTimeMillis()).nextInt();

    private Context mContext;

    private SysMsgModelLoadFinishCallback mSysMsgModelLoadFinishCallback;

    private int mFrom;

    public SysMsgModelImpl(int from) {
        mFrom = from;
    }

    @Override
    public void loadSysMsg(Context context, LoaderManager loaderManager, SysMsgModelLoadFinishCallback sysMsgModelLoadFinishCallback) {
        mContext = context;
        mSysMsgModelLoadFinishCallback = sysMsgModelLoadFinishCallback;
        loaderManager.initLoader(ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri;
        // 101：群邀请消息
        if (mFrom == 101) {
            uri = Conversations.GroupInvite.CONTENT_URI;
        } else {
            uri = Conversations.SysMsg.CONTENT_URI;
        }
        // All rows, newest first, with no selection or limit.
        return new CursorLoader(mContext, uri,
                new String[]{"_id", "address", "group_id", "icon_path", "body", "type", "status", "date", "timestamp",
                "title", "send_address", "group_type"}, null, null,
                "date DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The CursorLoader still owns this cursor and closes it when replaced or reset, so the
        // callback should not keep it beyond that.
        mSysMsgModelLoadFinishCallback.onLoadFinished(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        loader.reset();
    }
}
