/*
 * Sends a card payment request and keeps a short, most-recent-first history in a CacheStore under
 * "historyItems" as one "-"-joined string. cardPay passes the data source's result to the view
 * unless execute has cleared it. getHistoryList loads the stored string into the historyList
 * field, and saveHistory edits and rewrites that same list, so getHistoryList must run first or
 * saveHistory writes nothing.
 */
package com.obvalin.onlinehall.mvp.recharge.fragment.payment;

import android.text.TextUtils;

import com.obvalin.onlinehall.http.datasource.CardPayDatasource;
import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.CardPayBean;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.CacheStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardPayPresenterImpl implements CardPayContract.CardBillPresenter {
    private CardPayContract.CardBillView view;
    private CardPayDatasource cardPayDatasource;
    private List<String> historyList = null;

    public CardPayPresenterImpl(CardPayContract.CardBillView view) {
        super();
        this.view = view;
        this.cardPayDatasource = CardPayDatasource.getInstance(view.getContext());
    }

    @Override
    public void execute() {
        // Clearing the view makes both payment callbacks drop their result; cardPay itself reads
        // the view's context, so it must not be called after this.
        view = null;
    }

    public void cardPay(String cardNo, String cardPass) {
        BusinessBean bean = CreateBusinessBean.createBusinessBean(view.getContext());
        CardPayBean cardPayBean = new CardPayBean(bean, cardNo, cardPass);
        cardPayBean.setRequestBean();
        cardPayDatasource.cardPay(cardPayBean.getRequestBody(), new ISource.LoadDataCallback<ServerResponse.RespInfo>() {
            @Override
            public void onResponse(ServerResponse.RespInfo data) {
                handleResponse(data);
            }

            public void handleResponse(ServerResponse.RespInfo data) {
                if (null != view) {
                    view.onCardPaySuccess(data);
                }
            }

            @Override
            public void onFailue(String error) {
                if (null != view) {
                    view.onCardPayFailure(error);
                }
            }
        });
    }

    public List<String> getHistoryList(CacheStore store) {
        String historyValue = store.getString("historyItems", "");

        if (!TextUtils.isEmpty(historyValue)) {
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that
            // saveHistory can remove from and insert into.
            List<String> oldHistoryList = Arrays.asList(historyValue.split("-"));
            historyList = new ArrayList<>(oldHistoryList);
        } else {
            historyList = new ArrayList<>();
        }
        return historyList;
    }

    public void saveHistory(CacheStore store, String history) {
        StringBuffer sbHistory = new StringBuffer();
        if (historyList != null) {
            // Removing first moves a repeated entry to the front instead of listing it twice. With
            // stored "a-b-c", saving "b" gives [a, c] then "b-a-c"; saving "d" drops index 2 ("c")
            // and gives "d-a-b".
            historyList.remove(history);
            if (historyList.size() < 3) {
                historyList.add(0, history);
            } else {
                historyList.remove(2);
                historyList.add(0, history);
            }

            // Puts "-" between items but not after the last one, matching the split in
            // getHistoryList.
            for (int i = 0; i < historyList.size(); i++) {
                String item = historyList.get(i);
                if (i == historyList.size() - 1) {
                    sbHistory.append(item);
                } else {
                    sbHistory.append(item).append("-");
                }
            }
            store.putString("historyItems", sbHistory.toString());
        }

    }
}
