/*
 * ListView adapter that shows UnionPay bank cards, each row bound through a YLBankListHolder kept
 * in the view's tag. The caller supplies the items through setRecItems. A null list gives a count
 * of 0, but getItem and getView index the list directly.
 */
package com.brinofen.ipos2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinofen.ipos2.adapter.vo.YLBankListItemVo;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;

import java.util.ArrayList;

/**
 * 银联展示银行卡列表
 */
public class YLBankListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<YLBankListItemVo> recItems;
	
	private BaseActivity context;

	public YLBankListAdapter(BaseActivity activity) {
		this.inflater = LayoutInflater.from(activity);
		this.context =activity;
	}

	@Override
	public int getCount() {
		// Null counts as empty, so the list can stay unset until data arrives.
		return recItems == null ? 0 : recItems.size();
	}

	@Override
	public Object getItem(int position) {
		return recItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Turning the position into a string and parsing it back gives the position itself, for
		// example 3 becomes "3" and then 3L.
		return Long.parseLong("" + position);
	}

	public ArrayList<YLBankListItemVo> getRecItems() {
		return recItems;
	}

	public void setRecItems(ArrayList<YLBankListItemVo> recItems) {
		this.recItems = recItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		YLBankListHolder bankViewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(Resource.getResourceByName(BaseActivity.mLayoutClass, "item_yl_card_xe"), null);
			// The holder is made once per inflated view and reused through the tag when the view
			// is recycled.
			bankViewHolder = new YLBankListHolder(context, convertView);
			convertView.setTag(bankViewHolder);
		} else {
			bankViewHolder = (YLBankListHolder) convertView.getTag();
		}
		
		// Rebinds all four fields on every call, so recycled rows never show old card data.
		bankViewHolder.setHolderView(recItems.get(position));
		return convertView;
	}
}
