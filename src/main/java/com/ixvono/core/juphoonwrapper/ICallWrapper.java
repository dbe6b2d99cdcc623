/*
 * Declares call-session operations keyed by an int session id: placing, answering, updating and
 * ending calls, mic mute, and camera and video control. The void getters rcsSessGetPeerId and
 * rcsSessGetVideoLocalSize deliver their results by filling the MtcString or MtcNumber holders
 * passed in.
 */
package com.ixvono.core.juphoonwrapper;

import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.MtcString;

public interface ICallWrapper {
    void rcsSessGetPeerId(int sessId, MtcString name, MtcString uri);
    boolean rcsSessHasVideo(int sessId);
    void rcsSessTerm(int sessId, int statCode);
    void rcsSessUpdateRsp(int sessId, boolean audio, boolean video);
    int rcsSessCall(String uri, Object cookie, boolean audio, boolean video);
    int rcsSessUpdate(int sessId, boolean audio, boolean video);
    boolean rcsSessPeerOfferVideo(int sessId);
    int rcsSessAnswer(int sessId, int cookie, boolean audio, boolean video);
    void rcsSessSetMicMute(int sessId, boolean mute);
    void rcsSessCameraAttach(int sessId, String camera);
    void rcsSessVideoStart(int sessId);
    String rcsSessGetName(int sessId);
    void rcsSessCameraDetach(int sessId);
    void rcsSessGetVideoLocalSize(int sessId, MtcNumber width, MtcNumber height);
}
