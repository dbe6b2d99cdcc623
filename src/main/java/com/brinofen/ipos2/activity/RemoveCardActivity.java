/*
 * Confirms the removal of one bound card. initData reads the payTypeVo extra and shows the
 * question with the card's tail number. "删除" returns that same row and the incoming position with
 * result -1. "取消" just finishes.
 */
package com.brinofen.ipos2.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinofen.ipos2.adapter.vo.MinimumPayTypeVo;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Asks whether a bound card (extra payTypeVo, its row "position") is to be taken off the payment
 * choices; "删除" returns -1 with both extras, "取消" returns without a result.
 */
public class RemoveCardActivity extends BaseActivity {

	private TextView cardText;
	private Button removeButton;
	private Button cancelButton;
	/**
	 * Set once in initData and returned unchanged, so the caller gets back the row it sent.
	 */
	private MinimumPayTypeVo payTypeVo;

	@Override
	protected void findViews() {
		setContentView(Resource.getLayoutByName(this, "remove_card_activity"));
		cardText = findMyViewById(Resource.getIdByName(this, "remove_card_text"));
		removeButton = findMyViewById(Resource.getIdByName(this, "remove_card_button"));
		cancelButton = findMyViewById(Resource.getIdByName(this, "remove_card_cancel_button"));
	}

	@Override
	protected void addAction() {
		removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent data = new Intent();
				data.putExtra("payTypeVo", payTypeVo);
				// Forwarded from the incoming intent; it is -1 when the caller sent no position.
				data.putExtra("position", getIntent().getIntExtra("position", -1));
				// -1 is RESULT_OK, the value MinimumChangePaymentActivity checks before it removes
				// the card.
				setResult(-1, data);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// No setResult is called, so the caller receives the default cancelled result and
				// keeps the card.
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void initData() {
		payTypeVo = (MinimumPayTypeVo) getIntent().getSerializableExtra("payTypeVo");
		String last = payTypeVo.getPayBankNoLast();
		// For a row with text 招商银行 and tail 1234 this reads 删除招商银行（尾号1234）？. Without a tail number
		// the bracket part is left out.
		cardText.setText("删除" + payTypeVo.getPayTypeText() + (last != null ? "（尾号" + last + "）" : "") + "？");
	}
}
