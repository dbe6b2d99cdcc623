/*
 * No-op bonus-points module that the proxy falls back to. Both interfaces are fixed anonymous
 * instances created with the module, so repeated getUiInterface or getServiceInterface calls
 * return the same object.
 */
package com.fendarel.module.proxys.modulebonuspoint;

import com.fendarel.module.base.Module;

/**
 * Fallback when no bonus-points module is in the program: every call does nothing.
 */
public class DefaultModule extends Module<IBonusPointsUI, IBonusPointsServer> {

    private IBonusPointsUI bonusPointsUI = new IBonusPointsUI() {
    };

    private IBonusPointsServer bonusPointsServer = new IBonusPointsServer() {
        // All three triggerTask overloads and handleTriggerByMsgType discard their arguments, so
        // reporting a task without the real module has no effect and throws nothing.
        @Override
        public void triggerTask(String taskId) {
        }

        @Override
        public void triggerTask(String taskId, int count) {
        }

        @Override
        public void triggerTask(String taskId, String extra) {
        }

        @Override
        public void handleTriggerByMsgType(int msgType, boolean isSend, Object extra) {
        }

        @Override
        public String getLoginUserTotalPoints() {
            return "";
        }

        @Override
        public boolean hasSign() {
            // Always false here, since this fallback keeps no points state.
            return false;
        }
    };

    @Override
    public IBonusPointsUI getUiInterface() {
        return bonusPointsUI;
    }

    @Override
    public IBonusPointsServer getServiceInterface() {
        return bonusPointsServer;
    }

    @Override
    public String getName() {
        return "BonusPointsModule";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
