/*
 * Contract for card payment: the presenter has only the Task lifecycle, and the view gets either
 * the server's response info on success or an error message.
 */
package com.obvalin.onlinehall.mvp.recharge.fragment.payment;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.ServerResponse;

public class CardPayContract {
    public interface CardBillPresenter extends Task {
    }

    public interface CardBillView extends DataView<CardBillPresenter> {

        void onCardPaySuccess(ServerResponse.RespInfo respInfo);

        void onCardPayFailure(String msg);

    }
}
