/*
 * Lists the banks for which a quick-pay card can be added. initData builds the adapter on the
 * shared banks list and the PayOrderReqBean from the intent, then sends QueryGWKJBankReqBean under
 * a progress dialog. onDone passes a good reply on as CALL_BANKS. call then rebuilds the list in
 * place from the reply's GateKJBankInfo entries.
 */
package com.brinofen.ipos2.activity;

import android.widget.ListView;

import com.brinofen.ipos2.adapter.AddShowBankListAdapter;
import com.brinofen.ipos2.adapter.vo.AddShowBankListItemVo;
import com.brinofen.ipos2.beans.GateKJBankInfo;
import com.brinofen.ipos2.beans.req.PayOrderReqBean;
import com.brinofen.ipos2.beans.req.QueryGWKJBankReqBean;
import com.brinofen.ipos2.beans.resp.QueryGWKJBankRespbean;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.util.Resource;

import java.util.ArrayList;

/**
 * The banks whose cards can be added for quick pay (801220); a row opens KJAddBankCardActivity.
 */
public class KJShowAddBankListActivity extends BaseActivity {

	/** call id: the bank list arrived */
	private static final int CALL_BANKS = FIRST_VALUE++;

	private ListView listView;
	/**
	 * Final and handed to the adapter by reference, so it is always refilled in place and never
	 * replaced; a new list would not reach the adapter.
	 */
	private final ArrayList<AddShowBankListItemVo> banks = new ArrayList<AddShowBankListItemVo>();
	private AddShowBankListAdapter adapter;

	@Override
	protected void findViews() {
		setContentView(Resource.getLayoutByName(this, "activity_ylshowbanklist"));
		listView = findMyViewById(Resource.getIdByName(this, "showbanklist_list"));
	}

	@Override
	protected void addAction() {
	}

	@Override
	protected void initData() {
		// Passed on to the adapter unchanged; it is null when the caller put no payOrderReqBean
		// extra.
		PayOrderReqBean payOrderReqBean = (PayOrderReqBean) getIntent().getSerializableExtra("payOrderReqBean");
		adapter = new AddShowBankListAdapter(this, banks, payOrderReqBean);
		listView.setAdapter(adapter);
		showProgressDialog("正在查询支持的银行...");
		addProcess(new QueryGWKJBankReqBean());
	}

	public ArrayList<AddShowBankListItemVo> getBanks() {
		return banks;
	}

	@Override
	public boolean onDone(ResponseBean respBean) {
		// Closed before any branch, so the dialog goes away even when super.onDone consumes the
		// reply.
		cancelProgressDialog();
		if (super.onDone(respBean)) {
			return true;
		}
		if (respBean.isOk()) {
			// The response bean itself becomes args[0], which call casts to QueryGWKJBankRespbean.
			runCallFunctionInHandler(CALL_BANKS, new Object[] { respBean });
		} else {
			showMessageDialog(respBean.getResponseMsg() != null ? respBean.getResponseMsg() : "查询银行失败");
		}
		return true;
	}

	@Override
	public void call(int callID, Object[] args) {
		if (callID == CALL_BANKS) {
			// Cleared first, so a second reply replaces the rows instead of appending to them. A
			// null bank list leaves the screen empty, but it is still redrawn.
			banks.clear();
			ArrayList<GateKJBankInfo> infos = ((QueryGWKJBankRespbean) args[0]).getGateKJBankInfos();
			if (infos != null) {
				for (GateKJBankInfo info : infos) {
					AddShowBankListItemVo vo = new AddShowBankListItemVo();
					vo.setPayBankName(info.getBankName());
					vo.setPayBankNo(info.getBankNo());
					vo.setPayCardType(info.getCardType());
					banks.add(vo);
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			super.call(callID, args);
		}
	}
}
