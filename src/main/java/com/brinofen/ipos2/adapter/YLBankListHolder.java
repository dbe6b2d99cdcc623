/*
 * Holds the four text fields of one UnionPay bank card row. The constructor looks up the views
 * once, and setHolderView copies a YLBankListItemVo's bank name, card type and the two limit
 * values into them on each bind.
 */
package com.brinofen.ipos2.adapter;

import android.view.View;
import android.widget.TextView;

import com.brinofen.ipos2.adapter.vo.YLBankListItemVo;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;

/**
 * 银联展示银行卡列表
 */
public class YLBankListHolder {

	private TextView bankName, bankType, bankCountDay, bankCount;

	private BaseActivity context;

	public YLBankListHolder(BaseActivity showAddBankListActivity, View convertView) {
		this.context = showAddBankListActivity;
		// Ids are resolved by name against the given activity through getIdByName.
		bankName = (TextView) convertView.findViewById(Resource.getIdByName(showAddBankListActivity, "cardName"));
		bankType = (TextView) convertView.findViewById(Resource.getIdByName(showAddBankListActivity, "cardType"));
		bankCountDay = (TextView) convertView.findViewById(Resource.getIdByName(showAddBankListActivity, "cardCountDay"));
		bankCount = (TextView) convertView.findViewById(Resource.getIdByName(showAddBankListActivity, "cardCount"));
	}

	public void setHolderView(YLBankListItemVo payTypeVo) {
		// 设置展示数据
		bankName.setText(payTypeVo.getPayBankName());
		// Each field is overwritten on every bind, so nothing carries over from a previously shown
		// card.
		bankType.setText(payTypeVo.getPayCardType());
		bankCountDay.setText(payTypeVo.getBankLimitDay());
		bankCount.setText(payTypeVo.getBankLimit());
	}

}
