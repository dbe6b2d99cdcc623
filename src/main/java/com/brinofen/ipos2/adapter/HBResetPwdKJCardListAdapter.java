/*
 * Shows a plain list of KJRecItem cards, one row per card with the bank name and a tail-number
 * label built from BNKNOLAST. Rows are inflated fresh on every getView call, and refulshData swaps
 * the list and redraws.
 */
package com.brinofen.ipos2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.util.Resource;

import java.util.ArrayList;

public class HBResetPwdKJCardListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<KJRecItem> kjlist;
	private LayoutInflater layoutInflater;

	public HBResetPwdKJCardListAdapter(Context context,
			ArrayList<KJRecItem> kjlist) {
		this.context = context;
		this.kjlist = kjlist;
		layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView is never asked for a position.
		if (kjlist==null||kjlist.size()==0) {
			return 0;
		}else {
			return kjlist.size();
		}		
	}

	@Override
	public Object getItem(int position) {		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Replaces the list reference with the given one and triggers a redraw through
	 * notifyDataSetChanged.
	 */
	public void refulshData(ArrayList<KJRecItem> mlist) {
		this.kjlist = mlist;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// A new row is inflated on each call, and converView is not reused.
		View view = layoutInflater.inflate(Resource.getLayoutByName(context.getApplicationContext(), "item_bankcard_list_2"), null);
		TextView bank_name = (TextView) view.findViewById(Resource.getIdByName(context.getApplicationContext(), "bank_name"));
		TextView bank_num = (TextView) view.findViewById(Resource.getIdByName(context.getApplicationContext(), "bank_num"));
		// A null entry leaves the row showing the layout's default text.
		if (kjlist.get(position) != null) {
			String bankName = kjlist.get(position).getBANKNAME();
			bank_name.setText(bankName);
			bank_num.setText("(尾号"+kjlist.get(position).BNKNOLAST+")");
		}		
		return view;
	}
}
