/*
 * Synchronizes the local list of point tasks with the server. After a success, handleTask limits
 * itself to one request per ten seconds. It fetches the task info and wipes the stored tasks when
 * the stored info is missing or its date is out of range. It then saves the new info row and
 * merges the server tasks with stored progress according to each task's cycle. getPointTaskModel
 * builds a fresh row with zero progress from one server entry.
 */
package com.chinamobile.app.business_module_bonuspoints.tasks;

import com.chinamobile.app.business_module_bonuspoints.db.BonusPointDBUtils;
import com.chinamobile.app.business_module_bonuspoints.http.PointTaskHttpLoader;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.business.model.BonusPointInfo;
import com.ixvono.business.model.PointTaskModel;
import com.ixvono.business.util.DateUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.util.ArrayList;

class UpdateTaskListTask extends BasePointTask {
    private static final String TAG = UpdateTaskListTask.class.getSimpleName();
    /**
     * Static fields, so the throttle is shared by every instance.
     */
    private static long mLastSuccessUpdateTime = 0;
    private static boolean mHasSuccessGetTask = false;
    

    public UpdateTaskListTask(String mTaskId) {
        super(mTaskId);
    }

    @Override
    public boolean handleTask() {
        // Until the first success every call goes to the server. After that, any call within 10 s
        // of the last attempt returns false; for example, a call 4 s later is skipped.
        if (mHasSuccessGetTask && ((System.currentTimeMillis() - mLastSuccessUpdateTime) < 10000L)) {
            LogF.i(TAG,  "mHasSuccessGetTask:" + mHasSuccessGetTask + ",betweenTime:" + (System.currentTimeMillis() - mLastSuccessUpdateTime));
            return false;
        }
        // The time is stamped before the request, so the ten-second window runs from the start of
        // the last attempt, whether or not it succeeded.
        mLastSuccessUpdateTime = System.currentTimeMillis();
        PointTaskHttpLoader.HttpTaskInfoResponseModel httpTaskInfoModel = PointTaskHttpLoader.queryTaskInfoSyn();

        if (httpTaskInfoModel != null) {
            mHasSuccessGetTask = true;
            LogF.i(TAG, "http get task ,version:" + httpTaskInfoModel.getTaskVersion() +
                    ",timestamp:" + httpTaskInfoModel.getTimestamp() + ",code:" + httpTaskInfoModel.getCode()
                    + ",openState:" + httpTaskInfoModel.getOpenState());
            BonusPointInfo info = new BonusPointInfo();
            info.setTask_version(httpTaskInfoModel.getTaskVersion());
            info.setTask_open_state(httpTaskInfoModel.getOpenState());
            info.setTask_date(httpTaskInfoModel.getTimestamp());
            //如果数据库中有数据，判断日期是否是当天
            boolean isDeleteLastTasks = false;
            // The date check uses the info stored by the previous sync, read before the new info
            // row is inserted.
            BonusPointInfo lastInfo = BonusPointDBUtils.queryPointTasksInfo(MyApplication.getAppContext());
            if (lastInfo != null) {
                long serviceTime = lastInfo.getTask_date();
                long todayBeginTime = DateUtils.getDateWithOffset(0);
                long nextDayBeginTime = DateUtils.getDateWithOffset(1);
                // Stored tasks are kept only when the stored date is at least the value for offset
                // 0 and below the value for offset 1; any other date, including a later one,
                // clears them.
                if (serviceTime < todayBeginTime || serviceTime >= nextDayBeginTime) {
                    BonusPointDBUtils.deleteAllPointTasks(MyApplication.getAppContext());
                    // Clearing the extra cached value together with the rows keeps the two in
                    // step.
                    clearOtherCache();
                    isDeleteLastTasks = true;
                }
            } else {
                BonusPointDBUtils.deleteAllPointTasks(MyApplication.getAppContext());
                clearOtherCache();
                isDeleteLastTasks = true;
            }
            BonusPointDBUtils.insertPointTasksInfo(MyApplication.getAppContext(), info);
            ArrayList<PointTaskHttpLoader.HttpTaskResponseModel> list = httpTaskInfoModel.getTaskList();
            if (list != null) {
                ArrayList<PointTaskModel> pointTaskList = new ArrayList<>();
                for (PointTaskHttpLoader.HttpTaskResponseModel model : list) {
                    // For cycle 0 or 100, an existing stored row is reused with its progress and
                    // only its update time is refreshed; otherwise a fresh row is added.
                    if (model.getCycle() == 0 || model.getCycle() == 100) {
                        PointTaskModel pointTaskModel = BonusPointDBUtils.queryPointTask(MyApplication.getAppContext(), model.getId());
                        if (pointTaskModel != null){
                            pointTaskModel.setLast_update_time(System.currentTimeMillis());
                            pointTaskList.add(pointTaskModel);
                        } else {
                            pointTaskList.add(getPointTaskModel(model));
                        }
                    } else {
                        // For other cycles, a wipe means every task is added fresh; without a
                        // wipe, only tasks missing locally are added, so stored rows and their
                        // progress stay as they are.
                        if (isDeleteLastTasks){
                            pointTaskList.add(getPointTaskModel(model));
                        } else {
                            PointTaskModel pointTaskModel = BonusPointDBUtils.queryPointTask(MyApplication.getAppContext(), model.getId());
                            if (pointTaskModel == null) {
                                pointTaskList.add(getPointTaskModel(model));
                            }
                        }
                    }
                }
                BonusPointDBUtils.insertPointTasks(MyApplication.getAppContext(), pointTaskList);
            }
        } else {
            LogF.i(TAG, "HttpTaskInfoModel is null");
        }
        // Returns true whenever a request was made, even when the response was null; only the
        // throttled path returns false.
        return true;
    }

    /**
     * Called on both wipe paths, so the stored value under this key is reset each time the task
     * rows are deleted.
     */
    private void clearOtherCache(){
        // 目前只需清除企业app信息
        SharePreferenceUtils.setDBParam(MyApplication.getAppContext(), "task_id_enterprise_app", "");
    }

    /**
     * Copies the server fields into a new row with current count, cycle count and update time at
     * zero. An isComplete of "yes" in any letter case marks the row as already finished, and any
     * other value, including null, gives 0.
     */
    private PointTaskModel getPointTaskModel(PointTaskHttpLoader.HttpTaskResponseModel httpTaskResponseModel){
        PointTaskModel model = new PointTaskModel();
        model.setTask_cycle(httpTaskResponseModel.getCycle());
        model.setTask_name(httpTaskResponseModel.getName());
        model.setLast_update_time(0);
        model.setTask_attend(httpTaskResponseModel.getAttend());
        model.setTask_point(httpTaskResponseModel.getIntegral());
        model.setCycle_count(0);
        model.setTask_detail(httpTaskResponseModel.getDetails());
        if ("yes".equalsIgnoreCase(httpTaskResponseModel.getIsComplete())){
            model.setAlready_finish(1);
        } else {
            model.setAlready_finish(0);
        }
        model.setCurrent_count(0);
        model.setTask_count(httpTaskResponseModel.getCounts());
        model.setRaw_task_id(httpTaskResponseModel.getCode());
        model.setTask_id(httpTaskResponseModel.getId());
        return model;
    }
}
