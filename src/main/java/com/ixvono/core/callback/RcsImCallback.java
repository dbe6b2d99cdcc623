/*
 * Implements the engine's whole IM callback interface but acts on only part of it. Pager and large
 * messages, delivery and display notices, and file transfer progress and results go to the
 * MessageCallbackListener. Chatbot directory list results skip the listener and go as a Bundle to
 * BusinessChatbotLogic. Every other callback has an empty body, so those events stop here. No
 * state is kept beyond the listener, and each handler runs on whatever thread the engine calls it
 * from.
 */
package com.ixvono.core.callback;

import android.os.Bundle;

import com.ixvono.business.logic.BusinessChatbotLogic;
import com.zenrimex.cmcc.app.lemon.MtcImChatBot;
import com.zenrimex.cmcc.app.lemon.callback.MtcImCb;
import com.ixvono.core.listener.MessageCallbackListener;

/**
 * Hands the engine's one-to-one message and file callbacks to a MessageCallbackListener (a fetched or resumed
 * file reports as a received or sent one) and answers the app's chatbot directory list queries; the group and session
 * events are the JR SDK's (MtcImCallback).
 */
public class RcsImCallback implements MtcImCb.Callback {

    /**
     * Set once in the constructor and never null-checked, so a null listener throws on the first
     * relayed event.
     */
    private final MessageCallbackListener mListener;

    public RcsImCallback(MessageCallbackListener listener) {
        mListener = listener;
    }

    @Override
    public void mtcImCbPMsgRecvMsg(int dwMsgId) {
        // Only the engine's message id is passed on; this class reads no content.
        mListener.mtcImCbPMsgRecvMsg(dwMsgId);
    }

    /**
     * Empty, so the SMS info event for a pager message never reaches the listener.
     */
    @Override
    public void mtcImCbPMsgRecvSmsInfo(int dwMsgId) {
    }

    @Override
    public void mtcImCbPMsgSendOk(int dwMsgId) {
        mListener.mtcImCbPMsgSendOk(dwMsgId);
    }

    @Override
    public void mtcImCbPMsgSendFailed(int dwMsgId, int dwStatCode) {
        // The status code passes through unchanged.
        mListener.mtcImCbPMsgSendFailed(dwMsgId, dwStatCode);
    }

    @Override
    public void mtcImCbLMsgRecvMsg(int dwMsgId) {
        // Large-message events mirror the pager ones, using the L-named listener methods.
        mListener.mtcImCbLMsgRecvMsg(dwMsgId);
    }

    @Override
    public void mtcImCbLMsgSendOk(int dwMsgId) {
        mListener.mtcImCbLMsgSendOk(dwMsgId);
    }

    @Override
    public void mtcImCbLMsgSendFailed(int dwMsgId, int dwStatCode) {
        mListener.mtcImCbLMsgSendFailed(dwMsgId, dwStatCode);
    }

    /**
     * Session events from here to the store-and-forward block have empty bodies, so none of them
     * reach the listener from this class.
     */
    @Override
    public void mtcImCbSessRecvIvt(int dwSessId) {
    }

    @Override
    public void mtcImCbSessReplace(int dwSessId, int dwReSessId) {
    }

    @Override
    public void mtcImCbSessReplaceM(int dwSessId, int dwReSessId, int dwMsgId) {
    }

    @Override
    public void mtcImCbSessRecvIvtM(int dwSessId, int dwMsgId) {
    }

    @Override
    public void mtcImCbSessSignalAcpted(int dwSessId) {
    }

    @Override
    public void mtcImCbSessAcpted(int dwSessId) {
    }

    @Override
    public void mtcImCbSessRejected(int dwSessId, int statuscode) {
    }

    @Override
    public void mtcImCbSessCanceled(int dwSessId) {
    }

    @Override
    public void mtcImCbSessReleased(int dwSessId, int statuscode) {
    }

    @Override
    public void mtcImCbSessLeaveOk(int dwSessId) {
    }

    @Override
    public void mtcImCbSessLeaveFailed(int dwSessId, int dwStatCode) {
    }

    @Override
    public void mtcImCbSessDissolveOk(int dwSessId) {
    }

    @Override
    public void mtcImCbSessDissolveFailed(int dwSessId, int dwStatCode) {
    }

    @Override
    public void mtcImCbSessComposing(int dwSessId, int dwPartpId) {
    }

