/*
 * Lets the user pick an expiry month and year on two PickerView wheels and writes the result into
 * a TextView supplied by the caller. The caller passes maps from stored code to displayed label,
 * plus the label lists the wheels show. Each wheel's select listener searches its map for the key
 * whose value matches the chosen label and keeps that key in monthStr or yearStr. OK writes
 * "month/year" from those keys and dismisses; Cancel only dismisses.
 */
package com.brinofen.ipos2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinofen.ipos2.util.Resource;
import com.brinofen.ipos2.view.PickerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 有效期对话框
 * 
 */
public class ExpDateDialog extends Dialog {
	// 月份
	private PickerView month_pv;
	// 年份
	private PickerView year_pv;

	private Button okBtn;
	private Button cancleBtn;

	// 展示到页面上的TextView
	private TextView expDtText;

	/**
	 * Each map runs from the stored key to the label shown on the wheel, and the reverse search in
	 * onSelect depends on that direction.
	 */
	private HashMap<String, String> monthMap = new HashMap<String, String>();
	private HashMap<String, String> yearMap = new HashMap<String, String>();

	private ArrayList<String> monthList = new ArrayList<String>();
	private ArrayList<String> yearList = new ArrayList<String>();

	private String monthStr;
	private String yearStr;

	public ExpDateDialog(Context context) {
		super(context);
	}

	public ExpDateDialog(Context context, TextView expDtText,
			HashMap<String, String> monthMap, HashMap<String, String> yearMap,
			ArrayList<String> monthList, ArrayList<String> yearList) {

		super(context);

		this.expDtText = expDtText;

		// The caller's lists and maps are kept by reference, not copied, so changes the caller
		// makes later are seen here.
		this.monthList = monthList;
		this.yearList = yearList;
		this.monthMap = monthMap;
		this.yearMap = yearMap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Resource.getLayoutByName(this.getContext(),
				"dialog_date_picker"));
		// 找到该布局
		month_pv = (PickerView) findViewById(Resource.getIdByName(
				this.getContext(), "month_pv"));
		year_pv = (PickerView) findViewById(Resource.getIdByName(
				this.getContext(), "year_pv"));

		okBtn = (Button) findViewById(Resource.getIdByName(this.getContext(),
				"dialogExpdt_ok_button"));
		cancleBtn = (Button) findViewById(Resource.getIdByName(
				this.getContext(), "dialogExpdt_cancel_button"));
		okBtn.setOnClickListener(okOnClickListener);
		cancleBtn.setOnClickListener(cancleOnClickListener);

		// 填充视图
		month_pv.setData(monthList);
		// 填充视图
		year_pv.setData(yearList);

		month_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {

				// Scans every entry for the chosen label. For example, with monthMap {"03" ->
				// "March"}, selecting "March" stores "03". If two keys share a label, the one the
				// key set yields last wins. Every value must be non-null, because equals is called
				// on it.
				for (int i = 0; i < monthMap.size(); i++) {
					Set<String> keys = monthMap.keySet();
					for (String key : keys) {

						// 根据一个值可以得到另一个值
						if (monthMap.get(key).equals(text)) {
							monthStr = key;
						}
					}
				}
			}
		});

		year_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {

				for (int i = 0; i < yearMap.size(); i++) {
					Set<String> keys = yearMap.keySet();
					for (String key : keys) {

						// The same reverse lookup as for months, storing the year key that matches
						// the chosen label.
						if (yearMap.get(key).equals(text)) {
							yearStr = key;
						}
					}
				}
			}
		});
	}

	private View.OnClickListener okOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Builds the text from the stored keys; for example, month "03" and year "27" give
			// "03/27". Values preset through setMonthStr or setYearStr are used in the same way
			// when the wheels have not fired.
			expDtText.setText(monthStr + "/" + yearStr);
			dismiss();
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	private View.OnClickListener cancleOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			dismiss();
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	public String getMonthStr() {
		return monthStr;
	}

	/**
	 * Lets the caller preset or read the month key that OK writes; a later wheel selection
	 * overwrites it.
	 */
	public void setMonthStr(String monthStr) {
		this.monthStr = monthStr;
	}

	public String getYearStr() {
		return yearStr;
	}

	public void setYearStr(String yearStr) {
		this.yearStr = yearStr;
	}
}
