/*
 * Lists MinimumPayTypeVo entries for MinimumChangePaymentActivity, with each row driven by a
 * MinimumPayTypeListHolder kept as the view's tag. getView creates the holder only for a newly
 * inflated row and rebinds it on every call. setPayTypeList swaps the list without redrawing.
 */
package com.brinofen.ipos2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinofen.ipos2.activity.MinimumChangePaymentActivity;
import com.brinofen.ipos2.adapter.vo.MinimumPayTypeVo;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;

import java.util.List;

public class MinimumPayTypeListAdapter extends BaseAdapter{
	
	
	private MinimumChangePaymentActivity minimumChangePayment;
	private List<MinimumPayTypeVo> payTypeList;
	private LayoutInflater layoutInflater;
	
	public MinimumPayTypeListAdapter(
			MinimumChangePaymentActivity minimumChangePayment,
			List<MinimumPayTypeVo> payTypeList) {
		this.minimumChangePayment = minimumChangePayment;
		this.payTypeList = payTypeList;
		layoutInflater = LayoutInflater.from(minimumChangePayment);
	}
	
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return payTypeList!=null&&payTypeList.size()>0?payTypeList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise returns the entry at the position.
		return payTypeList!=null&&payTypeList.size()>0?payTypeList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MinimumPayTypeListHolder holder = null;
		if(convertView==null){
			// A new row gets its own holder stored as the tag, and a recycled row takes its holder
			// back from the tag.
			convertView = layoutInflater.inflate(Resource.getResourceByName(BaseActivity.mLayoutClass, "item_list_paymenttype"), null);
			holder = new MinimumPayTypeListHolder(minimumChangePayment,convertView);
			convertView.setTag(holder);
		}else{
			holder = (MinimumPayTypeListHolder)convertView.getTag();
		}
		// The row is rebound with its vo and position on every call, so a recycled view shows the
		// current entry.
		holder.setHolderView(minimumChangePayment, payTypeList.get(position), position);
		
		return convertView;
	}



	public List<MinimumPayTypeVo> getPayTypeList() {
		return payTypeList;
	}



	public void setPayTypeList(List<MinimumPayTypeVo> payTypeList) {
		this.payTypeList = payTypeList;
	}

}