    @Override
    public void mtcImCbSessPartpAddOk(int dwSessId, int dwPartpLstId) {
    }

    @Override
    public void mtcImCbSessPartpAddFailed(int dwSessId, int dwPartpLstId, int dwStatCode) {
    }

    @Override
    public void mtcImCbSessPartpEplOk(int dwSessId, int dwPartpLstId) {
    }

    @Override
    public void mtcImCbSessPartpEplFailed(int dwSessId, int dwPartpLstId, int dwStatCode) {
    }

    @Override
    public void mtcImCbSessPartpUpted(int dwSessId, int dwPartpLstId, boolean bFullNtfy) {
    }

    @Override
    public void mtcImCbSessSubjectMdfyOk(int dwSessId) {
    }

    @Override
    public void mtcImCbSessSubjectMdfyFailed(int dwSessId, int dwStatCode) {
    }

    @Override
    public void mtcImCbSessChairmanMdfyOk(int dwSessId) {
    }

    @Override
    public void mtcImCbSessChairmanMdfyFailed(int dwSessId, int dwStatCode) {
    }

    @Override
    public void mtcImCbSessDispNameMdfyOk(int dwSessId) {
    }

    @Override
    public void mtcImCbSessDispNameMdfyFailed(int dwSessId, int dwStatCode) {
    }

    @Override
    public void mtcImCbSessChairmanMdfyReq(int dwSessMdfyId) {
    }

    /**
     * Messages inside a session are not passed on; only pager and large messages reach the
     * listener.
     */
    @Override
    public void mtcImCbSessMsgRecvMsg(int dwSessId, int dwMsgId) {
    }

    @Override
    public void mtcImCbSessMsgSendOk(int dwSessId, int dwMsgId) {
    }

    @Override
    public void mtcImCbSessMsgSendFailed(int dwSessId, int dwMsgId, int dwStatCode) {
    }

    /**
     * Store-and-forward invitations, replacements and messages end here too.
     */
    @Override
    public void mtcImCbStFwdRecvIvt(int dwSessId) {
    }

    @Override
    public void mtcImCbStFwdRecvIvtM(int dwSessId, int dwMsgId) {
    }

    @Override
    public void mtcImCbStFwdReplace(int dwSessId, int dwReSessId) {
    }

    @Override
    public void mtcImCbStFwdReplaceM(int dwSessId, int dwReSessId, int dwMsgId) {
    }

    @Override
    public void mtcImCbStFwdCanceled(int dwSessId) {
    }

    @Override
    public void mtcImCbStFwdReleased(int dwSessId, int dwStatCode) {
    }

    @Override
    public void mtcImCbStFwdMsgRecvMsg(int dwSessId, int dwMsgId) {
    }

    @Override
    public void mtcImCbImdnRecvDeliNtfy(int dwImdnId) {
        // A delivery notice, passed on keyed by its IMDN id.
        mListener.mtcImCbImdnRecvDeliNtfy(dwImdnId);
    }

    @Override
    public void mtcImCbImdnRecvDeliFailed(int dwImdnId, int dwStatCode) {
        // A delivery failure, passed on with the engine's status code unchanged.
        mListener.mtcImCbImdnRecvDeliFailed(dwImdnId, dwStatCode);
    }

    /**
     * Forwarded delivery notices are dropped, unlike plain delivery notices and failures.
     */
    @Override
    public void mtcImCbImdnRecvDeliForwarded(int dwImdnId) {
    }

    @Override
    public void mtcImCbImdnRecvDispNtfy(int dwImdnId) {
        // Display notices go on, but burn notices and all the send-side IMDN results below do not.
        mListener.mtcImCbImdnRecvDispNtfy(dwImdnId);
    }

    @Override
    public void mtcImCbImdnRecvBurnNtfy(int dwImdnId) {
    }

    @Override
    public void mtcImCbImdnSendDeliOk(int dwImdnId) {
    }

    @Override
    public void mtcImCbImdnSendDeliFailed(int dwImdnId, int dwStatCode) {
    }

    @Override
    public void mtcImCbImdnSendDispOk(int dwImdnId) {
    }

    @Override
    public void mtcImCbImdnSendDispFailed(int dwImdnId, int dwStatCode) {
    }

    @Override
    public void mtcImCbImdnSendDeliGOk(int dwImdnId) {
    }

