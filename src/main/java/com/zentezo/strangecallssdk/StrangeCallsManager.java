/*
 * Singleton front of the number-marking SDK, held in one static field that init and getInstance
 * share under the class lock. Every new instance starts a background thread for registration and
 * data update, and construction does not wait for it. QueryNumberFromLocal reads the on-device
 * stores in a fixed priority order and can run while that thread is still working. getInstance
 * replaces the instance when the application context differs from the one it holds, and that
 * replacement starts a new sync thread.
 */
package com.zentezo.strangecallssdk;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.controller.CheckNeedUpdateController;
import com.zentezo.strangecallssdk.controller.RegisterController;
import com.zentezo.strangecallssdk.db.LocalStrangerDatabase;
import com.zentezo.strangecallssdk.db.NewCacheDatabase;
import com.zentezo.strangecallssdk.db.dao.CacheMarkNumberDao;
import com.zentezo.strangecallssdk.db.dao.MarkNumberDao;

/**
 * Entry of the strange-calls SDK: the mark of a stranger's number, looked up on the device only. Once made, it
 * registers the device with the SDK's servers and brings the marks on the device up to date, off the caller's thread.
 */
public class StrangeCallsManager {
    private static StrangeCallsManager sInstance;

    private final Context mContext;

    private StrangeCallsManager(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // keep an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Starts at once, so by the time the constructor returns the sync may already be running.
        new Thread(this::syncWithServers, "StrangeCallsSync").start();
    }

    /** Register, check for newer marks, then update the offline marks or else fetch a new cache database. */
    private void syncWithServers() {
        // Registration comes first and its outcome is not checked; the update check follows either
        // way.
        new RegisterController(mContext).registerGeneral();
        if (new CheckNeedUpdateController(mContext).checkNeedUpdate()) {
            // Each step gets a new CheckNeedUpdateController on the same context, and the steps
            // run one after another on this thread.
            new CheckNeedUpdateController(mContext).startUpdateLocalData();
        } else {
            new CheckNeedUpdateController(mContext).getNewCacheAndDownload(mContext);
        }
    }

    /** Sets the context the SDK works with; without it the application's context is used. */
    public static synchronized StrangeCallsManager init(Context context) {
        // Only the first call creates the instance; later calls return it and ignore the context
        // they pass.
        if (sInstance == null) {
            sInstance = new StrangeCallsManager(context);
        }
        return sInstance;
    }

    public static synchronized StrangeCallsManager getInstance() {
        Context app = MyApplication.getAppContext();
        // Rebuilt when there is no instance, or when the held context is not the very object the
        // application context is now, which also starts another sync thread.
        if (sInstance == null || (app != null && sInstance.mContext != app.getApplicationContext())) {
            sInstance = new StrangeCallsManager(app);
        }
        return sInstance;
    }

    /**
     * The mark of number from the local sources, first found wins: the user's own mark, the cache of server marks,
     * the offline database, the downloaded category databases. Null when no source knows the number.
     *
     * @param includeDeleted also take a mark the user has deleted
     */
    public MarkNumber QueryNumberFromLocal(String number, boolean includeDeleted) {
        // Normalized first, so "+86 138-0000-0000" and "13800000000" look up the same number.
        String num = normalize(number);
        if (TextUtils.isEmpty(num)) {
            return null;
        }
        MarkNumberDao markDao = new MarkNumberDao(mContext);
        // With includeDeleted, queryData2 is used; otherwise queryData with "0", the value
        // MarkNumberTable gives delete_status by default.
        MarkNumber mark = includeDeleted ? markDao.queryData2(num) : markDao.queryData(num, "0");
        if (mark != null) {
            // Only the user's own mark gets the normalized number written back; marks from the
            // other stores are returned as those stores build them.
            mark.number = num;
            return mark;
        }
        mark = new CacheMarkNumberDao(mContext).queryNumber(num);
        if (mark != null) {
            return mark;
        }
        mark = LocalStrangerDatabase.getInstance(mContext).queryNumber(num);
        if (mark != null) {
            return mark;
        }
        mark = NewCacheDatabase.getInstance(mContext).queryNumber(num);
        if (mark != null) {
            // Marks from NewCacheDatabase are tagged LOCAL_MARK here; the type of marks from the
            // other stores is left as they set it. Null when this last store has no mark either.
            mark.type = MarkNumber.LOCAL_MARK;
        }
        return mark;
    }

    /** The number without separators and without the +86/0086 country prefix of mobile numbers. */
    private static String normalize(String number) {
        if (number == null) {
            return null;
        }
        // Removes whitespace, hyphens and round brackets only; other characters, such as dots,
        // stay. Input that is only separators gives an empty string, which the caller treats as no
        // number.
        String n = number.replaceAll("[\\s\\-()]", "");
        // Only a leading prefix is cut: "+8613800000000" gives "13800000000", while
        // "8613800000000" without + or 00 is kept whole.
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("0086")) {
            n = n.substring(4);
        }
        return n;
    }
}
