package com.ixvono.core.juphoonwrapper;

import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.MtcString;

public interface ICallWrapper {
    void rcsSessGetPeerId(int p0, MtcString p1, MtcString p2);
    boolean rcsSessHasVideo(int p0);
    void rcsSessTerm(int p0, int p1);
    void rcsSessUpdateRsp(int p0, boolean p1, boolean p2);
    int rcsSessCall(String p0, Object p1, boolean p2, boolean p3);
    int rcsSessUpdate(int p0, boolean p1, boolean p2);
    boolean rcsSessPeerOfferVideo(int p0);
    int rcsSessAnswer(int p0, int p1, boolean p2, boolean p3);
    void rcsSessSetMicMute(int p0, boolean p1);
    void rcsSessCameraAttach(int p0, String p1);
    void rcsSessVideoStart(int p0);
    String rcsSessGetName(int p0);
    void rcsSessCameraDetach(int p0);
    void rcsSessGetVideoLocalSize(int p0, MtcNumber p1, MtcNumber p2);
}
