/*
 * Sends a card recharge request and reports the outcome to the attached view. The constructor gets
 * the shared datasource from the view's context. cardPay builds a request body from a business
 * bean plus the card serial and password, and the datasource callback forwards the response or the
 * failure message to the view. execute detaches the view, and any later callbacks then skip it.
 */
package com.obvalin.onlinehall.mvp.cardpay;

import com.obvalin.onlinehall.http.datasource.CardPayDatasource;
import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.CardPayBean;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.LogUtil2;

import java.util.Map;

public class CardPayPresenterImpl implements	CardPayContract.CardPayPresenter {

    private CardPayDatasource datasource;
    private CardPayContract.CardPayView view;
    private final String tag = "Online_Hall_CardPayPresenter";

    public CardPayPresenterImpl( CardPayContract.CardPayView view) {
        this.view = view;
        datasource = CardPayDatasource.getInstance(view.getContext());
    }

    public  void cardPay(String cardSerial,String cardPwd) {

        BusinessBean businessBean = CreateBusinessBean.createBusinessBean(view.getContext());
        CardPayBean cardPayBean = new CardPayBean(businessBean,cardSerial,cardPwd);
        cardPayBean.setRequestBean();
        Map<String, String> requestBody = cardPayBean.getRequestBody();

        datasource.cardPay(requestBody, new ISource.LoadDataCallback() {
            @Override
            public void onResponse(Object response) {
                // The callback is untyped, so the response is cast here, and a response of any
                // other type throws ClassCastException.
                ServerResponse.RespInfo cardPayResponse = (ServerResponse.RespInfo) response;
                onCardPaySuccess(cardPayResponse);
            }

            @Override
            public void onFailue(String message) {
                // The null check lets a failure that arrives after execute end quietly instead of
                // calling a detached view.
                if (view != null) {
                    LogUtil2.info(tag, "充值失败的处理");
                    view.onCardPayFailure(message);
                }
            }

            private void onCardPaySuccess(ServerResponse.RespInfo response) {
                // Same guard as the failure path: a success that arrives after execute reaches no
                // view.
                if (view != null) {
                    LogUtil2.info(tag, "充值成功的处理");
                    view.onCardPaySuccess(response);
                }
            }
        });
    }

    @Override
    public void execute() {
        // Clearing the view is the presenter's only teardown, and requests already sent still
        // complete.
        view = null;
    }
}
