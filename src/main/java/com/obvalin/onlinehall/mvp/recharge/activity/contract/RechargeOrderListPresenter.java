/*
 * Requests one page of recharge orders, grouped by month, from RechargeDatasource and hands it to
 * the view. The caller's type, page size, page number and status go straight into the request body
 * after the common business fields. Callbacks reach the view only while it is attached; execute()
 * detaches it.
 */
package com.obvalin.onlinehall.mvp.recharge.activity.contract;

import com.obvalin.onlinehall.http.datasource.RechargeDatasource;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.recharge.RechargeOrderListBean;
import com.obvalin.onlinehall.http.request.body.RechargeOrderListBodyBean;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderListResponse;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.LogUtil2;

import java.util.Map;

public class RechargeOrderListPresenter implements RechargeOrderListContract.OrderListPresenter {

	private RechargeOrderListContract.OrderListView view;
	private RechargeDatasource datasource;
	private final String logTag = "Online_Hall_RechargeOrderListPresenter";

	public RechargeOrderListPresenter(RechargeOrderListContract.OrderListView view) {
		super();
		this.view = view;
		datasource = RechargeDatasource.getInstance(view.getContext());
	}

	@Override
	public void execute() {
		view = null;
	}

	@Override
	public void loadOrderList(final boolean isUpRefresh, String rechargeType, String pageSize,
			final String pageNum, String rechargeStatus) {
		RechargeOrderListBodyBean bodyBean = new RechargeOrderListBodyBean();
        CreateBusinessBean.createBusinessBean(view.getContext(), bodyBean);
        bodyBean.rechargeType = rechargeType;
        bodyBean.pageSize = pageSize;
        bodyBean.pageNum = pageNum;
        bodyBean.rechargeStatus = rechargeStatus;

		RechargeOrderListBean requestBean = new RechargeOrderListBean(bodyBean);
		requestBean.setRequestBean();
		Map<String, String> orderListParams = requestBean.getRequestBody();

		datasource.getRechargeOrderList(orderListParams, new ISource.LoadDataCallback() {
			@Override
			public void onResponse(Object data) {
				handleResponse((RechargeOrderListResponse) data);
			}

			public void handleResponse(RechargeOrderListResponse response) {
				if (response.rechargeMonthOrders != null) {
					LogUtil2.log(logTag, "getRechargeOrderList rechargeMonthOrders.size() = " + response.rechargeMonthOrders.size());
					if (view != null) {
						// isUpRefresh and pageNum are echoed unchanged from the call, so the view
						// can decide whether to replace or append this page. An empty but non-null
						// list is still delivered as a page.
						view.showOrderList(isUpRefresh, pageNum, response.rechargeMonthOrders);
					}
				} else {
					if (view != null) {
						// A missing month list is reported as an error with a fixed message, the
						// same view path as a request failure.
						view.showError("rechargeMonthOrders is null!");
					}
				}
			}

			@Override
			public void onFailue(String message) {
				LogUtil2.log(logTag, "getRechargeOrderList onFailue message = " + message);
				if (view != null) {
					view.showError(message);
				}
			}
		});

	}

}