    @Override
    public void mtcImCbImdnSendDeliGFailed(int dwImdnId, int dwStatCode) {
    }

    @Override
    public void mtcImCbImdnSendDispGOk(int dwImdnId) {
    }

    @Override
    public void mtcImCbImdnSendDispGFailed(int dwImdnId, int dwStatCode) {
    }

    @Override
    public void mtcImCbFileRecvIvt(int dwTrsfId) {
        // An incoming file invitation. Progress and completion for the same transfer id follow
        // through mtcImCbFileRecving and mtcImCbFileRecvDone.
        mListener.mtcImCbFileRecvIvt(dwTrsfId);
    }

    @Override
    public void mtcImCbFileRecving(int dwTrsfId, int iRecvSize, int iTotalSize) {
        // Sizes pass on as the engine's ints: 512 of 2048 is a quarter done, but no percentage is
        // computed here.
        mListener.mtcImCbFileRecving(dwTrsfId, iRecvSize, iTotalSize);
    }

    @Override
    public void mtcImCbFileRecvDone(int dwTrsfId, int iRecvSize, int iTotalSize) {
        // Final sizes pass on without any check that iRecvSize equals iTotalSize.
        mListener.mtcImCbFileRecvDone(dwTrsfId, iRecvSize, iTotalSize);
    }

    /**
     * Accept, reject, cancel and release of a normal transfer are not relayed, so the listener
     * learns of a failed send only through mtcImCbFileSendFailed.
     */
    @Override
    public void mtcImCbFileAcpted(int dwTrsfId) {
    }

    @Override
    public void mtcImCbFileRejected(int dwTrsfId, int iStatCode) {
    }

    @Override
    public void mtcImCbFileCanceled(int dwTrsfId, int iStatCode) {
    }

    @Override
    public void mtcImCbFileReleased(int dwTrsfId, int iStatCode) {
    }

    @Override
    public void mtcImCbFileSending(int dwTrsfId, int iSentSize, int iTotalSize) {
        mListener.mtcImCbFileSending(dwTrsfId, iSentSize, iTotalSize);
    }

    /**
     * The last-chunk event is ignored; the listener gets the final sizes from mtcImCbFileSendOk
     * instead.
     */
    @Override
    public void mtcImCbFileSendLast(int dwTrsfId, int iSentSize, int iTotalSize) {
    }

    @Override
    public void mtcImCbFileSendOk(int dwTrsfId, int iSentSize, int iTotalSize) {
        // Success carries both the sent and the total size, for example 2048 of 2048.
        mListener.mtcImCbFileSendOk(dwTrsfId, iSentSize, iTotalSize);
    }

    @Override
    public void mtcImCbFileSendFailed(int dwTrsfId, int iStatCode) {
        // Failure carries no sizes, only the transfer id and the status code.
        mListener.mtcImCbFileSendFailed(dwTrsfId, iStatCode);
    }

    /**
     * Resume invitations and resume accept, reject, cancel and release are all empty; only
     * progress and results are relayed.
     */
    @Override
    public void mtcImCbFResumeRecvIvtFromSender(int dwTrsfId) {
    }

    @Override
    public void mtcImCbFResumeRecvIvtFromRecver(int dwTrsfId) {
    }

    @Override
    public void mtcImCbFResumeRecving(int dwTrsfId, int iRecvSize, int iTotalSize) {
        // Because the plain method is reused, the listener cannot tell a resumed transfer from a
        // fresh one; the transfer id is the only thing tying the events together.
        mListener.mtcImCbFileRecving(dwTrsfId, iRecvSize, iTotalSize);
    }

    @Override
    public void mtcImCbFResumeRecvDone(int dwTrsfId, int iRecvSize, int iTotalSize) {
        // Completion of a resumed receive carries the sizes the engine reports.
        mListener.mtcImCbFileRecvDone(dwTrsfId, iRecvSize, iTotalSize);
    }

    @Override
    public void mtcImCbFResumeAcpted(int dwTrsfId) {
    }

    @Override
    public void mtcImCbFResumeRejected(int dwTrsfId, int iStatCode) {
    }

    @Override
    public void mtcImCbFResumeCanceled(int dwTrsfId) {
    }

    @Override
    public void mtcImCbFResumeReleased(int dwTrsfId, int iStatCode) {
    }

