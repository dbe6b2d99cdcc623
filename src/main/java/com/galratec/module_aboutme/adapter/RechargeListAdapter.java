/*
 * Shows recharge packages as selectable rows with a name, a description and a price. The price is
 * normalised by MulticallRechargeUtil.countPrice and prefixed with a yuan sign. The adapter keeps
 * its own copy of the package list, and changeDataSet replaces that copy and redraws every row. A
 * check mark appears only on the row whose position equals the selected index set by setChecked.
 * Row clicks are passed to the registered listener with their position, and setChecked does not
 * redraw, so the caller must refresh the view to move the mark.
 */
package com.galratec.module_aboutme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.http.httputil.MulticallRechargeUtil;
import com.galratec.module_aboutme.model.PackageModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.RechargeItemViewHolder> {
	protected final LayoutInflater mFactory;
	/**
	 * Private copy of the packages, so later changes to the caller's list have no effect until
	 * changeDataSet is called.
	 */
	private final ArrayList<PackageModel> mList;
	private OnItemClickListener itemClickListener;
	/**
	 * -1 means no row is selected, because no position equals -1.
	 */
	private int checked = -1;
	private boolean isItemClick = false;
	private Context mContext;

	public RechargeListAdapter(Context context, List<PackageModel> mOrderList) {
		mFactory = LayoutInflater.from(context);
		mList = new ArrayList<PackageModel>();
		mList.addAll(mOrderList);
		this.mContext = context;
	}

	public static interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Only stores the index; the check mark moves after the rows are rebound, for example through
	 * notifyDataSetChanged.
	 */
	public void setChecked(int checked) {
		isItemClick = true;
		this.checked = checked;
	}

	/**
	 * Copies the new list into mList before redrawing, so the adapter stays independent of the
	 * caller's list.
	 */
	public void changeDataSet(List<PackageModel> list){
		initListData(list);
		notifyDataSetChanged();
	}

	private void initListData(List<PackageModel> list) {
		mList.clear();
		mList.addAll(list);
	}

	@Override
	public int getItemCount() {
		return mList != null ? mList.size() : 0;
	}

	/**
	 * Returns null for positions at or past the end, not throwing as mList.get would.
	 */
	public Object getItem(int position) {
		if (mList == null || position >= mList.size())
			return null;
		return mList.get(position);
	}

	@Override
	public RechargeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mFactory.inflate(R.layout.multicall_recharge_list_item, parent, false);
		return new RechargeItemViewHolder(view);
	}


	@Override
	public void onBindViewHolder(RechargeItemViewHolder holder, final int position) {
		// A null entry leaves the holder's views as they were set by their last binding.
		PackageModel mPackageModel = mList.get(position);
		if (mPackageModel != null) {
			String mName = mPackageModel.getName();
			String mDescribe = mPackageModel.getPackageDesc();
			String mPrice = mPackageModel.getPrice();
			// 规则化价格
			String priceRegular = MulticallRechargeUtil.countPrice(mPrice);

			// Selection is by position, so replacing the data keeps the mark on the same index,
			// not on the same package.
			if (checked == position) {
				holder.mIvSeletcted.setVisibility(View.VISIBLE);
			} else {
				holder.mIvSeletcted.setVisibility(View.GONE);
			}
			holder.mPackageName.setText(mName);
			holder.mPackageScrible.setText(mDescribe);
			holder.mPackagePrice.setText("¥"+priceRegular);
			// The click handler captures the position at bind time, and each rebind replaces the
			// handler, so the reported position matches the last binding.
			holder.mRechargeItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The enter and exit calls bracket the click for event tracing; the listener
					// is optional and a missing listener just makes the click do nothing.
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (itemClickListener != null)
						itemClickListener.onItemClick(v, position);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position, so ids change when rows move.
		return position;
	}

	/**
	 * Caches the row's views, including the clickable container that receives the click handler.
	 */
	public class RechargeItemViewHolder extends RecyclerView.ViewHolder {

		public TextView mPackageName;
		public TextView mPackageScrible;
		public TextView mPackagePrice;
		public ImageView mIvSeletcted;
		public RelativeLayout mRechargeItem;
		private RechargeItemViewHolder(View itemView) {
			super(itemView);
			mPackageName = (TextView) itemView.findViewById(R.id.tv_recharge_package_name);
			mPackageScrible = (TextView) itemView.findViewById(R.id.tv_recharge_package_scrible);
			mPackagePrice = (TextView) itemView.findViewById(R.id.tv_recharge_package_price);
			mIvSeletcted = (ImageView) itemView.findViewById(R.id.iv_seletcted);
			mRechargeItem = (RelativeLayout) itemView.findViewById(R.id.recharge_item);
		}
	}

}
