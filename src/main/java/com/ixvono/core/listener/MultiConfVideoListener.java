/*
 * A single callback that reports a conference member's state changes, per conference id and
 * number.
 */
package com.ixvono.core.listener;

public interface MultiConfVideoListener {
    /** A member's state in the conference (MtcConf.PTPT_*), with its video stream once joined. */
    void rcsConfVideoPtptUpdt(int confId, String number, int state, int streamId, String streamName);
}
