/*
 * Time-based point task: a task under the raw task id counts as done once enough seconds pass
 * while handleTask runs. handleTask splits the stored tasks into already-complete and pending
 * ones. It then starts a background poller through RxAsyncHelper, and every three seconds the
 * poller marks the pending tasks whose task count, read as seconds, has elapsed. Each marked task
 * goes to a HandlerThread to be saved. The calling thread waits on the shared isFinish flag, set
 * by the poller or by quitTask, then stops the handler thread and uploads everything in
 * mFinishList.
 */
package com.chinamobile.app.business_module_bonuspoints.tasks;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.app.business_module_bonuspoints.db.BonusPointDBUtils;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.ixvono.business.model.PointTaskModel;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;

import rx.functions.Func1;

public class TimerTask extends BasePointTask{
    private static final String TAG = TimerTask.class.getSimpleName();
    /**
     * Runs on its own looper, so the database inserts happen one at a time in the order they were
     * posted, off the poller thread.
     */
    TimerHandler mHandler;
    HandlerThread thread;
    /**
     * Shared stop flag: the poller sets it when no tasks remain and quitTask sets it on request;
     * both loops in handleTask exit on it.
     */
    boolean isFinish = false;
    /**
     * Tasks to upload, made up of those already complete in the database plus those the poller
     * completes.
     */
    ArrayList<PointTaskModel> mFinishList = new ArrayList<>();
    public TimerTask(String mRawTaskId) {
        super(mRawTaskId);
        thread = new HandlerThread("TimerTask");
        thread.start();
        Looper looper = thread.getLooper();
        mHandler = new TimerHandler(looper);
        isTimerTask = true;
    }

    @Override
    public boolean handleTask() {
        LogF.i(TAG, "TimerTask rawTaskId:" + mRawTaskId);
        ArrayList<PointTaskModel> list = BonusPointDBUtils.queryNotUpdateTaskByRawTaskId(MyApplication.getAppContext(), mRawTaskId);
        if (list != null) {
            MainProxy.g.getServiceInterface().getLoginUserName();
            boolean isCMCCUser = PhoneUtils.localNumIsCMCC();
            // Iterates over a copy because entries are removed from list inside the loop.
            for (PointTaskModel model : new ArrayList<>(list)){
                if (model.getTask_attend() == 1 && !isCMCCUser) {
                    LogF.i(TAG, "异网用户禁止参加的活动:" + model.getTask_id());
                    list.remove(model);
                    continue;
                }
                // Only an exact match counts as complete here. Such tasks are kept out of the
                // timer and uploaded at the end.
                if (model.getTask_count() == model.getCurrent_count()){
                    LogF.i(TAG, "timer task is finish but not upload,count:" + model.getCurrent_count() + " ,task id:" + model.getTask_id());
                    mFinishList.add(model);
                }
            }
            for (PointTaskModel model : mFinishList){
                list.remove(model);
            }
            new RxAsyncHelper<>("").runInThread(new Func1<String, Object>() {
                @Override
                public Object call(String s) {
                    // Elapsed time is counted in whole seconds from the start of the poller, not
                    // from stored progress, so every run of handleTask starts timing at zero.
                    long mBeginTime = System.currentTimeMillis() / 1000;
                    long l = System.currentTimeMillis() / 1000;
                    while (true){
                        try {
                            long intervalTime;
                            Thread.sleep(3000);
                            if (isFinish)
                                return null;
                            intervalTime = System.currentTimeMillis() / 1000 - mBeginTime;
                            LogF.i(TAG, "TimerTask,current intervalTime:" + intervalTime);
                            for (PointTaskModel model : list){
                                LogF.i(TAG, "timerTask,count:" + model.getTask_count() + ", task id:" + model.getTask_id());
                                int taskCount = model.getTask_count();
                                // task_count is compared with elapsed seconds. Example: a count of
                                // 60 is not yet passed at the 60 s check, so it is marked at the
                                // next check, about 63 s in.
                                if (intervalTime > taskCount){
                                    model.setCurrent_count(model.getTask_count());
                                    model.setLast_update_time(System.currentTimeMillis());
                                    mFinishList.add(model);
                                    // The insert is posted to the handler thread, and the 300 ms
                                    // sleep spaces out successive posts.
                                    Message message = mHandler.obtainMessage();
                                    message.obj = model;
                                    mHandler.sendMessage(message);
                                    Thread.sleep(300);
                                }
                            }
                            // Removal happens after the loop because removing while iterating list
                            // with for-each would throw ConcurrentModificationException.
                            for (PointTaskModel model : mFinishList){
                                list.remove(model);
                            }
                            // If filtering left list empty from the start, this ends the poller at
                            // its first check, three seconds in.
                            if (list.size() == 0) {
                                isFinish = true;
                                return null;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).subscribe();
            // Blocks the calling thread, checking every three seconds, until the poller or
            // quitTask sets isFinish.
            while (true){
                if (isFinish)
                    break;
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogF.i(TAG, "isFinish task ,jump out");
            // quitSafely lets inserts that are already queued run before the looper stops.
            thread.quitSafely();
            LogF.i(TAG, "begin upload timer task ,list:" + mFinishList.size());
            uploadAllDoneTasks(mFinishList);
        } else {
            LogF.i(TAG, "list is null,no timerTask");
        }
        return false;
    }

    @Override
    public void quitTask() {
        // Only raises the flag. The poller stops at its next check, and handleTask then uploads
        // whatever mFinishList holds at that point.
        isFinish = true;
    }

    /**
     * Saves each model sent by the poller as a single-row insert on the handler thread; messages
     * with no object are ignored.
     */
    private class TimerHandler extends Handler {

        public TimerHandler(Looper looper) {
            super(looper);

        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //insertDb
            if (msg.obj != null){
                PointTaskModel model = (PointTaskModel)msg.obj;
                LogF.i(TAG, "handle timer task,task id:" + model.getTask_id());
                BonusPointDBUtils.insertPointTask(MyApplication.getAppContext(), model);
            }
        }
    }
}
