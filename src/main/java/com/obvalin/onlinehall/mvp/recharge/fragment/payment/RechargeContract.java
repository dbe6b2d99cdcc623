/*
 * Contract for balance recharge: the presenter loads the selectable gears and creates an order for
 * a phone number and gear, and the view gets one success and one failure callback for each of
 * those two requests.
 */
package com.obvalin.onlinehall.mvp.recharge.fragment.payment;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeGearResponse;

import java.util.List;

/**
 * 1:The presenter to recharge balance 2:The view to recharge balance
 */
public class RechargeContract {

	public interface RechargePresenter extends Task {
		void loadRechargeGears();

		void generateRechargeOrder(String phoneNum,
				RechargeGearResponse.RechargeGearInfo info);
	}

	public interface RechargeView extends DataView<RechargePresenter> {

		void onGearsLoaded(List<RechargeGearResponse.RechargeGearInfo> list);

		void onOrderSuccess(String orderId, String mobileNo,
				RechargeGearResponse.RechargeGearInfo info);

		void onGearsFailure(String errorMesssage);

		void onOrderFailure(String errorMesssage);
	}
}
