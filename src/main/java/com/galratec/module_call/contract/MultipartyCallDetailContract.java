/*
 * Pairs a presenter, which extends BasePresenter and adds a release hook, with a view that
 * receives a list of VoiceCallLog entries to display.
 */
package com.galratec.module_call.contract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.ixvono.business.model.VoiceCallLog;

import java.util.List;

/**
 * 多方电话的记录详情 Contract
 */

public interface MultipartyCallDetailContract {
    interface IPresenter extends BasePresenter {

        void release();
    }

    interface IView {
        void loadData(List<VoiceCallLog> list);
    }
}
