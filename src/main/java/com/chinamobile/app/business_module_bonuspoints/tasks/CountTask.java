/*
 * Counter-based point task. Each handleTask call adds progress to every not-yet-updated task
 * stored under the raw task id, saves the changed rows in one batch, and then uploads the tasks
 * that reached their target. Progress grows by the count given to the constructor when that count
 * is positive, and by one otherwise.
 */
package com.chinamobile.app.business_module_bonuspoints.tasks;

import com.chinamobile.app.business_module_bonuspoints.db.BonusPointDBUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.ixvono.business.model.PointTaskModel;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;

public class CountTask extends BasePointTask{
    private static final String TAG = CountTask.class.getSimpleName();
    public CountTask(String rawTaskId, int mCount) {
        super(rawTaskId, mCount);
    }

    public CountTask(String rawTaskId) {
        super(rawTaskId);
    }

    @Override
    public boolean handleTask() {
        // A null result skips all work, while an empty list still runs the save and the upload
        // with empty lists.
        ArrayList<PointTaskModel> list = BonusPointDBUtils.queryNotUpdateTaskByRawTaskId(MyApplication.getAppContext(), mRawTaskId);
        if (list != null) {
            boolean isCMCCUser = PhoneUtils.localNumIsCMCC();
            ArrayList<PointTaskModel> listFinish = new ArrayList<>();
            ArrayList<PointTaskModel> listUpdate = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            for (PointTaskModel model : list) {
                int taskCount = model.getTask_count();
                int currentCount = model.getCurrent_count();
                // Tasks that are already complete are not incremented again, but they still join
                // the upload list, so they are resent.
                if (currentCount >= taskCount) {
                    listFinish.add(model);
                    continue;
                }
                if (model.getTask_attend() == 1 && !isCMCCUser) {
                    LogF.i(TAG, "异网用户禁止参加的活动:" + model.getTask_id());
                    continue;
                }
                // Example: with mCount 3, a task at 2 of 5 goes to 5 and is finished; with mCount
                // 0 it goes to 3 and stays pending.
                if (mCount > 0)
                    currentCount += mCount;
                else
                    currentCount++;
                LogF.i(TAG, "需要更新数据库的任务 ，task id:" + model.getTask_id() + ", currentCount:" + currentCount + ", task count:" + taskCount);
                model.setCurrent_count(currentCount);
                model.setLast_update_time(currentTime);
                listUpdate.add(model);
                if (currentCount >= taskCount) {
                    listFinish.add(model);
                }
            }
            // The upload runs only after the batch save reports success, so finished tasks are not
            // reported before their new counts are stored.
            boolean isSuccess = BonusPointDBUtils.insertPointTasks(MyApplication.getAppContext(), listUpdate);
            if (isSuccess) {
                uploadAllDoneTasks(listFinish);
            }
        }
        return false;
    }
}
