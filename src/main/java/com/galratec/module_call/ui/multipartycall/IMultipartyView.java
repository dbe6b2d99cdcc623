/*
 * Declares what the multiparty call screen exposes to its presenter: closing, list and item
 * updates, mute and off-hook state, failure tips, a per-participant operation dialog and its
 * Chronometer.
 */
package com.galratec.module_call.ui.multipartycall;

import android.widget.Chronometer;

import com.galratec.module_call.model.MultipartyCallModel;

import java.util.List;

public interface IMultipartyView {
    void finishActivity();
    void updateItemData(int num);
    void startContactSelectForMultipartyCall();
    void setIsGroupMute(boolean isMute);
    void setCallOffHook();//设置通话开始
    void reLightMuteBt(boolean isClick);
    void updateParticipantListView(List<MultipartyCallModel> participantList);
    Chronometer getChronometerView();
    void showFailTips(int code);
    void showOperationDialog(MultipartyCallModel model);
    void setBuryPoint(String typePoint);
}
