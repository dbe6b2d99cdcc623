/*
 * Fetches the account's bill history, caches the raw response, and turns each month's total into
 * chart points for the bill screen. loadBill sends the request through the shared datasource, and
 * the callback fills monthLabels and totals before handing a chart and the month list to the view.
 * execute detaches the view, and each callback step checks for that before touching it. loadBill
 * itself reads the view directly, so it must run before execute.
 */
package com.obvalin.onlinehall.mvp.bill;

import android.text.TextUtils;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.datasource.QueryBillDescDatasource;
import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.BillRequestBean;
import com.obvalin.onlinehall.http.response.bean.BillResponse;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.obvalin.onlinehall.view.chart.model.LineSet;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.Collections;
import java.util.List;

public class BillDescPresenter implements BillContract.Presenter {

    private final String TAG = "Online_Hall_BillDescPresenter";

    private QueryBillDescDatasource datasource;

    private BillContract.View2 view;

    /**
     * Parallel arrays rebuilt on each response: index i holds the label and total of the i-th
     * month after the list is reversed.
     */
    private String[] monthLabels;
    private double[] totals;
    private String monthUnit = "月";

    public BillDescPresenter(BillContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
        datasource = QueryBillDescDatasource.getInstance(view.getContext());
    }

    private LineSet createChart() {
        LineSet lineSet = new LineSet(monthLabels, totals);

        // Without a view the chart keeps the LineSet default colors and smoothing.
        if (view != null) {
            lineSet.setDotsColor(view.getResources().getColor(R.color.home_text_color));
            lineSet.setColor(view.getResources().getColor(R.color.home_text_color));
            lineSet.setSmooth(false);
        }
        return lineSet;
    }

    @Override
    public void loadBill() {
        BusinessBean bean = CreateBusinessBean.createBusinessBean(view.getContext());
        BillRequestBean requestBean = new BillRequestBean(bean, "", "");
        requestBean.setRequestBean();
        datasource.queryBill(requestBean.getRequestBody(), new ISource.LoadDataCallback() {
            @Override
            public void onFailue(String errorMsg) {
                if (view != null) {
                    view.showError(errorMsg);
                }
            }

            @Override
            public void onResponse(Object data) {
                handleResponse((BillResponse) data);
            }

            public void handleResponse(BillResponse response) {
                // A missing history list or a detached view drops the response silently, with
                // nothing cached and nothing shown.
                if (response.billrec.historyBillInfo != null && view != null) {
                    CacheStore store = CacheStore.getInstance(view.getContext());
                    // The JSON is stored before the reverse below, so the cache keeps the server's
                    // order.
                    String json = NBSGsonInstrumentation.toJson(new Gson(), response);
                    store.put("bill_desc", json);
                    List<BillResponse.BillRec.HistoryBillInfo> infos = response.billrec.historyBillInfo;
                    // The reverse works in place on the response's own list, so showBill also
                    // receives the reversed order.
                    Collections.reverse(infos);
                    monthLabels = new String[infos.size()];
                    totals = new double[infos.size()];
                    for (int i = 0; i < infos.size(); i++) {
                        BillResponse.BillRec.HistoryBillInfo info = infos.get(i);
                        // An empty totalBill skips only that month, leaving its slot at 0.0 with
                        // a null month label.
                        if (TextUtils.isEmpty(info.totalBill)) {
                            continue;
                        }
                        String data = info.totalBill;
                        // A total of "-" also leaves its slot at 0.0 with a null label, and any
                        // other text that is not a number makes Double.valueOf throw
                        // NumberFormatException. For example, totalBill "128.5" with inBill "3"
                        // gives totals[i] 128.5, the label "3月" and a logged amount of "128.50".
                        if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "-")) {
                            totals[i] = Double.valueOf(data);
                            monthLabels[i] = info.inBill + monthUnit;
                            String totalAmount = String.format("%.2f", totals[i]);
                            LogUtil2.log(TAG, "和飞信 账单 ：月份： " + monthLabels[i] + "账单：" + totalAmount);
                        }
                    }
                    if (view != null) {
                        view.showChart(createChart(), infos);
                        view.showBill(response);
                    }
                }
            }
        });
    }

    @Override
    public void execute() {
        // Clearing the view makes later callbacks do nothing, so the screen can go away while a
        // request is in flight.
        view = null;
    }
}
