/*
 * Module entry that a proxy obtains by name and version. The UI interface is empty, and the
 * service interface passes each reported action on to the PointTaskManager singleton. For actions
 * that should count once per distinct key, the keys already counted are kept as a bracketed string
 * in the app's DB preferences under the task id. Total points and sign-in state are read from
 * GetUserTotalPointsTask.
 */
package com.chinamobile.app.business_module_bonuspoints;

import android.text.TextUtils;

import com.chinamobile.app.business_module_bonuspoints.tasks.GetUserTotalPointsTask;
import com.chinamobile.app.business_module_bonuspoints.tasks.PointTaskManager;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.fendarel.module.base.Module;
import com.fendarel.module.proxys.modulebonuspoint.IBonusPointsServer;
import com.fendarel.module.proxys.modulebonuspoint.IBonusPointsUI;
import com.ixvono.common.utils.SharePreferenceUtils;

/**
 * Bonus-points module (loaded by BonusPointsProxy): user actions reported by task id are counted
 * or timed against the day's task list and finished tasks are reported to the points server.
 */
public class BonusPointsModule extends Module<IBonusPointsUI, IBonusPointsServer> {

    /**
     * No UI calls are offered, but the instance is still returned so callers get a non-null
     * interface.
     */
    private final IBonusPointsUI mUi = new IBonusPointsUI() {
    };

    /**
     * Every trigger only queues work on PointTaskManager and returns at once; the counting itself
     * runs on its worker.
     */
    private final IBonusPointsServer mServer = new IBonusPointsServer() {
        @Override
        public void triggerTask(String taskId) {
            PointTaskManager.getInstance().trigger(taskId);
        }

        @Override
        public void triggerTask(String taskId, int count) {
            PointTaskManager.getInstance().trigger(taskId, count);
        }

        /** Counts the task once per distinct key a day (e.g. each enterprise app opened). */
        @Override
        public void triggerTask(String taskId, String extra) {
            // An empty or null key counts the action every time, like the single-argument
            // overload.
            if (TextUtils.isEmpty(extra)) {
                triggerTask(taskId);
                return;
            }
            String done = (String) SharePreferenceUtils.getDBParam(MyApplication.getAppContext(), taskId, "");
            // The brackets stop one key from matching inside another. For example, "[app1]" is not
            // a substring of "[app12]", so both keys count.
            String key = "[" + extra + "]";
            if (done != null && done.contains(key)) {
                return;
            }
            // Keys are only appended here. With stored "[app0]" and extra "app1", the value
            // becomes "[app0][app1]", and a repeat of "app1" then returns before triggering.
            SharePreferenceUtils.setDBParam(MyApplication.getAppContext(), taskId, (done == null ? "" : done) + key);
            PointTaskManager.getInstance().trigger(taskId);
        }

        /** No task of the program is named after a message type: nothing to count. */
        @Override
        public void handleTriggerByMsgType(int msgType, boolean isSend, Object extra) {
        }

        @Override
        public String getLoginUserTotalPoints() {
            return GetUserTotalPointsTask.getTotalPoint();
        }

        @Override
        public boolean hasSign() {
            return GetUserTotalPointsTask.hasSign();
        }
    };

    /**
     * Name and version identify this module to the module framework.
     */
    @Override
    public String getName() {
        return "BonusPointsModule";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public IBonusPointsUI getUiInterface() {
        return mUi;
    }

    @Override
    public IBonusPointsServer getServiceInterface() {
        return mServer;
    }
}
