/*
 * Service side of the bonus-points module, obtained as BonusPointsProxy.g.getServiceInterface().
 * Callers report finished actions through the triggerTask overloads, picked by whether the task
 * carries nothing, a count or an extra string.
 */
package com.fendarel.module.proxys.modulebonuspoint;

/**
 * Bonus-point tasks: a finished user action is reported by its task id.
 */
public interface IBonusPointsServer {

    void triggerTask(String taskId);

    /** A task reported with a count of steps done at once (e.g. members of a new group). */
    void triggerTask(String taskId, int count);

    /** A task reported with an extra key (e.g. enterprise id and app id). */
    void triggerTask(String taskId, String extra);

    /** A task derived from a sent (isSend) or received message of the given message type. */
    void handleTriggerByMsgType(int msgType, boolean isSend, Object extra);

    String getLoginUserTotalPoints();

    boolean hasSign();
}
