/*
 * Pairs a presenter that loads scheduled business data with a view that receives either the parsed
 * response or an error message.
 */
package com.obvalin.onlinehall.mvp.scheduledservice;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.bean.ScheduleServiceResponse;

public interface ScheduleContract {

    interface Presenter extends Task{
        void loadData();
    }

    interface View2 extends DataView<Presenter>{
        void showSchedule(ScheduleServiceResponse o);
        void showError(String error);
    }
}