    @Override
    public void mtcImCbFResumeSending(int dwTrsfId, int iSentSize, int iTotalSize) {
        // Progress of a resumed send uses the same listener method as a first-try send.
        mListener.mtcImCbFileSending(dwTrsfId, iSentSize, iTotalSize);
    }

    @Override
    public void mtcImCbFResumeSendLast(int dwTrsfId, int iSentSize, int iTotalSize) {
    }

    @Override
    public void mtcImCbFResumeSendOk(int dwTrsfId, int iSentSize, int iTotalSize) {
        // A resumed send that completes calls mtcImCbFileSendOk, just as a first-try send does.
        mListener.mtcImCbFileSendOk(dwTrsfId, iSentSize, iTotalSize);
    }

    @Override
    public void mtcImCbFResumeSendFailed(int dwTrsfId, int iStatCode) {
        mListener.mtcImCbFileSendFailed(dwTrsfId, iStatCode);
    }

    @Override
    public void mtcImCbFFetchRecving(int dwTrsfId, int iRecvSize, int iTotalSize) {
        // Fetch progress goes to the plain receive-progress method with sizes unchanged.
        mListener.mtcImCbFileRecving(dwTrsfId, iRecvSize, iTotalSize);
    }

    @Override
    public void mtcImCbFFetchRecvDone(int dwTrsfId, int iRecvSize, int iTotalSize) {
        // Fetch completion goes to the plain receive-done method with sizes unchanged.
        mListener.mtcImCbFileRecvDone(dwTrsfId, iRecvSize, iTotalSize);
    }

    /**
     * Fetch accept, reject and cancel are empty, so a fetch reaches the listener only through
     * progress, completion and a failing release.
     */
    @Override
    public void mtcImCbFFetchAcpted(int dwTrsfId) {
    }

    @Override
    public void mtcImCbFFetchRejected(int dwTrsfId, int iStatCode) {
    }

    @Override
    public void mtcImCbFFetchCanceled(int dwTrsfId) {
    }

    @Override
    public void mtcImCbFFetchReleased(int dwTrsfId, int iStatCode) {
        // Only a non-zero status is reported, as mtcImCbFileRecvFailed with the same code; a
        // release with 0 sends nothing.
        if (iStatCode != 0) {
            mListener.mtcImCbFileRecvFailed(dwTrsfId, iStatCode);
        }
    }

    /**
     * Store-and-forward file events are not relayed.
     */
    @Override
    public void mtcImCbFStfwdRecvIvt(int dwTrsfId) {
    }

    @Override
    public void mtcImCbFStfwdRecving(int dwTrsfId, int iRecvSize, int iTotalSize) {
    }

    @Override
    public void mtcImCbFStfwdRecvDone(int dwTrsfId, int iRecvSize, int iTotalSize) {
    }

    @Override
    public void mtcImCbFStfwdCanceled(int dwTrsfId, int dwStatCode) {
    }

    @Override
    public void mtcImCbFStfwdReleased(int dwTrsfId, int dwStatCode) {
    }

    /**
     * Image share events all have empty bodies.
     */
    @Override
    public void mtcImCbIShareRecvIvt(int dwShareId) {
    }

    @Override
    public void mtcImCbIShareRecving(int dwShareId, int iRecvSize, int iTotalSize) {
    }

    @Override
    public void mtcImCbIShareRecvDone(int dwShareId, int iRecvSize, int iTotalSize) {
    }

    @Override
    public void mtcImCbIShareAcpted(int dwShareId) {
    }

    @Override
    public void mtcImCbIShareRejected(int dwShareId) {
    }

    @Override
    public void mtcImCbIShareCanceled(int dwShareId) {
    }

    @Override
    public void mtcImCbIShareReleased(int dwShareId, int dwStatCode) {
    }

    @Override
    public void mtcImCbIShareSending(int dwShareId, int iSentSize, int iTotalSize) {
    }

    @Override
    public void mtcImCbIShareSendLast(int dwShareId, int iSentSize, int iTotalSize) {
    }

    @Override
    public void mtcImCbIShareSendOk(int dwShareId, int iSentSize, int iTotalSize) {
    }

    @Override
    public void mtcImCbIShareSendFailed(int dwShareId, int dwStatCode) {
    }

    /**
     * Deferred retrieval results are ignored.
     */
    @Override
    public void mtcImCbDeferRetrieveOk(int dwDeferId) {
    }

