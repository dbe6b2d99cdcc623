/*
 * Lists the scheduled business entries of one tab. The entries travel from newInstance through the
 * fragment arguments to onCreate, and onCreateView stamps the query time into a header and
 * attaches the inner adapter to the list. Each row is bound through a holder stored in the row's
 * tag, so rows that scroll away are reused. onAttach saves the context the adapter needs, and the
 * lifecycle calls it before onCreateView.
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
import com.obvalin.onlinehall.http.response.bean.ScheduleServiceResponse;
import com.obvalin.onlinehall.ui.holder.BusinessViewHolder;
import com.obvalin.onlinehall.utils.DateFormatUtil;
import com.obvalin.onlinehall.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OtherServiceFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_SERVICES = "services";


    private String paramString;

    /**
     * Assigned in onAttach and used in onCreateView to build the adapter; until the fragment is
     * attached it is null.
     */
    private Context context;
    private ListView listView;
    /**
     * Held per instance and kept in the arguments Bundle, so each fragment, a restored one too,
     * shows the rows it was created with.
     */
    private List<ScheduleServiceResponse.BusicInfos.BusiInfo> services = new ArrayList<>();

    public OtherServiceFragment() {
        // Required empty public constructor
    }



    /**
     * param1 and a copy of the services go into the arguments.
     */
    public static OtherServiceFragment newInstance(String param1, List<ScheduleServiceResponse.BusicInfos.BusiInfo> services) {
        OtherServiceFragment fragment = new OtherServiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        // Copying into an ArrayList makes the list Serializable for the Bundle; the copy needs a
        // non-null list, since the ArrayList constructor throws on null.
        args.putSerializable(ARG_SERVICES, new ArrayList<>(services));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramString = getArguments().getString(ARG_PARAM1);
            // Takes the list newInstance stored; without arguments the empty default remains and
            // no rows appear.
            services = (List<ScheduleServiceResponse.BusicInfos.BusiInfo>) getArguments().getSerializable(ARG_SERVICES);


        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_hall_fragment_other_service_layout,container,false);
        TextView tv = view.findViewById(R.id.query_time_other_fragment);
        // The header time comes from the moment this view is created, formatted as year, month,
        // day, hour and minute and placed into the query_time string resource.
        String queryTimeString = String.format(getResources().getString(R.string.query_time), TimeUtils.formatCurrent(new SimpleDateFormat("yyyy年MM月dd日 HH时mm分")));
        tv.setText(queryTimeString);
        listView = view.findViewById(R.id.other_list_view);
        // Relies on onCreate having already replaced services, which the lifecycle ensures.
        listView.setAdapter(new OtherServiceAdapter(services,context));

        return view;
    }


    /**
     * As an inner class each adapter holds its fragment; it only reads the list it receives.
     */
    public class OtherServiceAdapter extends BaseAdapter{

        private List<ScheduleServiceResponse.BusicInfos.BusiInfo> items;
        private Context context;
        private LayoutInflater inflater;

        public OtherServiceAdapter(List<ScheduleServiceResponse.BusicInfos.BusiInfo> items, Context context){
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows rather than an exception.
            return items == null?0:items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null?null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BusinessViewHolder businessViewHolder = null;
            // A new row view is inflated and given a holder only when there is none to reuse;
            // reused rows fetch their holder from the tag.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.online_hall_item_busi_info_layout,null);
                businessViewHolder = new BusinessViewHolder(convertView);
                convertView.setTag(businessViewHolder);
            }else{
                businessViewHolder = (BusinessViewHolder) convertView.getTag();
            }

            ScheduleServiceResponse.BusicInfos.BusiInfo busiInfo = items.get(position);
            businessViewHolder.busiInfoName.setText(busiInfo.busiName);
            // Both branches here and in the checks below always set a value, because a reused row
            // keeps the last entry's text and visibility.
            if (!TextUtils.isEmpty(busiInfo.busiName) && busiInfo.busiName.contains("畅享套餐")){
                businessViewHolder.busiLimitFlowFlag.setVisibility(View.VISIBLE);
            }else{
                businessViewHolder.busiLimitFlowFlag.setVisibility(View.GONE);
            }

            // Together these four checks set both date fields for every entry: both dates present
            // means each shows its own; validDate V alone fills both with the formatted V;
            // orderTime O alone fills both with the formatted O; neither gives dashes in both.
            if (!TextUtils.isEmpty(busiInfo.orderTime)){
                String date = DateFormatUtil.formatDate(busiInfo.orderTime);
                businessViewHolder.orderTime.setText(date);
            }

            if (!TextUtils.isEmpty(busiInfo.validDate)){
                String date = DateFormatUtil.formatDate(busiInfo.validDate);
                businessViewHolder.expireTime.setText(date);
            }

            if (TextUtils.isEmpty(busiInfo.orderTime) && !TextUtils.isEmpty(busiInfo.validDate)){
                String date = DateFormatUtil.formatDate(busiInfo.validDate);
                businessViewHolder.orderTime.setText(date);
            }

            if (!TextUtils.isEmpty(busiInfo.orderTime) && TextUtils.isEmpty(busiInfo.validDate)){
                String date = DateFormatUtil.formatDate(busiInfo.orderTime);
                businessViewHolder.expireTime.setText(date);
            }

            if (TextUtils.isEmpty(busiInfo.orderTime) && TextUtils.isEmpty(busiInfo.validDate)){
                businessViewHolder.orderTime.setText("--");
                businessViewHolder.expireTime.setText("--");
            }

            // With an expireDate the extra line shows the formatted date between two fixed pieces
            // of text; without one the layout is hidden.
            if (!TextUtils.isEmpty(busiInfo.expireDate)){
                businessViewHolder.invalidTimeLayout.setVisibility(View.VISIBLE);
                String date = DateFormatUtil.formatDate(busiInfo.expireDate);
                businessViewHolder.invalidTime.setText("此业务将于"+date+"失效");
            }else{
                businessViewHolder.invalidTimeLayout.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for the adapter's inflater.
        context = activity;
    }

}
