/*
 * Fragment that shows a list of business entries under a header with the current query time.
 * newInstance copies the entries into the shared static list and into this instance's own list.
 * onCreateView builds the adapter from the instance's list, or from the static list when the
 * fragment came from the empty constructor, as happens when the system recreates it. onAttach must
 * set the context before onCreateView, because the adapter builds its inflater from it. The inner
 * adapter fills each row from one entry and falls back between order and validity dates when one
 * is missing.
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

public class AppreciationServiceFragment extends Fragment {
	private ListView listView;

	/**
	 * Read from the arguments in onCreate, so unlike the entry list it survives recreation.
	 */
	private String paramValue;
	/**
	 * This list is static and shared by every instance. Each fragment's adapter uses its own copy,
	 * so a later newInstance call does not change rows that are already shown. The list is not kept
	 * in the arguments, so in a fresh process it starts empty.
	 */
	private static List<ScheduleServiceResponse.BusicInfos.BusiInfo> busiInfoList = new ArrayList<>();

	/**
	 * Set only by newInstance; it is null when the fragment was made by the empty constructor,
	 * which makes onCreateView use the static list.
	 */
	private List<ScheduleServiceResponse.BusicInfos.BusiInfo> fragmentBusiInfos;

	private Context context;

	public AppreciationServiceFragment() {
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 *
	 * @param param1
	 *            Parameter 1.
	 * @return A new instance of fragment AppreciationServiceFragment.
	 */
	public static AppreciationServiceFragment newInstance(String param1, List<ScheduleServiceResponse.BusicInfos.BusiInfo> scheduleBusiInfos) {
		AppreciationServiceFragment fragment = new AppreciationServiceFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		fragment.setArguments(args);
        // Copying means later changes to the caller's list do not show here. The shared list is
        // replaced, not changed in place, so an adapter already showing it keeps its rows. A null
        // list throws.
        busiInfoList = new ArrayList<>(scheduleBusiInfos);
		// A second copy for this instance alone, so its view shows these entries even if another
		// newInstance call replaces busiInfoList before onCreateView runs.
		fragment.fragmentBusiInfos = new ArrayList<>(busiInfoList);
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
		View view = inflater.inflate(R.layout.online_hall_fragment_appreciation_service_layout, container, false);

		// Formats the current time as year, month, day, hour and minute, which fills the single
		// placeholder of the query_time string.
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

		// 查询时间
		TextView queryTimeTv = (TextView)view.findViewById(R.id.query_time_appreciation_fragment);
		String queryTime = getResources().getString(R.string.query_time);
		queryTimeTv.setText(String.format(queryTime, TimeUtils.formatCurrent(mDateFormat)));
		listView = (ListView) view.findViewById(R.id.appreciation_list_view);

		// The context is the activity stored by onAttach, which runs before onCreateView.
		AppreciationServiceAdapter adapter = new AppreciationServiceAdapter(fragmentBusiInfos != null ? fragmentBusiInfos : busiInfoList, context);

		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the adapter, which needs it to build its inflater.
		context = activity;
	}

    public class AppreciationServiceAdapter extends BaseAdapter {
        private List<ScheduleServiceResponse.BusicInfos.BusiInfo> busiInfos;
        private LayoutInflater inflater;
        private Context context;

        public AppreciationServiceAdapter(List<ScheduleServiceResponse.BusicInfos.BusiInfo> busiInfos, Context context) {
            this.busiInfos = busiInfos;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows; getItem likewise returns null for it, while an index
            // out of range throws.
            return null == busiInfos ? 0 : busiInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return null == busiInfos ? null : busiInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            BusinessViewHolder viewHolder = null;
            // A recycled row brings its holder in the tag, so every field below must be set on
            // each call, or the row would show an earlier entry's values.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.online_hall_item_busi_info_layout, null);
                viewHolder = new BusinessViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BusinessViewHolder) convertView.getTag();
            }
            ScheduleServiceResponse.BusicInfos.BusiInfo busiInfo = busiInfos.get(i);

            viewHolder.busiInfoName.setText(busiInfo.busiName);
            // The flag appears only when the name contains "畅享套餐"; it is hidden otherwise so a
            // recycled row does not keep it.
            if (!TextUtils.isEmpty(busiInfo.busiName) && busiInfo.busiName.contains("畅享套餐")) {
                viewHolder.busiLimitFlowFlag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.busiLimitFlowFlag.setVisibility(View.GONE);
            }

            // The next four checks always set both date cells: with both dates each cell gets its
            // own, with only orderTime both show it, with only validDate both show that, and with
            // neither both show "--".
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

            // A non-empty expireDate shows the "此业务将于…失效" notice with the formatted date;
            // otherwise the whole notice line is hidden.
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
