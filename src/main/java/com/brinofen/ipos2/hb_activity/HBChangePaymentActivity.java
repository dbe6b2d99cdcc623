/*
 * Lists the wallet's payment choices: findViews inflates the layout and finds the list, and
 * initData fills payTypes from MinimumChangePaymentActivity.buildPayTypesForWallet and attaches an
 * HBMinimumPayTypeListAdapter over it.
 */
package com.brinofen.ipos2.hb_activity;

import android.widget.ListView;

import com.brinofen.ipos2.activity.MinimumChangePaymentActivity;
import com.brinofen.ipos2.adapter.HBMinimumPayTypeListAdapter;
import com.brinofen.ipos2.adapter.vo.MinimumPayTypeVo;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet cashier's choice of how to pay (the same rows as MinimumChangePaymentActivity, shown
 * by the wallet's own row layout); the chosen row goes back with ACTIVITYFORRESULT_RESULT_SUCCESS.
 */
public class HBChangePaymentActivity extends BaseActivity {

	private ListView listView;
	private final List<MinimumPayTypeVo> payTypes = new ArrayList<MinimumPayTypeVo>();

	@Override
	protected void findViews() {
		setContentView(Resource.getLayoutByName(this, "activity_change_choosepayment"));
		// initData dereferences this field, so findViews must have run first.
		listView = findMyViewById(Resource.getIdByName(this, "change_payment_list"));
	}

	@Override
	protected void addAction() {
	}

	@Override
	protected void initData() {
		payTypes.addAll(MinimumChangePaymentActivity.buildPayTypesForWallet());
		listView.setAdapter(new HBMinimumPayTypeListAdapter(this, payTypes));
	}

	/**
	 * Returns the live list the adapter was built on, not a copy.
	 */
	public List<MinimumPayTypeVo> getPayTypes() {
		return payTypes;
	}
}
