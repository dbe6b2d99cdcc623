/*
 * Shows the ways to pay an order and keeps them in step with card removals. buildPayTypes reads
 * the shared IPOSApplication.STORE_BEAN: the balance, the order's current pay type and agreement
 * number, and the login's bound cards. It turns these into rows, which initData hands to the
 * adapter through the shared payTypes list. Replies to requests sent from rows go through onDone
 * to responseCallBack on the UI thread. A confirmed removal from RemoveCardActivity deletes the
 * card both from payTypes and from the login's card list, so a later rebuild leaves it out.
 */
package com.brinofen.ipos2.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.adapter.MinimumPayTypeListAdapter;
import com.brinofen.ipos2.adapter.vo.MinimumPayTypeVo;
import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.interf.OnResponseCallBack;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice of how to pay: the account balance, each bound bank card, or a new card. The chosen
 * row goes back as INTENT_GOTOBACKMINIPAYMENT_PAYVO with ACTIVITYFORRESULT_RESULT_SUCCESS; a long
 * press on a card offers to remove it.
 */
public class MinimumChangePaymentActivity extends BaseActivity {

	/** call id: the rows changed (a card was disabled or removed) */
	public static final int REFRESH_PAYMNET_LIST = FIRST_VALUE++;
	/**
	 * Request code for the removal screen; onActivityResult acts only on a return with this code
	 * and result -1 (RESULT_OK).
	 */
	public static final int REQUEST_FOR_REMOVEBANKCARD = 3001;

	/** where the replies of the card checks (801212, 801570) that a row sent go */
	public OnResponseCallBack responseCallBack;

	private ListView listView;
	/**
	 * Final and shared with the adapter by reference, so every change to the rows must edit this
	 * list and then notify the adapter.
	 */
	private final List<MinimumPayTypeVo> payTypes = new ArrayList<MinimumPayTypeVo>();
	private MinimumPayTypeListAdapter adapter;

	@Override
	protected void findViews() {
		setContentView(Resource.getLayoutByName(this, "activity_change_choosepayment"));
		listView = findMyViewById(Resource.getIdByName(this, "change_payment_list"));
	}

	@Override
	protected void addAction() {
	}

	@Override
	protected void initData() {
		// Cleared before refilling, so running initData again does not double the rows.
		payTypes.clear();
		payTypes.addAll(buildPayTypes());
		adapter = new MinimumPayTypeListAdapter(this, payTypes);
		listView.setAdapter(adapter);
	}

	/** The rows: account, the bound cards of the login, and "add a card". */
	static List<MinimumPayTypeVo> buildPayTypes() {
		IPOSApplication.Store store = IPOSApplication.STORE_BEAN;
		// The amount still to pay, compared with the balance below.
		long orderMoney = store.moneyNeedToAdd;
		List<MinimumPayTypeVo> rows = new ArrayList<MinimumPayTypeVo>();
		if (store.canUseAccountPayFlag) {
			MinimumPayTypeVo account = new MinimumPayTypeVo();
			account.setPayType(Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT);
			account.setPayTypeText("账户余额");
			account.setAmount(store.moneyInAccount);
			// The account counts as the order's current choice when the order's pay type is "0" or
			// unset.
			account.setCanPayFlag("0".equals(store.orderBean.getPayType()) || store.orderBean.getPayType() == null);
			// The row is enabled only when the balance covers the order; a balance of 5000 against
			// 8000 to pay disables it, while 8000 against 8000 enables it.
			account.setIsEnable(store.moneyInAccount >= orderMoney);
			rows.add(account);
		}
		// The card rows need both a login reply and the bank-pay flag; without either, only the
		// account and "add a card" rows can appear.
		if (store.loginRespBean != null && store.canUsebankPayFlag) {
			for (KJRecItem card : store.loginRespBean.getKtRecItems()) {
				MinimumPayTypeVo row = new MinimumPayTypeVo();
				row.setPayType(Global.CONSTANTS_MINIMUM_PAYTYPE_BANKCARD);
				row.setPayTypeText(card.BANKNAME);
				// The row holds the login list's own KJRecItem object; onActivityResult relies on
				// this when it removes that object from the list.
				row.setPayBank(card);
				row.setPayBankNoLast(card.BNKNOLAST);
				row.setPayBankType(Global.CONSTANTS_BANKCARD_CARDTYPE_CREDIT.equals(card.CRDTYPE) ? "信用卡" : "储蓄卡");
				// The largest long, so a card row is never held back by an amount.
				row.setAmount(Long.MAX_VALUE);
				row.setIsEnable(card.isEnable());
				// A card is the current choice only when the order's pay type is "1" and the
				// order's agreement number equals the card's BNKAGRCD. A card with no BNKAGRCD
				// never matches.
				row.setCanPayFlag("1".equals(store.orderBean.getPayType()) && card.BNKAGRCD != null
						&& card.BNKAGRCD.equals(store.orderBean.getAgrno()));
				rows.add(row);
			}
		}
		// Always the last row. It has no amount, and its isEnable keeps its default of true.
		MinimumPayTypeVo add = new MinimumPayTypeVo();
		add.setPayType(Global.CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD);
		add.setPayTypeText("添加银行卡付款");
		rows.add(add);
		return rows;
	}

