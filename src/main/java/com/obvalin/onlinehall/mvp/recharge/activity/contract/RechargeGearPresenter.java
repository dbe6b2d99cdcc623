/*
 * Fetches recharge gears and creates recharge orders through the shared RechargeDatasource, then
 * hands each asynchronous result back to the view. Both requests fill a body bean with common
 * business fields via CreateBusinessBean and fix the recharge type at 2. Each body is wrapped in a
 * request bean whose parameter map goes to the datasource. Callbacks reach the view only while it
 * is attached; execute() detaches it, after which late responses are logged and dropped. A
 * non-empty gear list is also cached as JSON under the key recharge_flow.
 */
package com.obvalin.onlinehall.mvp.recharge.activity.contract;

import android.content.Context;

import com.obvalin.onlinehall.http.datasource.RechargeDatasource;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.recharge.RechargeGearBean;
import com.obvalin.onlinehall.http.request.bean.recharge.RechargeOrderBean;
import com.obvalin.onlinehall.http.request.body.RechargeGearBodyBean;
import com.obvalin.onlinehall.http.request.body.RechargeOrderBodyBean;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeGearResponse;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderResponse;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.List;
import java.util.Map;

public class RechargeGearPresenter implements RechargeGearContract.GearPresenter {
	private Context context;
	private RechargeGearContract.GearView view;
	private RechargeDatasource datasource;
	private final String logTag = "Online_Hall_WalletBillRechargePresenter";

	public RechargeGearPresenter(RechargeGearContract.GearView view) {
		super();
		this.view = view;
		context = view.getContext();
		datasource = RechargeDatasource.getInstance(view.getContext());
	}

	@Override
	public void execute() {
		// Detaches the view, and every callback below checks for null first, so responses arriving
		// after this call update nothing. The request builders still call view.getContext(), so
		// they must run before this.
		view = null;
	}

	@Override
	public void loadGears() {
		RechargeGearBodyBean bodyBean = new RechargeGearBodyBean();
        CreateBusinessBean.createBusinessBean(view.getContext(), bodyBean);
        bodyBean.rechargeType = String.valueOf(2);
		RechargeGearBean requestBean = new RechargeGearBean(bodyBean);
		requestBean.setRequestBean();
		Map<String, String> gearParams = requestBean.getRequestBody();

		datasource.getRechargeGears(gearParams, new ISource.LoadDataCallback() {
			@Override
			public void onResponse(Object data) {
				handleGears((RechargeGearResponse) data);
			}

			public void handleGears(RechargeGearResponse response) {
				if (response != null) {
					List<RechargeGearResponse.RechargeGearInfo> list = response.rechargeTypes;
					LogUtil2.log(logTag, "getRechargeGears response = " + response.toString());

					// Gears are shown and cached only when the view is attached and the list has
					// at least one entry. An empty or null list leaves the screen unchanged and
					// raises no error, unlike a null response.
					if (view != null && list != null && list.size() > 0) {
						view.showGears(list);

						CacheStore prefs = CacheStore.getInstance(context);
						Gson gson = new Gson();
						String json;
						// The test is true for the freshly built Gson, so serialization goes
						// through NBSGsonInstrumentation.toJson, which takes the Gson instance and
						// the object.
						if (!(gson instanceof Gson)) {
							json = gson.toJson(response);
						}else {
							json = NBSGsonInstrumentation.toJson(gson,response);
						}
						// Overwrites any earlier cache under recharge_flow with the whole latest
						// response, not just the gear list.
						prefs.put("recharge_flow", json);
					}

				} else {
					if (view != null) {
						// A null response is reported with an empty message, so the view cannot
						// tell it apart by its text.
						view.showError("");
					}
				}
			}

			@Override
			public void onFailue(String message) {
				// Request failures go to showError, the same view path as a null gear response.
				LogUtil2.log(logTag, "getRechargeGears onFailue = " + message);
				if (view != null) {
					view.showError(message);
				}
			}
		});

	}

	@Override
	public void createOrder(final String phone, final RechargeGearResponse.RechargeGearInfo item) {
		RechargeOrderBodyBean bodyBean = new RechargeOrderBodyBean();
        CreateBusinessBean.createBusinessBean(view.getContext(), bodyBean);
        bodyBean.rechargeType = String.valueOf(2);
        bodyBean.mobileNo = phone;
        bodyBean.resourceId = item.resourceId;
        bodyBean.resourceType = item.resourceType;
        bodyBean.resourceData = item.resourceData;
        // Joins phone and amount with '#', so phone 13900000000 and amount 50 give 13900000000#50.
        // The order covers this one number, which is why resourceCountNo is 1.
        bodyBean.resourceMultiAmount = phone + "#" + item.resourceAmount;
        bodyBean.resourceAmount = item.resourceAmount;
        bodyBean.resourceCountNo = String.valueOf(1);
        
        LogUtil2.log(logTag, "generateRechargeOrder bodyBean = " + bodyBean.toString());  
        
		RechargeOrderBean requestBean = new RechargeOrderBean(bodyBean);
		requestBean.setRequestBean();
		Map<String, String> orderParams = requestBean.getRequestBody();

		datasource.generateRechargeOrder(orderParams, new ISource.LoadDataCallback() {
			@Override
			public void onResponse(Object data) {
				handleOrder((RechargeOrderResponse) data);
			}

			public void handleOrder(RechargeOrderResponse response) {
				LogUtil2.log(logTag, "generateRechargeOrder response = " + response.toString());
				if (view != null) {
					// The phone and gear passed in are echoed back with the server's order id, so
					// the view gets the full order context without keeping its own copy.
					view.showOrderCreated(response.rechargeOrderId, phone, item);
				}

			}

			@Override
			public void onFailue(String message) {
				LogUtil2.log(logTag, "generateRechargeOrder onFailue = " + message);
				if (view != null) {
					// Order failures use showOrderError, kept apart from gear-loading errors.
					view.showOrderError(message);
				}
			}
		});

	}

}
