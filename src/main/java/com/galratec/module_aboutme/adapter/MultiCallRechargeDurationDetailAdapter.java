/*
 * Shows a list of recharge packages as rows, each with the package name plus its total duration,
 * remaining duration and expiry date, each value placed into a format string from resources. The
 * list passed to the constructor is stored by reference, so the rows follow that list's contents
 * whenever the adapter is told to refresh. Each view holder looks up its four text views once, so
 * binding only sets text.
 */
package com.galratec.module_aboutme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.ResUtil;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.model.PackageModel;

import java.util.List;

public class MultiCallRechargeDurationDetailAdapter extends RecyclerView.Adapter<MultiCallRechargeDurationDetailAdapter.DurationDetailViewHolder> {

	private Context mContext;
	/**
	 * May be null; getItemCount then reports 0 rows, so onBindViewHolder is not reached.
	 */
	private List<PackageModel> mPackageModels;

	public MultiCallRechargeDurationDetailAdapter(Context context,List<PackageModel> packageModels){
		this.mContext = context;
		this.mPackageModels = packageModels;
	}


	@Override
	public DurationDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.multicall_recharge_detail_list_item,parent,false);
		return new DurationDetailViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(DurationDetailViewHolder holder, int position) {
		// A null or empty list gives zero rows, so this branch only guards against binding when
		// there is nothing to read.
		if (mPackageModels == null || mPackageModels.size() <= 0){
			return;
		}else {
			PackageModel packageModel = mPackageModels.get(position);
			holder.mRechargePackage.setText(packageModel.getName());
			// Each resource string is used as a String.format pattern with exactly one argument,
			// so its placeholder must match the type the model getter returns.
			holder.mRechargePackageDuration.setText(String.format(ResUtil.getString(mContext,R.string.totalduraition),packageModel.getTotalDuraition()));
			holder.mRechargePackageAvliable.setText(String.format(ResUtil.getString(mContext,R.string.residueduration),packageModel.getResidueDuration()));
			holder.mRechargeExpiryDate.setText(String.format(ResUtil.getString(mContext,R.string.expirydate),packageModel.getExpiryDate()));
		}
	}

	@Override
	public int getItemCount() {
		// Null and empty lists both yield 0; otherwise there is one row per model.
		return (mPackageModels != null && mPackageModels.size()>0) ? mPackageModels.size() : 0;
	}

	/**
	 * Caches the four text views of one row layout so that rebinding a recycled row skips the view
	 * lookups.
	 */
	static class DurationDetailViewHolder extends RecyclerView.ViewHolder{
		public TextView mRechargePackage;
		public TextView mRechargePackageDuration;
		public TextView mRechargePackageAvliable;
		public TextView mRechargeExpiryDate;

		public DurationDetailViewHolder(View itemView) {
			super(itemView);
			mRechargePackage = (TextView) itemView.findViewById(R.id.tv_recharge_package);
			mRechargePackageDuration = (TextView) itemView.findViewById(R.id.tv_recharge_package_duration);
			mRechargePackageAvliable = (TextView) itemView.findViewById(R.id.tv_recharge_package_avliable);
			mRechargeExpiryDate = (TextView) itemView.findViewById(R.id.tv_recharge_package_expiry_date);
		}
	}
}