    @Override
    public void mtcImCbDeferRetrieveFailed(int dwDeferId, int dwStatCode) {
    }

    @Override
    public void mtcImCbDeferRetrievePagerOk(int dwDeferId) {
    }

    @Override
    public void mtcImCbDeferRetrievePagerFailed(int dwDeferId, int dwStatCode) {
    }

    @Override
    public void mtcImCbDeferRetrieveFileOk(int dwDeferId) {
    }

    @Override
    public void mtcImCbDeferRetrieveFileFailed(int dwDeferId, int dwStatCode) {
    }

    /**
     * Deferred message load and removal results have no effect.
     */
    @Override
    public void mtcImCbDmsgLoadOk() {
    }

    @Override
    public void mtcImCbDmsgLoadFailed(int dwStatCode) {
    }

    @Override
    public void mtcImCbDmsgRmvOk() {
    }

    @Override
    public void mtcImCbDmsgRmvFailed(int dwStatCode) {
    }

    @Override
    public void mtcImCbDmsgRmvHisOk(int dwHisId) {
    }

    @Override
    public void mtcImCbDmsgRmvHisFailed(int dwHisId, int dwStatCode) {
    }

    @Override
    public void mtcImCbStFwdAcpted(int dwSessionId) {
    }

    @Override
    public void mtcImCbIShareExited(int dwShareId) {
    }

    /**
     * Message store session events, from login through logout, end here.
     */
    @Override
    public void mtcImCbMsLoginOk(int dwSessId) {
    }

    @Override
    public void mtcImCbMsLoginFailed(int dwSessId) {
    }

    @Override
    public void mtcImCbMsCreateOk(int dwSessId) {
    }

    @Override
    public void mtcImCbMsCreateFailed(int dwSessId) {
    }

    @Override
    public void mtcImCbMsSelectOk(int dwSessId) {
    }

    @Override
    public void mtcImCbMsSelectFailed(int dwSessId) {
    }

    @Override
    public void mtcImCbMsAppendOk(int dwSessId, int dwObjId) {
    }

    @Override
    public void mtcImCbMsAppendFailed(int dwSessId, int dwObjId) {
    }

    @Override
    public void mtcImCbMsListOk(int dwSessId) {
    }

    @Override
    public void mtcImCbMsListFailed(int dwSessId) {
    }

    @Override
    public void mtcImCbMsFetchOk(int dwSessId) {
    }

    @Override
    public void mtcImCbMsFetchFailed(int dwSessId) {
    }

    @Override
    public void mtcImCbMsCloseOk(int dwSessId) {
    }

    @Override
    public void mtcImCbMsCloseFailed(int dwSessId) {
    }

    @Override
    public void mtcImCbMsLogoutOk(int dwSessId) {
    }

    @Override
    public void mtcImCbMsLogoutFailed(int dwSessId) {
    }

    @Override
    public void mtcImCbMsObjectReceived(int dwSessId, int dwObjId) {
    }

    /**
     * Conference subscription and info events have no effect.
     */
    @Override
    public void mtcImCbConfSubsLstOk() {
    }

    @Override
    public void mtcImCbConfSubsLstFailed(int dwStatCode) {
    }

    @Override
    public void mtcImCbConfHttpSubsInfoLstOk(int dwHttpId) {
    }

    @Override
    public void mtcImCbConfHttpSubsInfoLstFailed(int dwHttpId, int dwStatCode) {
    }

    @Override
    public void mtcImCbConfSubsInfoOk(int dwConfId) {
    }

    @Override
    public void mtcImCbConfSubsInfoFailed(int dwConfId, int dwStatCode) {
    }

    @Override
    public void mtcImCbConfInfoUpdated(int dwConfId) {
    }

    /**
     * Offline message start, stop and list events are dropped as well.
     */
    @Override
    public void mtcImCbOfflineMsgStart(int iSessId) {
    }

    @Override
    public void mtcImCbOfflineMsgStop(int iSessId, int iStatCode) {
    }

    @Override
    public void mtcImCbOfflineMsgLstRecv(int msgListId) {
    }

    /**
     * Group operations over HTTP, such as create, delete, subscribe, rename and participant
     * changes, report nothing to the listener.
     */
    @Override
    public void mtcImCbGrpHttpCreateOk(int dwHttpId) {
    }

    @Override
    public void mtcImCbGrpHttpCreateFailed(int dwHttpId, int dwStatCode) {
    }

