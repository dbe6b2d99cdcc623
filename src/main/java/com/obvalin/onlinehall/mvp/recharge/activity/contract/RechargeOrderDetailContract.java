/*
 * Defines the order-detail contract: the presenter loads one recharge order by its id, and the
 * view receives either its detail record or an error message.
 */
package com.obvalin.onlinehall.mvp.recharge.activity.contract;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderDetailResponse;

public class RechargeOrderDetailContract {
	public interface OrderDetailView extends DataView<OrderDetailPresenter> {

		void showOrderDetail(RechargeOrderDetailResponse.RechargeOrderDetail item);

		void showError(String message);

	}

	public interface OrderDetailPresenter extends Task {

		void loadOrderDetail(String rechargeOrderId);

	}
}
