/*
 * Presenter contract for the call records list: loading records, a preload for the first screen,
 * deleting selected logs and release on destroy.
 */
package com.galratec.module_call.ui.callrecords.fragment;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.ixvono.business.model.VoiceCallLog;

import java.util.List;

public interface ICallListPresenter extends BasePresenter {
    void getRecordsData();

    void getAndMultiNumbersData();

    void delete(List<VoiceCallLog> voiceCallLogList);

    void getRecordsDataForFirst();
    

    void onDestroy();
}
