/*
 * Lets the user pick electronic vouchers for the order. initData gives the adapter the voucher
 * list from IPOSApplication and shows the selected total. "确定" records in STORE_BEAN whether any
 * amount is selected, then returns -1.
 */
package com.brinofen.ipos2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.adapter.TicketListAdapter;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;
import com.brinofen.ipos2.util.ValidateUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The user's electronic vouchers for this order: tapping a row selects it (within what the order
 * may use), the total of the selection is shown, and "确定" returns -1.
 */
public class TicketsSelectActivity extends BaseActivity {

	private ListView listView;
	private TextView totalText;
	private Button okButton;
	private TicketListAdapter adapter;

	@Override
	protected void findViews() {
		setContentView(Resource.getLayoutByName(this, "activity_kj_tickets"));
		listView = findMyViewById(Resource.getIdByName(this, "tickets_list"));
		totalText = findMyViewById(Resource.getIdByName(this, "tickets_total"));
		okButton = findMyViewById(Resource.getIdByName(this, "tickets_ok_button"));
	}

	@Override
	protected void addAction() {
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// True only when the selected total is above zero. Confirming with nothing
				// selected turns voucher payment off, even if it was on before.
				IPOSApplication.STORE_BEAN.isUseTicketPayFlag = IPOSApplication.getSelctedTicketsMoney() > 0;
				// -1 is RESULT_OK. Leaving any other way sets no result and does not touch the
				// flag.
				setResult(-1);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void initData() {
		adapter = new TicketListAdapter(this);
		adapter.setTicketsList(IPOSApplication.getTicketList());
		listView.setAdapter(adapter);
		updateUI();
	}

	/** Shows the total of the selected vouchers and redraws the rows. */
	public void updateUI() {
		// The total is read from IPOSApplication on every call and is not cached, so it shows the
		// current selection however it changed.
		totalText.setText("已选电子券：" + ValidateUtil.getMoneyAsYuan(IPOSApplication.getSelctedTicketsMoney()) + "元");
		adapter.notifyDataSetChanged();
	}
}