	/** The same rows for the wallet cashier. */
	public static List<MinimumPayTypeVo> buildPayTypesForWallet() {
		// Each call builds a new list from the current STORE_BEAN state, so the result never
		// shares rows with an open screen.
		return buildPayTypes();
	}

	public List<MinimumPayTypeVo> getPayTypes() {
		return payTypes;
	}

	@Override
	public void call(int callID, Object[] args) {
		if (callID == REFRESH_PAYMNET_LIST) {
			adapter.notifyDataSetChanged();
		} else {
			super.call(callID, args);
		}
	}

	@Override
	public boolean onDone(final ResponseBean respBean) {
		cancelProgressDialog();
		if (super.onDone(respBean)) {
			return true;
		}
		if (respBean.isOk() && responseCallBack != null) {
			// Read into a final local before posting, so the runnable uses the callback that was
			// set when the reply arrived, not one assigned later.
			final OnResponseCallBack callBack = responseCallBack;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callBack.onCallBack(respBean);
				}
			});
		} else if (!respBean.isOk()) {
			// An ok reply while no callback is set is consumed silently; only a failure shows a
			// dialog.
			showMessageDialog(respBean.getResponseMsg() != null ? respBean.getResponseMsg() : "查询银行卡信息失败");
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancels, other request codes and returns with no data.
		if (requestCode == REQUEST_FOR_REMOVEBANKCARD && resultCode == -1 && data != null) {
			MinimumPayTypeVo removed = (MinimumPayTypeVo) data.getSerializableExtra("payTypeVo");
			// Walks from the end, so removing row i does not shift the rows still to be visited.
			// Every row with the same agreement code goes, not only the first one.
			for (int i = payTypes.size() - 1; i >= 0; i--) {
				KJRecItem card = payTypes.get(i).getPayBank();
				// Rows are matched by BNKAGRCD, not by object identity. The account row and the
				// add row have no card and are skipped.
				if (card != null && removed != null && removed.getPayBank() != null
						&& card.BNKAGRCD != null && card.BNKAGRCD.equals(removed.getPayBank().BNKAGRCD)) {
					// Also taken out of the login's card list, so a later buildPayTypes does not
					// bring the card back.
					IPOSApplication.STORE_BEAN.loginRespBean.getKtRecItems().remove(card);
					payTypes.remove(i);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** Closes with the screen sliding out to the right. */
	public void finishForAnimation() {
		finish();
		int in = Resource.getAnimByName(this, "right_in_anim");
		int out = Resource.getAnimByName(this, "right_out_anim");
		// The transition is overridden only when both animation ids resolved to positive values;
		// otherwise the default transition stays.
		if (in > 0 && out > 0) {
			overridePendingTransition(in, out);
		}
	}
}
