/*
 * Declares the operations a multiparty call presenter offers, extending BasePresenter. Every
 * method but one returns void, so results of starting calls, polling and similar requests come
 * back through the IMultipartyCallback or IMultiCallPollingCallback arguments. checkHasMute is the
 * only method that returns a value.
 */
package com.galratec.module_call.ui.multipartycall;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.galratec.module_call.callback.IMultiCallPollingCallback;
import com.galratec.module_call.callback.IMultipartyCallback;
import com.galratec.module_call.model.MultipartyCallModel;

public interface IMultipartyPresenter extends BasePresenter{
    void finish();
    void startChronometer();
    void setLoginState(boolean isLogin);//设置登录状态
    void startCall(String callId,IMultipartyCallback iMultipartyCallback);
    void init(int callType);
    void postNotification();
    void startMultipartyCall(String name,String number,String callId,IMultipartyCallback iMultipartyCallback);
    void redialParticipant(String callId);
    void dealNotice(boolean first);
    void showFloat();
    void startKick(String callId);
    /**
     * Overloaded with the MultipartyCallModel version below; this one takes the call id and
     * contact number directly.
     */
    void kickParticipant(String callId,String contactNo);

    void startInvite(String uriStr,int requestCode);
    void inviteParticipant(String callId,String contactNo,int memberSize);

    /**
     * Takes a contact number, a count and a callback; pollingRequest adds a call group id and an
     * int status.
     */
    void startPolling(String callId,String contactNo,int num,IMultiCallPollingCallback iMultiCallPollingCallback);
    void pollingRequest(String callId, String number, String callGroupId, int status, IMultiCallPollingCallback iMultiCallPollingCallback);
    void multiMute(String callId);
    void startMultiMute();
    /**
     * Status here is a string, unlike the int status that pollingRequest takes.
     */
    void muteRequest(String callId, String status);
    void startRestore(String callId);
    void multiRestore(String callId);
    void startMultiRestore();
    void restoreRequest(String callId, String status);
    void startMute(String number);
    void hangUpShowAd();
    void kickParticipant(MultipartyCallModel model);
    boolean checkHasMute(MultipartyCallModel model);
    void endMultipartyCall(String callId);
    void endCall();
}
