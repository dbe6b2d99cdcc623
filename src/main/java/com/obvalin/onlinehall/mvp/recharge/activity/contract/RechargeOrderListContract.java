/*
 * Defines the paged order-list contract: the presenter requests one page filtered by recharge type
 * and status. The view gets that page back with the refresh direction and page number it was
 * requested with.
 */
package com.obvalin.onlinehall.mvp.recharge.activity.contract;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderListResponse;

import java.util.List;

public class RechargeOrderListContract {
	public interface OrderListView extends DataView<OrderListPresenter> {

		void showError(String message);

		void showOrderList(boolean isUpRefresh, String pageNum, List<RechargeOrderListResponse.RechargeMonthOrder> list);

	}
	
	public interface OrderListPresenter extends Task {

		void loadOrderList(final boolean isUpRefresh, String rechargeType, String pageSize, final String pageNum,
				String rechargeStatus);

	}
}
