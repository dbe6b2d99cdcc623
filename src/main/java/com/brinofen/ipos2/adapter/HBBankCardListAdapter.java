/*
 * Shows saved bank cards as styled rows followed by one extra row at the end. getCount reports one
 * more than the list size. getView uses the item_bankcard_list_3 layout for the last position and
 * item_bankcard_list_1 for every other position. Views are inflated fresh on every call and the
 * passed-in view is ignored, so each card row is built from scratch with its name, type, masked
 * number, a logo found by the lower-cased bank code, and a background picked by bank name.
 */
package com.brinofen.ipos2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.util.Resource;

import java.util.ArrayList;

public class HBBankCardListAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<KJRecItem> kjlist; 
	public HBBankCardListAdapter(Context context,	ArrayList<KJRecItem> kjlist) {
		this.context = context;
		this.kjlist = kjlist;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The extra count is the trailing row; with an empty list the count is 1 and only that row
		// is shown.
		return kjlist.size()+1;
	}

	@Override
	public Object getItem(int i) {
		// Rows carry no item or id: getItem always returns null and getItemId always returns 0, so
		// callers must work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	public void refulshData(ArrayList<KJRecItem> kjlist){
		this.kjlist=kjlist;
		// Unlike the other adapters, swapping the list here also notifies the list view, so rows
		// are rebuilt straight away.
		this.notifyDataSetChanged();	
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup){
		// A position equal to the size is the trailing row; with two cards, positions 0 and 1 are
		// cards and 2 is the trailer.
		if(position==kjlist.size()){
			view = layoutInflater.inflate(
					Resource.getLayoutByName(context.getApplicationContext(),"item_bankcard_list_3"), null);	
		}else{
			view = layoutInflater.inflate(
					Resource.getLayoutByName(context.getApplicationContext(),"item_bankcard_list_1"), null);
			TextView bankcard_name=(TextView)view.findViewById(Resource.getIdByName(context.getApplicationContext(), "bankcard_name"));
			TextView bankcard_type=(TextView)view.findViewById(Resource.getIdByName(context.getApplicationContext(), "bankcard_type"));
			TextView bankcard_num=(TextView)view.findViewById(Resource.getIdByName(context.getApplicationContext(), "bankcard_num"));
			ImageView bankcard_img=(ImageView)view.findViewById(Resource.getIdByName(context.getApplicationContext(), "bankcard_img"));
			if(kjlist.get(position)!=null){
				String bankName=kjlist.get(position).getBANKNAME();
				bankcard_name.setText(bankName);
				// Code "0" is a savings card; any other code shows as credit card.
				if(kjlist.get(position).getCRDTYPE().equals("0")){
					bankcard_type.setText("储蓄卡");
				}else{
					bankcard_type.setText("信用卡");
				}
				bankcard_num.setText("**** **** **** " + kjlist.get(position).getBNKNOLAST());
				
				// A lookup result of -1 is treated as no drawable for that bank code, so the
				// layout's default image stays.
				if(Resource.getDrawableByName(context.getApplicationContext(), kjlist.get(position).BNKNO.toLowerCase())!=-1){
					bankcard_img.setImageResource(Resource.getDrawableByName(context.getApplicationContext(), kjlist.get(position).BNKNO.toLowerCase()));
				}
				RelativeLayout bank_re=(RelativeLayout)view.findViewById(Resource.getIdByName(context.getApplicationContext(), "bank_re"));
				// Three fixed groups of bank names map to bankcard_bg_2, bankcard_bg_4 and
				// bankcard_bg_3. A name in none of them keeps the layout's own background, which
				// holds because every row is freshly inflated.
				if(bankName.equals("中国邮政银行")||
						bankName.equals("中国农业银行")||
						bankName.equals("民生银行")||
						bankName.equals("江西银行")||
						bankName.equals("农村信用合作社")||
						bankName.equals("江苏江朗农村商业银行")||
						bankName.equals("重庆银行")){
					bank_re.setBackgroundResource(Resource.getDrawableByName(context.getApplicationContext(), "bankcard_bg_2"));
				}else if(bankName.equals("东营市银行")||
						bankName.equals("江苏省农村信用合作社")||
						bankName.equals("平安银行")||
						bankName.equals("青海银行")||
						bankName.equals("日照银行")||
						bankName.equals("驻马店银行")||
						bankName.equals("光大银行")||
						bankName.equals("包商银行")||
						bankName.equals("哈尔滨银行")){
					bank_re.setBackgroundResource(Resource.getDrawableByName(context.getApplicationContext(), "bankcard_bg_4"));
				}else if(bankName.equals("厦门银行")||
						bankName.equals("渤海银行")||
						bankName.equals("汉口银行")||
						bankName.equals("建设银行")||
						bankName.equals("江苏银行")||
						bankName.equals("交通银行")||
						bankName.equals("兰州银行")||
						bankName.equals("浦发银行")||
						bankName.equals("齐鲁银行")||
						bankName.equals("河北银行")||
						bankName.equals("乌鲁木齐银行")||
						bankName.equals("广州顺德农商银行")){
					bank_re.setBackgroundResource(Resource.getDrawableByName(context.getApplicationContext(), "bankcard_bg_3"));
				}
			}
			
			
		}
		return view;
	}

}
