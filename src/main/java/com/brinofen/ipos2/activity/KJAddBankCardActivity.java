/*
 * Lets the user enter a card of the bank passed in the intent and pick a province and city from
 * LoadCityXml's data, refreshing the cities whenever the province changes. The button checks the
 * card number and sends a QueryParameterReqBean built from the card and the stored order. An
 * accepted response writes the card into the shared order and sets isBindCard, which FlashActivity
 * reads to pay by card; a rejection shows the server's message.
 */
package com.brinofen.ipos2.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.adapter.vo.AddShowBankListItemVo;
import com.brinofen.ipos2.beans.req.QueryParameterReqBean;
import com.brinofen.ipos2.beans.resp.QueryParameterRespBean;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.sys.LoadCityXml;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Adds a card of the chosen bank for quick pay: the card number and the card's province and city
 * (assets/province_city.xml), checked by the server's card parameters (801570). A card the
 * server accepts becomes the order's bank card and the screen returns -1.
 */
public class KJAddBankCardActivity extends BaseActivity {

	private TextView bankText;
	private EditText cardNoEdit;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Button nextButton;
	/**
	 * Read from the "AddShowBankListItemVo" extra; initData and the button both assume it is
	 * present.
	 */
	private AddShowBankListItemVo bank;
	/**
	 * Loaded once in initData; showCities reads from it on every province change.
	 */
	private LoadCityXml cityXml;

	@Override
	protected void findViews() {
		setContentView(Resource.getLayoutByName(this, "activity_addkjbankcard"));
		bankText = findMyViewById(Resource.getIdByName(this, "addcard_bank"));
		cardNoEdit = findMyViewById(Resource.getIdByName(this, "addcard_cardno"));
		provinceSpinner = findMyViewById(Resource.getIdByName(this, "addcard_province"));
		citySpinner = findMyViewById(Resource.getIdByName(this, "addcard_city"));
		nextButton = findMyViewById(Resource.getIdByName(this, "addcard_next_button"));
	}

	@Override
	protected void addAction() {
		provinceSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// Each province selection rebuilds the city list.
				showCities((String) parent.getItemAtPosition(position));
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent) {
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Spaces are removed first: "6222 0000 0000 0000" becomes 16 digits and passes.
				// Anything outside 12 to 19 digits is refused.
				String cardNo = getTextFromEditText(cardNoEdit).replace(" ", "");
				if (!cardNo.matches("\\d{12,19}")) {
					showToastText("请输入正确的银行卡号");
				} else {
					QueryParameterReqBean req = new QueryParameterReqBean();
					req.setBNKCRDNO(cardNo);
					// "1" when the bank's card type equals the credit constant, otherwise "2".
					req.setCRDTYPE(Global.CONSTANTS_BANKCARD_CARDTYPE_CREDIT.equals(bank.getPayCardType()) ? "1" : "2");
					req.setORDNO(IPOSApplication.STORE_BEAN.orderBean.getCmpayOrderId());
					req.setORDTYP(IPOSApplication.STORE_BEAN.orderBean.getOrderType());
					// The amount still to pay is sent as its decimal string.
					req.setSPLAMT(String.valueOf(IPOSApplication.STORE_BEAN.moneyNeedToAdd));
					// "Y" only for the red packet function, otherwise "N".
					req.setISREDPACK(IPOSApplication.STORE_BEAN.functionType == Global.FunctionType.redPacket ? "Y" : "N");
					showProgressDialog("正在查询银行卡信息，请稍候...");
					addProcess(req);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void initData() {
		bank = (AddShowBankListItemVo) getIntent().getSerializableExtra("AddShowBankListItemVo");
		bankText.setText(bank.getPayBankName() + ("1".equals(bank.getPayCardType()) ? " 信用卡" : " 储蓄卡"));
		cityXml = new LoadCityXml(this);
		// Province names come from the values of getProv's map and are sorted by String order.
		List<String> provinces = new ArrayList<String>(cityXml.getProv().values());
		Collections.sort(provinces);
		provinceSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, provinces));
		// With no provinces the city spinner is left without an adapter.
		if (!provinces.isEmpty()) {
			showCities(provinces.get(0));
		}
	}

	private void showCities(String province) {
		// Cities are looked up by the province name as shown in the spinner.
		Map<String, String> cities = cityXml.getCity(province);
		List<String> names = new ArrayList<String>(cities.values());
		Collections.sort(names);
		citySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
	}

	@Override
	public boolean onDone(ResponseBean respBean) {
		// Same order as in FlashActivity: dismiss the dialog, then let the base class handle the
		// response first.
		cancelProgressDialog();
		if (super.onDone(respBean)) {
			return true;
		}
		if (respBean.isOk()) {
			QueryParameterRespBean card = (QueryParameterRespBean) respBean;
			// Number, bank and card type go into the shared order; FlashActivity.createPayRequest
			// reads them once isBindCard is true.
			IPOSApplication.STORE_BEAN.orderBean.setBnkno(card.getBNKNO());
			IPOSApplication.STORE_BEAN.orderBean.setBnkcardno(card.getCRDNO());
			IPOSApplication.STORE_BEAN.orderBean.setCapcrdtyp(card.getCRDTYPE());
			IPOSApplication.STORE_BEAN.isBindCard = true;
			// -1 is RESULT_OK.
			setResult(-1);
			close();
		} else {
			showMessageDialog(respBean.getResponseMsg() != null ? respBean.getResponseMsg() : "该银行卡暂不支持");
		}
		return true;
	}

	public Spinner getProvinceSpinner() {
		return provinceSpinner;
	}

	public Spinner getCitySpinner() {
		return citySpinner;
	}
}
