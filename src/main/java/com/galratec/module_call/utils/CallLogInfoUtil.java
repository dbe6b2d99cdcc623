/*
 * Hands call records to a single background thread that inserts them into the call-log database.
 * Writes never block the caller, and they run one at a time in the order they were submitted. One
 * shared instance owns the thread for the life of the process.
 */
package com.galratec.module_call.utils;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.galratec.module_call.dao.VoiceCallLogDao;
import com.ixvono.business.model.VoiceCallLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves the records of one-to-one calls off the caller's thread, in call order.
 */
public class CallLogInfoUtil {
    private static final CallLogInfoUtil INSTANCE = new CallLogInfoUtil();

    /**
     * A single-thread executor keeps inserts in submission order, and the daemon flag means a
     * pending write never keeps the process alive.
     */
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "call-log-writer");
        t.setDaemon(true);
        return t;
    });

    public static CallLogInfoUtil getInstance() {
        return INSTANCE;
    }

    public void insertCallLog(final VoiceCallLog log) {
        // A null record is dropped here, so the writer thread never sees one.
        if (log == null) {
            return;
        }
        mWriter.execute(() -> VoiceCallLogDao.getInstance(MyApplication.getAppContext()).insert(log));
    }
}
