/*
 * Subclasses feed queried pages into updateMessagesDataResource. It merges them into
 * mSourceDataList, sorts that list by date, widens the loaded window and hands the whole list to
 * the callback. The first non-"more" call reports LOAD_TYPE_FIRST, later ones LOAD_TYPE_UPDATE,
 * and "more" calls LOAD_TYPE_MORE. Only the "more" path and the first load change whether older
 * messages remain.
 */
package com.galratec.module_message.ui.model.impls;

import android.content.Context;

import com.galratec.module_message.ui.model.BaseMsgModel;
import com.galratec.module_message.utils.MessageCursorLoader;
import com.ixvono.business.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Base of the chat models that keep the loaded messages themselves (public account, PC chat):
 * the window of loaded messages (mGlobalLoadStartTime, the oldest date shown; mCurrentUpdateTime,
 * the newest update seen) and the list the chat shows, oldest first.
 */
public abstract class MsgBaseModel extends BaseMsgModel {

    /** Hears each change of the message list. */
    public interface MsgLoadFinishCallback {
        /**
         * loadType: LOAD_TYPE_FIRST, LOAD_TYPE_UPDATE or LOAD_TYPE_MORE; messages oldest first;
         * searchPos: how many messages from the end the search hit is (0 without one).
         */
        void onLoadFinished(int loadType, ArrayList<Message> messages, boolean canLoadMore, int searchPos);
    }

    protected Context mContext;
    /** Date of the search hit the chat opens at (0: none). */
    protected long mLoadFirstTime;
    /** How many messages the first page takes. */
    protected int mMessageLoadCount = NUM_LOAD_ONE_TIME;
    /**
     * Passed unchanged to every callback.
     */
    protected int mSearchPos;
    protected long mGlobalLoadStartTime;
    protected long mCurrentUpdateTime;
    /**
     * Kept sorted by date, oldest first, after every update.
     */
    protected final ArrayList<Message> mSourceDataList = new ArrayList<>();
    protected MessageCursorLoader.CursorToDataHelper.MsgDataType msgType;
    protected MsgLoadFinishCallback mMsgLoadFinishCallback;
    /**
     * Set by the first non-"more" load; from then on such loads count as updates.
     */
    private boolean mFirstLoadDone;
    private boolean mCanLoadMore;

    /**
     * Collections.sort is stable, so messages with equal dates keep their order.
     */
    private static final Comparator<Message> BY_DATE = new Comparator<Message>() {
        @Override
        public int compare(Message a, Message b) {
            return Long.compare(a.getDate(), b.getDate());
        }
    };

    /**
     * Puts loaded messages (newest first, as queried) into the list. isLoadMore: they are older
     * messages for the top; otherwise new or changed messages, which replace their old copy by id.
     */
    protected void updateMessagesDataResource(ArrayList<Message> list, boolean isLoadMore) {
        int loadType;
        if (isLoadMore) {
            // A full page means older messages may still exist; a short page means the top was
            // reached.
            mCanLoadMore = list.size() >= NUM_LOAD_ONE_TIME;
            // Older messages are appended without an id check, and the sort below moves them to
            // the top.
            mSourceDataList.addAll(list);
            loadType = LOAD_TYPE_MORE;
        } else {
            for (Message message : list) {
                // A linear scan per message, so a changed message replaces its copy instead of
                // appearing twice.
                int index = indexOf(message.getId());
                if (index >= 0) {
                    mSourceDataList.set(index, message);
                } else {
                    mSourceDataList.add(message);
                }
            }
            if (!mFirstLoadDone) {
                // The first page is measured against mMessageLoadCount, which may differ from
                // NUM_LOAD_ONE_TIME when the chat opens at a search hit.
                mCanLoadMore = list.size() >= mMessageLoadCount;
                loadType = LOAD_TYPE_FIRST;
                mFirstLoadDone = true;
            } else {
                loadType = LOAD_TYPE_UPDATE;
            }
        }
        // Sorting here makes the result independent of the newest-first order in which pages
        // arrive.
        Collections.sort(mSourceDataList, BY_DATE);
        for (Message message : list) {
            // 0 or less means unset. Example: from 0, dates 500 and 300 leave 300; a later update
            // with 800 keeps 300.
            if (mGlobalLoadStartTime <= 0 || message.getDate() < mGlobalLoadStartTime) {
                mGlobalLoadStartTime = message.getDate();
            }
            // Keeps the largest update time seen across all loads.
            if (message.getUpdateTime() > mCurrentUpdateTime) {
                mCurrentUpdateTime = message.getUpdateTime();
            }
        }
        if (mMsgLoadFinishCallback != null) {
            // The live list itself is passed, not a copy, so receivers must not change it.
            mMsgLoadFinishCallback.onLoadFinished(loadType, mSourceDataList, mCanLoadMore, mSearchPos);
        }
    }

    /**
     * Returns the position of the message with this id, or -1 when it is not loaded.
     */
    private int indexOf(long id) {
        for (int i = 0; i < mSourceDataList.size(); i++) {
            if (mSourceDataList.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
