/*
 * Adapts a list of KJRecItem banks to rows showing each bank's name and a bind marker. A
 * GWBankViewHolder is created when a row is first inflated and stored as the view's tag, so a
 * recycled row reuses its found views. setRecItems only swaps the list, so the caller redraws with
 * notifyDataSetChanged afterwards.
 */
package com.brinofen.ipos2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinofen.ipos2.beans.GateKJBankInfo;
import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;

import java.util.ArrayList;

public class KJBankListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<KJRecItem> recItems;
	
	
	public KJBankListAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Until setRecItems supplies a list the count is zero, which keeps getView and getItem
		// from reading a null list.
		return recItems==null?0:recItems.size();
	}

	@Override
	public Object getItem(int position) {
		return recItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, converted to text and parsed back to a long.
		return Long.parseLong(position+"");
	}

	public ArrayList<KJRecItem> getRecItems() {
		return recItems;
	}

	public void setRecItems(ArrayList<KJRecItem> recItems) {
		this.recItems = recItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GWBankViewHolder bankViewHolder;
		if(convertView==null){
			// The layout and ids are looked up by name in BaseActivity.mLayoutClass and mIdClass,
			// not through R constants.
			convertView = inflater.inflate(Resource.getResourceByName(BaseActivity.mLayoutClass, "list_kj_bank"), null);
			bankViewHolder = new GWBankViewHolder();
			convertView.setTag(bankViewHolder);
			bankViewHolder.bankName = (TextView)convertView.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "list_kj_bankName"));
			bankViewHolder.bindFlag = (TextView) convertView.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "list_kj_bankBlind"));			
		}else{
			bankViewHolder = (GWBankViewHolder)convertView.getTag();
		}
		
		// BINDFLAG "0" shows the bind marker and any other value hides it, while both branches set
		// the bank name, so a recycled row never keeps the old marker state.
		if(recItems.get(position).BINDFLAG.equals("0")){
			bankViewHolder.bindFlag.setVisibility(View.VISIBLE);
			bankViewHolder.bankName.setText(""+recItems.get(position).BANKNAME);			
		}else{
			bankViewHolder.bindFlag.setVisibility(View.GONE);
			bankViewHolder.bankName.setText(""+recItems.get(position).BANKNAME);
		}		
		
		return convertView;
	}

	
	/**
	 * Caches a row's views so findViewById runs only when the row is first inflated.
	 */
	class GWBankViewHolder{
		TextView bankName;//银行卡
		TextView bindFlag;//绑定标识
		GateKJBankInfo gateKJBankInfo;//对应的网关银行对象
	}
}
