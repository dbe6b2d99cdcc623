/*
 * Loads the detail of one recharge order by id from RechargeDatasource and forwards the result to
 * the view. The request body gets the common business fields from CreateBusinessBean plus the
 * order id, then becomes a parameter map for the datasource. Callbacks touch the view only while
 * it is attached; execute() detaches it.
 */
package com.obvalin.onlinehall.mvp.recharge.activity.contract;

import com.obvalin.onlinehall.http.datasource.RechargeDatasource;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.recharge.RechargeOrderDetailBean;
import com.obvalin.onlinehall.http.request.body.RechargeOrderDetailBodyBean;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderDetailResponse;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.LogUtil2;

import java.util.Map;

public class RechargeOrderDetailPresenter implements RechargeOrderDetailContract.OrderDetailPresenter {

	private RechargeOrderDetailContract.OrderDetailView view;
	private RechargeDatasource datasource;
	private final String logTag = "Online_Hall_RechargeOrderDetailPresenter";

	public RechargeOrderDetailPresenter(RechargeOrderDetailContract.OrderDetailView view) {
		super();
		this.view = view;
		datasource = RechargeDatasource.getInstance(view.getContext());
	}

	@Override
	public void execute() {
		// After this, late responses are logged but reach no view. loadOrderDetail still reads the
		// view for its context, so it must not be called afterwards.
		view = null;
	}

	@Override
	public void loadOrderDetail(String rechargeOrderId) {
		RechargeOrderDetailBodyBean bodyBean = new RechargeOrderDetailBodyBean();
        CreateBusinessBean.createBusinessBean(view.getContext(), bodyBean);
        bodyBean.rechargeOrderId = rechargeOrderId;

		RechargeOrderDetailBean requestBean = new RechargeOrderDetailBean(bodyBean);
		requestBean.setRequestBean();
		Map<String, String> orderDetailParams = requestBean.getRequestBody();

		datasource.getRechargeOrderDetail(orderDetailParams, new ISource.LoadDataCallback() {
			@Override
			public void onResponse(Object data) {
				handleResponse((RechargeOrderDetailResponse) data);
			}

			public void handleResponse(RechargeOrderDetailResponse response) {
				LogUtil2.log(logTag, "getRechargeOrderDetail response = " + response.toString());
				if (view != null) {
					// Only the nested rechargeOrderDetail record is passed on; the rest of the
					// response is used only for the log line.
					view.showOrderDetail(response.rechargeOrderDetail);
				}
			}

			@Override
			public void onFailue(String message) {
				LogUtil2.log(logTag, "getRechargeOrderDetail onFailue message = " + message);
				if (view != null) {
					view.showError(message);
				}
			}
		});
	}

}
