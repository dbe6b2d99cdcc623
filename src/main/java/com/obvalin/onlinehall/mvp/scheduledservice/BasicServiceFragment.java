/*
 * Fragment that shows a list of business entries under a header with the current query time.
 * newInstance stores a copy of the entries in the static list, and onCreateView hands that static
 * list itself to the adapter. A view therefore shows whatever list newInstance stored last before
 * the view was created, so two instances made one after the other both show the second list if
 * neither view exists yet. After recreation by the system, the static list holds whatever it held
 * in this process, and it is empty in a fresh one. The inner adapter renders each row with date
 * fallbacks.
 */
package com.obvalin.onlinehall.mvp.scheduledservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.ui.holder.BusinessViewHolder;
import com.obvalin.onlinehall.http.response.bean.ScheduleServiceResponse;
import com.obvalin.onlinehall.utils.DateFormatUtil;
import com.obvalin.onlinehall.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BasicServiceFragment extends Fragment {
	private ListView listView;

	/**
	 * Restored from the arguments in onCreate, so it survives recreation, unlike the entry list.
	 */
	private String paramValue;
	/**
	 * Static list shared by all instances of this class, separate from the one in
	 * AppreciationServiceFragment. newInstance replaces it with a fresh copy, so an adapter already
	 * showing the old list keeps its rows. It is not kept in the arguments.
	 */
	private static List<ScheduleServiceResponse.BusicInfos.BusiInfo> busiInfoList = new ArrayList<>();
	private Context context;

	public BasicServiceFragment() {
		// 必须提供空构造函数。Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 *
	 * @param param1
	 *            Parameter 1.
	 * @return A new instance of fragment BasicServiceFragment.
	 */
	public static BasicServiceFragment newInstance(String param1, List<ScheduleServiceResponse.BusicInfos.BusiInfo> basicBusiInfos) {
		BasicServiceFragment fragment = new BasicServiceFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		fragment.setArguments(args);
		// Copies the caller's items, so later changes to that list do not show here. A null list
		// throws.
		busiInfoList = new ArrayList<>(basicBusiInfos);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			paramValue = getArguments().getString("param1");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.online_hall_fragment_basic_service_layout, container, false);

		// Year, month, day, hour and minute of the current time fill the one placeholder in the
		// query_time string.
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

		// 查询时间
		TextView queryTimeTv = (TextView)view.findViewById(R.id.query_time_basic_fragment);
		String queryTime = getResources().getString(R.string.query_time);

		queryTimeTv.setText(String.format(queryTime, TimeUtils.formatCurrent(mDateFormat)));
		listView = (ListView) view.findViewById(R.id.basic_list_view);

		// Passes the static list object, not a copy, and the activity context set by onAttach,
		// which runs before this method.
		BasicServiceAdapter adapter = new BasicServiceAdapter(busiInfoList, context);

		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The adapter's inflater is built from this context.
		context = activity;
	}

	public class BasicServiceAdapter extends BaseAdapter {
		private List<ScheduleServiceResponse.BusicInfos.BusiInfo> busiInfos;
		private LayoutInflater inflater;
		private Context context;

		public BasicServiceAdapter(List<ScheduleServiceResponse.BusicInfos.BusiInfo> busiInfos, Context context) {
			this.busiInfos = busiInfos;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// An empty or null list gives no rows; for a null list getItem returns null, while a
			// bad index throws.
			return null == busiInfos ? 0 : busiInfos.size();
		}

		@Override
		public Object getItem(int i) {
			return null == busiInfos ? null : busiInfos.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {

			BusinessViewHolder viewHolder = null;
			// A recycled row brings its holder in the tag, so each field below is set on every
			// call to clear an earlier entry's values.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.online_hall_item_busi_info_layout, null);
				viewHolder = new BusinessViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BusinessViewHolder) convertView.getTag();
			}
			ScheduleServiceResponse.BusicInfos.BusiInfo busiInfo = busiInfos.get(i);

			viewHolder.busiInfoName.setText(busiInfo.busiName);
			// Shows the flag only for names containing "畅享套餐", and hides it otherwise so a
			// recycled row does not keep it.
			if (!TextUtils.isEmpty(busiInfo.busiName) && busiInfo.busiName.contains("畅享套餐")) {
				viewHolder.busiLimitFlowFlag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.busiLimitFlowFlag.setVisibility(View.GONE);
			}

			// Together with the next three checks, both date cells are always set: each date goes
			// in its own cell when both exist, the one present date fills both cells when only one
			// exists, and "--" fills both when neither does.
			if (!TextUtils.isEmpty(busiInfo.orderTime)) {
				String orderTime = DateFormatUtil.formatDate(busiInfo.orderTime);
				viewHolder.orderTime.setText(orderTime);
			}

			if(!TextUtils.isEmpty(busiInfo.validDate)){
				String expireDate = DateFormatUtil.formatDate(busiInfo.validDate);
				viewHolder.expireTime.setText(expireDate);
			}

			if (TextUtils.isEmpty(busiInfo.orderTime) && !TextUtils.isEmpty(busiInfo.validDate)) {
				String orderTime = DateFormatUtil.formatDate(busiInfo.validDate);
				viewHolder.orderTime.setText(orderTime);
			}

			if (!TextUtils.isEmpty(busiInfo.orderTime) && TextUtils.isEmpty(busiInfo.validDate) ) {
				String expireDate = DateFormatUtil.formatDate(busiInfo.orderTime);
				viewHolder.expireTime.setText(expireDate);
			}

			if (TextUtils.isEmpty(busiInfo.orderTime) && TextUtils.isEmpty(busiInfo.validDate)){
				viewHolder.orderTime.setText("--");
				viewHolder.expireTime.setText("--");
			}

			// Shows the "此业务将于…失效" notice with the formatted expireDate when one is present, and
			// otherwise hides the whole notice line.
			if (!TextUtils.isEmpty(busiInfo.expireDate)){
				viewHolder.invalidTimeLayout.setVisibility(View.VISIBLE);

				String expireDate = DateFormatUtil.formatDate(busiInfo.expireDate);

				viewHolder.invalidTime.setText("此业务将于" + expireDate + "失效");
			} else {
				viewHolder.invalidTimeLayout.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
