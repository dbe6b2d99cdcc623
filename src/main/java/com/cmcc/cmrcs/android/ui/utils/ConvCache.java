/*
 * A lazily created singleton holds three conversation lists keyed by CacheType, plus an
 * address-to-thread-id map; each is guarded by locking its own map. initMsgForwardLoader stores
 * the application context and callback and restarts the loader. onCreateLoader then builds a
 * ConvCursorLoader over the Conversations URI. onLoadFinished replaces all three lists with copies
 * of the helper's lists and calls the callback. updateToTop and clearNotifOrPlatformUnread change
 * cached Conversation objects in place and tell the callback. Readers get copies of the lists, but
 * the Conversation objects inside are shared.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.galratec.module_message.utils.MessageCursorLoader;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's conversations, as lists per kind (all, notify, platform) loaded by ConvCursorLoader from the
 * Conversations provider, with the conversation of each address and the thread id of each address. The message
 * forward picker starts the load (initMsgForwardLoader) and is told when it is done.
 */
public class ConvCache implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "ConvCache";
    /**
     * A fixed loader id, so each restartLoader replaces the previous forward load in that
     * LoaderManager.
     */
    private static final int LOADER_ID_MSG_FORWARD = 0x4C43;
    private static ConvCache sInstance;

    public enum CacheType {
        CT_ALL, CT_NOTIFY, CT_PLATFORM
    }

    public interface ConvCacheFinishCallback {
        void onLoadFinished(Cursor cursor);

        void notifyDatasetChanged();
    }

    /**
     * EnumMap keeps the lists in CacheType order. Every type has a list from the constructor on,
     * so get never returns null.
     */
    private final Map<CacheType, List<Conversation>> mCaches = new EnumMap<>(CacheType.class);
    /**
     * Filled only through addThreadId; a repeated address overwrites the earlier thread id.
     */
    private final Map<String, String> mThreadIds = new HashMap<>();
    private ConvCacheFinishCallback mCallbackMsgForward;
    /**
     * Set by initMsgForwardLoader and read by onCreateLoader, so a load must start through that
     * method.
     */
    private Context mContext;

    public static synchronized ConvCache getInstance() {
        if (sInstance == null) {
            sInstance = new ConvCache();
        }
        return sInstance;
    }

    private ConvCache() {
        for (CacheType type : CacheType.values()) {
            mCaches.put(type, new ArrayList<Conversation>());
        }
    }

    /** One conversation read from the provider row the cursor stands on. */
    public Conversation getValueFromCursor(Cursor cursor) {
        try {
            // Any failure of the row mapping is logged and turned into null, so callers must
            // handle null.
            return MessageCursorLoader.getValueFromCursor(cursor, Conversation.class, false);
        } catch (Exception e) {
            LogF.e(TAG, "getValueFromCursor", e);
            return null;
        }
    }

    public void addThreadId(String address, String threadId) {
        // A null address is ignored; a null threadId is stored and reads back as null.
        if (address == null) {
            return;
        }
        synchronized (mThreadIds) {
            mThreadIds.put(address, threadId);
        }
    }

    public String getThreadId(String address) {
        synchronized (mThreadIds) {
            return mThreadIds.get(address);
        }
    }

    public List<Conversation> getCache(CacheType type) {
        synchronized (mCaches) {
            // Returns a copy, so callers can sort or change the list without touching the cache;
            // the conversations themselves are shared.
            return new ArrayList<>(mCaches.get(type));
        }
    }

    public Conversation getConversationByAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        synchronized (mCaches) {
            // Searches CT_ALL, then CT_NOTIFY, then CT_PLATFORM, and returns the first match, so
            // an address in several lists resolves to its CT_ALL entry.
            for (List<Conversation> list : mCaches.values()) {
                for (Conversation conv : list) {
                    if (address.equals(conv.getAddress())) {
                        return conv;
                    }
                }
            }
        }
        return null;
    }

    public void setCallbackMsgForwar(ConvCacheFinishCallback callback) {
        // Replaces the callback used by updateToTop, clearNotifOrPlatformUnread and
        // onLoadFinished; null stops the notices.
        mCallbackMsgForward = callback;
    }

    /** Loads the conversations for the forward picker; callback.onLoadFinished and notifyDatasetChanged follow when they are in. */
    public void initMsgForwardLoader(Context context, LoaderManager loaderManager, ConvCacheFinishCallback callback) {
        mContext = context.getApplicationContext();
        mCallbackMsgForward = callback;
        // restartLoader drops any load already running under this id and starts a new one, so
        // calling this again reloads.
        loaderManager.restartLoader(LOADER_ID_MSG_FORWARD, null, this);
    }

    /**
     * Moves a conversation to the top (topTime the time it was pinned) or back among the others (topTime -1),
     * and re-sorts its list: pinned first, newest pin first, then newest message first.
     */
    public void updateToTop(String address, CacheType type, long topTime) {
        boolean changed = false;
        synchronized (mCaches) {
            List<Conversation> list = mCaches.get(type);
            // Every conversation with that address in this list is changed, not just the first;
            // the other lists are left as they are.
            for (Conversation conv : list) {
                if (address != null && address.equals(conv.getAddress())) {
                    conv.setTopDate(topTime);
                    changed = true;
                }
            }
            if (changed) {
                sort(list);
            }
        }
        // The callback is told outside the lock, and only when something matched.
        if (changed && mCallbackMsgForward != null) {
            mCallbackMsgForward.notifyDatasetChanged();
        }
    }

    /**
     * Clears the unread count of a notify ("@106") or platform ("Platform") conversation; with updateSummary the
     * summary row of that kind in the main list drops the same count.
     */
    public void clearNotifOrPlatformUnread(String kind, Conversation conversation, boolean updateSummary) {
        if (conversation == null) {
            return;
        }
        // The count is read before it is cleared, so the summary drops by what this conversation
        // had.
        int unread = conversation.getUnReadCount();
        conversation.setUnReadCount(0);
        if (updateSummary && unread > 0) {
            synchronized (mCaches) {
                for (Conversation conv : mCaches.get(CacheType.CT_ALL)) {
                    if (kind != null && kind.equals(conv.getAddress())) {
                        // Clamped at 0: a summary showing 3 with 5 cleared gives 0, not -2.
                        conv.setUnReadCount(Math.max(0, conv.getUnReadCount() - unread));
                    }
                }
            }
        }
        // The callback is told even when nothing was unread.
        if (mCallbackMsgForward != null) {
            mCallbackMsgForward.notifyDatasetChanged();
        }
    }

    static void sort(List<Conversation> list) {
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                // Any topDate above 0 counts as pinned, so -1 and 0 both mean not pinned.
                boolean aTop = a.getTopDate() > 0;
                boolean bTop = b.getTopDate() > 0;
                if (aTop != bTop) {
                    return aTop ? -1 : 1;
                }
                if (aTop) {
                    return Long.compare(b.getTopDate(), a.getTopDate());
                }
                // Worked order: A pinned at 200, B pinned at 100, C unpinned with date 900 and D
                // unpinned with date 500 sort as A, B, C, D.
                return Long.compare(b.getDate(), a.getDate());
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // mContext must be set first, which initMsgForwardLoader does before calling
        // restartLoader.
        ConvCursorLoader loader = new ConvCursorLoader(mContext, true);
        // One query of all conversations, newest first; the helper then splits the rows into the
        // three lists.
        loader.addData(new MulitCursorLoader.Data(Conversations.Conv.CONTENT_URI, null, null, null, "date DESC"));
        loader.mDataHelper = new ConvCursorLoader.CursorToDataHelper(mContext, loader);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ConvCursorLoader.CursorToDataHelper helper = ((ConvCursorLoader) loader).mDataHelper;
        // All three lists change under one lock, so a reader never sees some replaced and others
        // not.
        synchronized (mCaches) {
            setList(CacheType.CT_ALL, helper.getMainDataList());
            setList(CacheType.CT_NOTIFY, helper.getNotifyDataList());
            setList(CacheType.CT_PLATFORM, helper.getPlatformDataList());
        }
        LogF.d(TAG, "loaded " + mCaches.get(CacheType.CT_ALL).size() + " conversations");
        ConvCacheFinishCallback callback = mCallbackMsgForward;
        if (callback != null) {
            callback.onLoadFinished(cursor);
            // the picker builds its recent list from the cache on notifyDatasetChanged (it drops itself there)
            callback.notifyDatasetChanged();
        }
    }

    private void setList(CacheType type, List<Conversation> list) {
        // A null list from the helper becomes an empty one, so every CacheType keeps a non-null
        // list.
        mCaches.put(type, list != null ? new ArrayList<>(list) : new ArrayList<Conversation>());
    }

    /**
     * Nothing is cleared when the loader resets; the cached lists stay until the next
     * onLoadFinished.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
