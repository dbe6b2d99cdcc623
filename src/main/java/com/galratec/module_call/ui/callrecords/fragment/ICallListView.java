/*
 * Callbacks the call records screen gives its presenter and search adapter: context, permission
 * requests, delivery of loaded logs, dialogs, search item clicks and the typed number.
 */
package com.galratec.module_call.ui.callrecords.fragment;

import android.content.Context;
import android.view.View;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.ixvono.business.model.VoiceCallLog;

import java.util.List;

public interface ICallListView {

    Context getIContext();

    void toDetailActivityClick(View v, int call_type, int phone_number);

    void showLoginNotice(String forbiddentips);

    void hideLoginNotice();

    void loadData(List<VoiceCallLog> data);

    /**
     * The presenters pass a listener whose onAllGranted, onAnyDenied and onAlwaysDenied callbacks
     * carry the result for the permissions in eachPermis.
     */
    void requestPermissions(BaseActivity.OnPermissionResultListener listener, String[] eachPermis);

    void showOperationDialog(int position, List<VoiceCallLog> voiceCallLogList);

    void onCallLogListItemClick(int result);

    void onSearchMessageItemClick();

    void onSearchNormalItemClick(int position);

    String getInputNumber();

}
