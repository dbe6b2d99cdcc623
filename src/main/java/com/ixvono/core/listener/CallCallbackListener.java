/*
 * Declares one method per engine call event, most of them keyed by the same session id the call
 * wrapper's methods take. Requests, results and failures arrive as separate methods rather than as
 * a status argument: for example, adding video has rcsCallCbAddVideoReq, rcsCallCbAddVideoOk,
 * rcsCallCbAddVideoFailed and rcsCallCbAddVideoCancel. Hold, transfer and replace follow the same
 * pattern, with Ok and Failed pairs.
 */
package com.ixvono.core.listener;

/**
 * Told of the engine's one-to-one call events.
 */
public interface CallCallbackListener {

    void rcsCallCbIncoming(final int dwSessId);

    void rcsCallCbOutgoing(int dwSessId);

    void rcsCallCbAlerted(int dwSessId, int dwAlertType);

    void rcsCallCbPracked(int dwSessId);

    void rcsCallCbTalking(int dwSessId);

    /**
     * dwStatCode carries the end status as a raw int from the engine.
     */
    void rcsCallCbTermed(int dwSessId, int dwStatCode);

    void rcsCallCbMdfyAcpt(int dwSessId);

    void rcsCallCbMdfyed(int dwSessId);

    void rcsCallCbMdfyReq(int dwSessId);

    void rcsCallCbHoldOk(int dwSessId);

    void rcsCallCbHoldFailed(int dwSessId);

    void rcsCallCbUnHoldOk(int dwSessId);

    void rcsCallCbUnHoldFailed(int dwSessId);

    void rcsCallCbHeld(int dwSessId);

    void rcsCallCbUnHeld(int dwSessId);

    void rcsCallCbAddAudioOk(int dwSessId);

    void rcsCallCbAddAudioFailed(int dwSessId);

    void rcsCallCbRmvAudioOk(int dwSessId);

    void rcsCallCbRmvAudioFailed(int dwSessId);

    void rcsCallCbAddAudioReq(int dwSessId);

    void rcsCallCbAddVideoOk(int dwSessId);

    void rcsCallCbAddVideoFailed(int dwSessId);

    void rcsCallCbRmvVideoOk(int dwSessId);

    void rcsCallCbRmvVideoFailed(int dwSessId);

    void rcsCallCbAddVideoReq(int dwSessId);

    void rcsCallCbRefered(int dwSessId);

    void rcsCallCbTrsfAcpt(int dwSessId);

    void rcsCallCbTrsfTerm(int dwSessId);

    void rcsCallCbTrsfFailed(int dwSessId);

    void rcsCallCbRedirect(int dwSessId);

    void rcsCallCbInfo(int dwSessId, String info);

    /**
     * The only event here keyed by a URI instead of a session id.
     */
    void rcsCallCbInfoX(String pcUri, String info);

    void rcsCallCbReplaced(int dwSessId);

    void rcsCallCbReplaceOk(int dwSessId);

    void rcsCallCbReplaceFailed(int dwSessId);

    /**
     * bConnected reports whether RTP connectivity for the session is up or down.
     */
    void rcsCallCbSetRtpConnectivity(int dwSessId, boolean bConnected);

    void rcsCallCbCamDisconned(int dwSessId);

    /**
     * Width and height come with an orientation value, all as raw ints from the engine.
     */
    void rcsCallCbVideoSize(int dwSessId, int dwWidth, int dwHeight, int dwOrientation);

    void rcsCallCbNetStaChanged(int dwSessId, boolean bVideo, boolean bSend, int iType);

    void rcsCallCbVideoIncomingSta(int dwSessId, int dwParm1, int dwParm2);

    void rcsCallCbVideoOutgoingSta(int dwSessId, int dwParm1, int dwParm2);

    void rcsCallCbVideoProtectSta(int dwSessId, int dwParm1, int dwParm2);

    void rcsCallCbCaptureFramerate(int dwSessId, int dwParm);

    void rcsCallCbCaptureSize(int dwSessId, int dwWidth, int dwHeight);

    /**
     * Keyed by a conference id, not a session id; uri names the participant whose status changed,
     * with dwStatCode.
     */
    void rcsCallCbPartpUpdted(int dwConfId, int dwStatCode, String uri);

    void rcsCallCbSetError(int dwSessId, int dwStatCode);

    /**
     * Cancel events for add-audio and add-video requests, alongside the Req, Ok and Failed events
     * above.
     */
    void rcsCallCbAddAudioCancel(int dwSessId);

    void rcsCallCbAddVideoCancel(int dwSessId);
}