    @Override
    public void mtcImCbGrpHttpDeleteOk(int dwHttpId) {
    }

    @Override
    public void mtcImCbGrpHttpDeleteFailed(int dwHttpId, int dwStatCode) {
    }

    @Override
    public void mtcImCbGrpHttpSubsLstOk(int dwHttpId) {
    }

    @Override
    public void mtcImCbGrpHttpSubsLstFailed(int dwHttpId, int dwStatCode) {
    }

    @Override
    public void mtcImCbGrpHttpSubsInfoOk(int dwHttpId) {
    }

    @Override
    public void mtcImCbGrpHttpSubsInfoFailed(int dwHttpId, int dwStatCode) {
    }

    @Override
    public void mtcImCbGrpHttpMdfySubjectOk(int dwHttpId) {
    }

    @Override
    public void mtcImCbGrpHttpMdfySubjectFailed(int dwHttpId, int dwStatCode) {
    }

    @Override
    public void mtcImCbGrpHttpMdfyDispNameOk(int dwHttpId) {
    }

    @Override
    public void mtcImCbGrpHttpMdfyDispNameFailed(int dwHttpId, int dwStatCode) {
    }

    @Override
    public void mtcImCbGrpHttpMdfyChairManOk(int dwHttpId) {
    }

    @Override
    public void mtcImCbGrpHttpMdfyChairManFailed(int dwHttpId, int dwStatCode) {
    }

    @Override
    public void mtcImCbGrpHttpAddPartpOk(int dwHttpId) {
    }

    @Override
    public void mtcImCbGrpHttpAddPartpFailed(int dwHttpId, int dwStatCode) {
    }

    @Override
    public void mtcImCbGrpHttpEplPartpOk(int dwHttpId) {
    }

    @Override
    public void mtcImCbGrpHttpEplPartpFailed(int dwHttpId, int dwStatCode) {
    }

    /**
     * Legacy SMS and MMS notices and accepted-notice sends are ignored.
     */
    @Override
    public void mtcImCbImdnRecvLegacySmsNtfy(int dwImdnId) {
    }

    @Override
    public void mtcImCbImdnRecvLegacyMmsNtfy(int dwImdnId) {
    }

    @Override
    public void mtcImCbImdnSendAcptedOk(int dwImdnId) {
    }

    @Override
    public void mtcImCbImdnSendAcptedFailed(int dwImdnId, int dwStatCode) {
    }

    /** A chatbot directory list answers the app's query (action 305) under the query's cookie, with the list JSON. */
    @Override
    public void mtcImCbChatbotQryLstOk(int dwHttpId) {
        Bundle bundle = chatbotReply(dwHttpId, true);
        // The list content is read from the engine with the same HTTP id and put under query_data.
        bundle.putString("query_data", MtcImChatBot.Mtc_ImChatbotGetContent(dwHttpId));
        // Sent to BusinessChatbotLogic rather than mListener, so chatbot replies travel apart from
        // the message events.
        BusinessChatbotLogic.getInstence().sendMsgToApp(bundle);
    }

    @Override
    public void mtcImCbChatbotQryLstFailed(int dwHttpId, int dwStatCode) {
        Bundle bundle = chatbotReply(dwHttpId, false);
        // A failure carries the engine's status code instead of content, with query_result false,
        // so the receiver tells the two cases apart by that flag.
        bundle.putInt("query_state_code", dwStatCode);
        BusinessChatbotLogic.getInstence().sendMsgToApp(bundle);
    }

    /**
     * Shared by success and failure, so both replies carry the same action number and the query's
     * cookie under USER_ID.
     */
    private static Bundle chatbotReply(int dwHttpId, boolean result) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 305);
        // The cookie comes back as an Object that is cast and unboxed, so it must be the Integer
        // stored with the query. Anything else, or null, throws here.
        bundle.putInt("USER_ID", (Integer) MtcImChatBot.Mtc_ImChatbotGetCookie(dwHttpId));
        bundle.putBoolean("query_result", result);
        return bundle;
    }

    /**
     * Single chatbot info queries get no reply; only directory list results reach the app.
     */
    @Override
    public void mtcImCbChatbotQryInfoOk(int dwHttpId) {
    }

    @Override
    public void mtcImCbChatbotQryInfoFailed(int dwHttpId, int dwStatCode) {
    }
}
