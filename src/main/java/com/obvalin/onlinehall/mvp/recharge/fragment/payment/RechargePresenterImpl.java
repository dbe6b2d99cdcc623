/*
 * Loads the recharge gear options and creates recharge orders through RechargeDatasource, passing
 * each result to the view. Both requests are built the same way: a body bean gets common business
 * fields from the view's context and a recharge type of "1", is wrapped in a request bean, and its
 * body is sent. Callbacks log the result and reach the view only while execute has not cleared it;
 * a successful gear load is also cached as JSON.
 */
package com.obvalin.onlinehall.mvp.recharge.fragment.payment;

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

import java.util.List;

public class RechargePresenterImpl implements RechargeContract.RechargePresenter {
	private final String TAG = "Online_Hall_WalletBillRechargePresenter";
	private RechargeContract.RechargeView view;
	private RechargeDatasource rechargeDatasource;
	/**
	 * Taken from the view at construction and used for the cache store inside the gear callback.
	 */
	private Context context;

	public RechargePresenterImpl(RechargeContract.RechargeView view) {
		super();
		this.view = view;
		context = view.getContext();
		this.rechargeDatasource = RechargeDatasource.getInstance(view
				.getContext());
	}

	@Override
	public void loadRechargeGears() {
		RechargeGearBodyBean body = new RechargeGearBodyBean();
		CreateBusinessBean.createBusinessBean(view.getContext(), body);
		body.rechargeType = String.valueOf(1);

		RechargeGearBean requestBean = new RechargeGearBean(body);
		requestBean.setRequestBean();

		rechargeDatasource.getRechargeGears(requestBean.getRequestBody(),
				new ISource.LoadDataCallback<RechargeGearResponse>() {
					@Override
					public void onResponse(RechargeGearResponse data) {
						handleGearsResponse(data);
					}

					public void handleGearsResponse(RechargeGearResponse data) {
						LogUtil2.log(TAG, "getRechargeGears response = "
								+ data.toString());
						// This is the response's own list, so the extra entry added below is also
						// part of the JSON written to the cache.
						List<RechargeGearResponse.RechargeGearInfo> list = data.rechargeTypes;
						// Appended last as the "other amount" option, with empty amount, id and
						// type.
						RechargeGearResponse.RechargeGearInfo otherGear = new RechargeGearResponse.RechargeGearInfo();
						otherGear.bSelected = false;
						otherGear.resourceAmount = "";
						otherGear.resourceData = "其他金额";
						otherGear.resourceId = "";
						otherGear.resourceType = "";

						if (list != null) {
							list.add(otherGear);
						}
						// A non-null list has already gained one entry above, so this test only
						// filters out a null list; in that case neither view callback is called.
						if (list != null && list.size() > 0) {
							if (null != view) {
								view.onGearsLoaded(list);
								// The cache is written only after the view has been given the
								// list, and not at all when the view is gone.
								CacheStore store = CacheStore.getInstance(context);
								Gson gson = new Gson();
								store.putString("RechargeType_balance",
										gson.toJson(data));
							}
						}
					}

					@Override
					public void onFailue(String error) {
						LogUtil2.log(TAG, "getRechargeGears onFailue = " + error);
						if (null != view) {
							view.onGearsFailure(error);
						}
					}
				});
	}

	@Override
	public void generateRechargeOrder(final String mobileNo,
			final RechargeGearResponse.RechargeGearInfo info) {
		RechargeOrderBodyBean body = new RechargeOrderBodyBean();
		CreateBusinessBean.createBusinessBean(view.getContext(), body);
		body.rechargeType = String.valueOf(1);
		body.mobileNo = mobileNo;
		body.resourceData = info.resourceData;
		// Joins phone and amount with "#": phone "12345" and amount "50" give "12345#50".
		body.resourceMultiAmount = mobileNo + "#" + info.resourceAmount;
		body.resourceAmount = info.resourceAmount;
		body.resourceCountNo = String.valueOf(1);

		LogUtil2.log(TAG, "generateRechargeOrder bodyBean = " + body.toString());

		RechargeOrderBean requestBean = new RechargeOrderBean(body);
		requestBean.setRequestBean();

		rechargeDatasource.generateRechargeOrder(requestBean.getRequestBody(),
				new ISource.LoadDataCallback<RechargeOrderResponse>() {
					@Override
					public void onResponse(RechargeOrderResponse data) {
						handleOrderResponse(data);
					}

					public void handleOrderResponse(RechargeOrderResponse data) {
						LogUtil2.log(TAG,
								"generateRechargeOrder response = "
										+ data.toString());
						if (null != view) {
							// Phone number and gear come from the call's final parameters, not
							// from the response.
							view.onOrderSuccess(data.rechargeOrderId,
									mobileNo, info);
						}
					}

					@Override
					public void onFailue(String error) {
						LogUtil2.log(TAG, "generateRechargeOrder onFailue = "
								+ error);
						if (null != view) {
							view.onOrderFailure(error);
						}
					}
				});
	}
	
	@Override
	public void execute() {
		// Clears the view so pending callbacks are dropped; both request methods read the view's
		// context and must not be called afterwards.
		view = null;
	}
}
