/*
 * Central queue for bonus-point actions. Every trigger except the user-points query and "_quit"
 * actions first queues a task-list refresh on a single-thread worker, then queues the action's own
 * task behind it, so the action runs after the refresh. Timer actions are kept in a map while they
 * run, and a trigger whose id is a timer id plus "_quit" stops the running one. awaitIdle() lets a
 * caller wait for the queue to drain.
 */
package com.chinamobile.app.business_module_bonuspoints.tasks;

import com.ixvono.common.utils.LogF;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs bonus-point tasks one after another on a worker: the task list is refreshed from the
 * points server first (at most every 10 s), then the task counts or times the action. Timer tasks
 * run on their own worker and end when their "_quit" action arrives.
 */
public class PointTaskManager {
    private static final String TAG = PointTaskManager.class.getSimpleName();
    /**
     * Reserved action id that only fetches the user's points, without refreshing the task list.
     */
    static final String TASK_GET_USER_POINT = "task_id_get_user_point";
    /**
     * Id given to the refresh task queued before each action.
     */
    static final String TASK_UPDATE_LIST = "task_id_update_task_list";
    /**
     * Suffix that turns a timer action into its stop request, for example "task_id_cmcc_hall" plus
     * "_quit".
     */
    private static final String QUIT_SUFFIX = "_quit";
    /** Actions whose task is the time spent on a screen. */
    private static final String[] TIMER_TASKS = {"task_id_he_bao_pay", "task_id_cmcc_hall"};

    /**
     * Created lazily under the class lock in getInstance(); there is no way to reset it.
     */
    private static PointTaskManager sInstance;

    /**
     * A single thread keeps refreshes and count tasks in the order they were triggered.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    /**
     * Timer tasks run here so a long timer does not hold up the ordered queue.
     */
    private final ExecutorService mTimerWorker = Executors.newCachedThreadPool();
    /**
     * Running timers by action id; every access synchronizes on the map itself.
     */
    private final Map<String, BasePointTask> mRunningTimers = new HashMap<>();

    public static synchronized PointTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new PointTaskManager();
        }
        return sInstance;
    }

    public void trigger(String rawTaskId) {
        trigger(rawTaskId, 0);
    }

    public void trigger(final String rawTaskId, final int count) {
        // A null id is ignored rather than queued.
        if (rawTaskId == null) {
            return;
        }
        if (TASK_GET_USER_POINT.equals(rawTaskId)) {
            run(new GetUserTotalPointsTask(rawTaskId));
            return;
        }
        if (rawTaskId.endsWith(QUIT_SUFFIX)) {
            // Strips the suffix: "task_id_he_bao_pay_quit" becomes "task_id_he_bao_pay". A quit
            // for a timer that is not running does nothing.
            String timerId = rawTaskId.substring(0, rawTaskId.length() - QUIT_SUFFIX.length());
            BasePointTask running;
            synchronized (mRunningTimers) {
                running = mRunningTimers.remove(timerId);
            }
            if (running != null) {
                // quitTask() is called outside the lock, so a timer's stop code cannot block other
                // triggers.
                running.quitTask();
            }
            return;
        }
        // Queued first so the action below sees the current task list.
        run(new UpdateTaskListTask(TASK_UPDATE_LIST));
        if (isTimerTask(rawTaskId)) {
            final TimerTask task;
            synchronized (mRunningTimers) {
                // A second start while the same timer is running is ignored, so time is never
                // measured twice.
                if (mRunningTimers.containsKey(rawTaskId)) {
                    return;
                }
                task = new TimerTask(rawTaskId);
                mRunningTimers.put(rawTaskId, task);
            }
            // The timer goes through the ordered worker first, so it starts only after the refresh
            // queued above. It is then handed to the timer pool.
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    mTimerWorker.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                task.handleTask();
                            } catch (Exception e) {
                                LogF.e(TAG, "timer task failed: " + e);
                            } finally {
                                synchronized (mRunningTimers) {
                                    // Removes the entry only if it is still this task. A newer
                                    // timer with the same id registered after a quit is kept.
                                    if (mRunningTimers.get(rawTaskId) == task) {
                                        mRunningTimers.remove(rawTaskId);
                                    }
                                }
                            }
                        }
                    });
                }
            });
            return;
        }
        // A positive count is passed to CountTask; zero or a negative count uses its
        // single-argument constructor.
        run(count > 0 ? new CountTask(rawTaskId, count) : new CountTask(rawTaskId));
    }

    private static boolean isTimerTask(String rawTaskId) {
        for (String id : TIMER_TASKS) {
            if (id.equals(rawTaskId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exceptions are caught and logged so one failing task does not end the remaining queued work.
     */
    private void run(final BasePointTask task) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.handleTask();
                } catch (Exception e) {
                    LogF.e(TAG, "task " + task.getRawTaskId() + " failed: " + e);
                }
            }
        });
    }

    /** Waits until every task queued so far has run (tests, log-out). */
    public void awaitIdle(long timeoutMs) throws InterruptedException {
        // Queues a marker behind everything already queued and waits until it runs or the timeout
        // ends. A timeout is not reported, and timer tasks in the other pool are not waited for.
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        latch.await(timeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
