/*
 * Defines how the bill presenter and its screen work together: the presenter loads the bill, and
 * the view receives either an error message or the parsed response plus chart data built from it.
 */
package com.obvalin.onlinehall.mvp.bill;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.bean.BillResponse;
import com.obvalin.onlinehall.view.chart.model.LineSet;

import java.util.List;

public interface BillContract {
    interface Presenter extends Task {
        void loadBill();
    }

    /**
     * BillDescPresenter registers itself here through setPresenter when it is constructed.
     */
    interface View2 extends DataView<Presenter> {

        void showBill(BillResponse response);

        void showError(String msg);

        void showChart(LineSet set, List<BillResponse.BillRec.HistoryBillInfo> bills);
    }
}
