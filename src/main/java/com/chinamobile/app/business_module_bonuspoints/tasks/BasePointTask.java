/*
 * Base class for a bonus-point action. Subclasses implement handleTask(), which PointTaskManager
 * calls on its worker. A subclass that finds finished tasks passes them to uploadAllDoneTasks(),
 * which blocks that worker until an RCS token arrives or 30 s pass. It then reports each task
 * separately to the server and saves the accepted ones to the bonus-point database with
 * already_finish set to 1.
 */
package com.chinamobile.app.business_module_bonuspoints.tasks;

import android.text.TextUtils;

import com.chinamobile.app.business_module_bonuspoints.db.BonusPointDBUtils;
import com.chinamobile.app.business_module_bonuspoints.http.PointTaskHttpLoader;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.business.model.PointTaskModel;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;

import java.util.ArrayList;

/**
 * One bonus-point task run for a raw task id (the action the user did), with the number of steps
 * done at once. {@link #handleTask()} runs on the task worker; finished tasks are reported to the
 * points server with the user's RCS token and then stored as finished.
 */
public abstract class BasePointTask {
    private static final String TAG = BasePointTask.class.getSimpleName();

    /**
     * Action id as reported by the caller; PointTaskManager uses it in its timer map and in log
     * lines.
     */
    protected String mRawTaskId;
    /**
     * Steps done at once; 0 when the caller gave no count.
     */
    protected int mCount;
    /**
     * Subclasses set this to mark tasks that measure time; it is false by default.
     */
    protected boolean isTimerTask = false;

    public BasePointTask(String rawTaskId) {
        this(rawTaskId, 0);
    }

    public BasePointTask(String rawTaskId, int count) {
        mRawTaskId = rawTaskId;
        mCount = count;
    }

    public String getRawTaskId() {
        return mRawTaskId;
    }

    public boolean isTimerTask() {
        return isTimerTask;
    }

    /** Runs the task; true when the task list was refreshed. */
    public abstract boolean handleTask();

    /** Stops a running task early (timer tasks). */
    public void quitTask() {
    }

    /** Reports the finished tasks to the points server and stores those it took as finished. */
    public void uploadAllDoneTasks(ArrayList<PointTaskModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // A one-element array so the anonymous listener can hand the token back to this method.
        final String[] token = new String[1];
        // The listener may answer on another thread or later, so the loop below polls for the
        // result.
        AuthWrapper.getInstance(MyApplication.getAppContext()).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String t) {
                token[0] = t;
            }

            @Override
            public void onSuccess(String account, String password) {
            }

            @Override
            public void onFail(int errorCode) {
                // "-1" marks a failed request so the wait ends early, and it is rejected below.
                token[0] = "-1";
            }
        });
        // Polls every 500 ms up to 60 times, so the wait lasts at most about 30 s.
        for (int i = 0; i < 60 && TextUtils.isEmpty(token[0]); i++) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // On interrupt, nothing is uploaded or stored.
                return;
            }
        }
        // No answer within the wait, or a failure, means no task is reported; the same list may be
        // tried again on a later run.
        if (TextUtils.isEmpty(token[0]) || "-1".equals(token[0])) {
            LogF.e(TAG, "uploadAllDoneTasks, no token");
            return;
        }
        ArrayList<PointTaskModel> done = new ArrayList<>();
        for (PointTaskModel model : list) {
            // Each task is reported separately, so one refused task does not stop the others.
            if (PointTaskHttpLoader.finishTask(token[0], model) != null) {
                model.setAlready_finish(1);
                done.add(model);
            }
        }
        if (!done.isEmpty()) {
            // Only the tasks the server took are stored, in one insert.
            BonusPointDBUtils.insertPointTasks(MyApplication.getAppContext(), done);
        }
    }
}
