/*
 * Defines the card recharge contract: a view told of a successful response or a failure message,
 * and a presenter that is a Task.
 */
package com.obvalin.onlinehall.mvp.cardpay;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.ServerResponse;

public class CardPayContract {


    public interface CardPayView extends DataView<CardPayPresenter> {

        void onCardPaySuccess(ServerResponse.RespInfo response);

        void onCardPayFailure(String message);

    }

    public interface CardPayPresenter extends Task {

    }


}
