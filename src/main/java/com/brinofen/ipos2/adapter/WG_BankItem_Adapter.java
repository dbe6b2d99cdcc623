/*
 * Builds the rows of a payment-method chooser from a list of BindBankBean. TYPE 4 inflates a
 * footer layout. Every other type inflates a payment row that setView fills according to TYPE: 1
 * is a bound card whose enabled flag decides its colours and tip, 2 and 3 are the same product row
 * except that the suggestion label shows only for 2, and 0 is the card-pay option. A new view is
 * inflated on every call, and the recycled view is never used.
 */
package com.brinofen.ipos2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinofen.ipos2.beans.BindBankBean;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;

import java.util.List;

public class WG_BankItem_Adapter extends BaseAdapter {
	private List<BindBankBean> bankList;
	private Context context;

	public WG_BankItem_Adapter(List<BindBankBean> bankList, Context context) {

		this.bankList = bankList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Reads the list with no null check, so a list must be passed to the constructor.
		return bankList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; the beans are read only through bankList here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		// The row layout depends on the item's type, so convertView is ignored and a fresh view is
		// inflated each time.
		if (bankList.get(position).getTYPE() == 4) {
			view = LayoutInflater.from(context).inflate(Resource.getResourceByName(BaseActivity.mLayoutClass, "item_wg_footview"), null);
			view.setVisibility(View.VISIBLE);
		} else {
			// A freshly inflated row starts from its XML defaults, so branches that leave a colour
			// or image unset show those defaults rather than stale values.
			view = LayoutInflater.from(context).inflate(Resource.getResourceByName(BaseActivity.mLayoutClass, "item_wg_choosen_payment"), null);
			setView(position, view, parent);
		}

		return view;
	}

	private void setView(int position, View convertView, ViewGroup parent) {
		// Stays empty when crdtype is null, so the name is shown without a card kind.
		String cardtype = "";

		if (bankList.get(position).getCrdtype() != null) {
			// Only "0" counts as a savings card; any other non-null value is shown as a credit
			// card.
			if (bankList.get(position).getCrdtype().equals("0")) {// 0 :储蓄卡
				cardtype = "储蓄卡";
			} else {
				cardtype = "信用卡";// 其他信用卡
			}
		}

		TextView bankName = (TextView) convertView.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "bank_name"));
		TextView suggestion = (TextView) convertView.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "suggestion"));
		TextView tips = (TextView) convertView.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "bank_tips"));
		ImageView img = (ImageView) convertView.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "bank_img"));

		if (bankList.get(position).getTYPE() == 1) {
			// For example, bank name 某银行, crdtype "0" and last four 1234 give "某银行储蓄卡 尾号1234".
			bankName.setText(bankList.get(position).getBankname() + cardtype + " 尾号" + bankList.get(position).getBanklast4num());
			// A bound card that is not enabled is greyed and its tip says it cannot be used for
			// this transaction.
			if (!bankList.get(position).isEnable()) {

				bankName.setTextColor(context.getResources().getColor(Resource.getColorByName(context, "color_888888")));
				tips.setTextColor(context.getResources().getColor(Resource.getColorByName(context, "color_888888")));
				tips.setText("已绑定银行卡,但不支持当前交易");
			} else {
				bankName.setTextColor(context.getResources().getColor(Resource.getColorByName(context, "black")));
				tips.setTextColor(context.getResources().getColor(Resource.getColorByName(context, "color_5a6164")));
				tips.setText("已绑定银行卡,可直接支付");
			}
			suggestion.setVisibility(View.GONE);
			// A bean without a bitmap falls back to the carddefault drawable.
			if(bankList.get(position).getImage()!=null){
				img.setImageBitmap(bankList.get(position).getImage());
			}else{
				img.setImageDrawable(context.getResources().getDrawable(Resource.getDrawableByName(context, "carddefault")));
			}
		} else if (bankList.get(position).getTYPE() == 2) {

			// Only TYPE 2 shows the suggestion label; TYPE 3 is otherwise identical.
			suggestion.setVisibility(View.VISIBLE);
			bankName.setText(bankList.get(position).getBankname());
			tips.setText("中国移动自有支付产品");
			bankName.setTextColor(context.getResources().getColor(Resource.getColorByName(context, "black")));
			img.setImageDrawable(context.getResources().getDrawable(Resource.getDrawableByName(context, "ic_launcher")));

		} else if (bankList.get(position).getTYPE() == 3) {
			suggestion.setVisibility(View.GONE);
			bankName.setText(bankList.get(position).getBankname());
			tips.setText("中国移动自有支付产品");
			bankName.setTextColor(context.getResources().getColor(Resource.getColorByName(context, "black")));
			img.setImageDrawable(context.getResources().getDrawable(Resource.getDrawableByName(context, "ic_launcher")));

		} else if (bankList.get(position).getTYPE() == 0) {

			// TYPE 0 is the card-pay entry with its own tip and drawable.
			suggestion.setVisibility(View.GONE);
			bankName.setText(bankList.get(position).getBankname());
			tips.setText("安全极速支付，无需开通网银");
			bankName.setTextColor(context.getResources().getColor(Resource.getColorByName(context, "black")));
			img.setImageDrawable(context.getResources().getDrawable(Resource.getDrawableByName(context, "cardpay2x")));

		}

	}
}
