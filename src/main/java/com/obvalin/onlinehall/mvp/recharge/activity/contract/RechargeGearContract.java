/*
 * Defines the contract between the gear-selection screen and its presenter. The presenter loads
 * recharge gears and creates an order for a phone and a chosen gear. The view receives the gears,
 * a created order or an error message.
 */
package com.obvalin.onlinehall.mvp.recharge.activity.contract;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeGearResponse;

import java.util.List;

public class RechargeGearContract {
	public interface GearView extends DataView<GearPresenter> {

		void showError(String message);

		void showOrderCreated(String rechargeOrderId, String phone, RechargeGearResponse.RechargeGearInfo item);

		void showGears(List<RechargeGearResponse.RechargeGearInfo> gears);

		void showOrderError(String message);

	}

	public interface GearPresenter extends Task {

		void createOrder(String phone, RechargeGearResponse.RechargeGearInfo item);

		void loadGears();

	}
}
