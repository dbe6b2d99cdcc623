/*
 * Lists the subordinate numbers held by AndMultiNumberManager, one inflated row each with its
 * order, number and on/off state, or shows an empty view when there are none. While the fragment
 * lives, a SIM-state receiver registered in initData shows a toast whenever the SIM is not ready,
 * and onDestroy unregisters it. The list is built once, in initData.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.model.AndMultiNumberModel;
import com.cmcc.cmrcs.android.ui.utils.AndMultiNumberManager;
import com.galratec.module_aboutme.R;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;

/**
 * 号段状态界面模块（启用，停用）
 */
public class AndMoreNumFragment extends BaseFragment {

    private LinearLayout mMoreNumInfoLayout;
    private static final String TAG = "AndMoreNumFragment";
    private TextView mEmpty;
    private ArrayList<AndMultiNumberModel> mAndMultiNumberModels;
    /**
     * Checks only SIM_STATE_CHANGED broadcasts and stays silent while the SIM reports ready.
     */
    private BroadcastReceiver simStateChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                    boolean isSIMReady = AndroidUtil.isSIMReady(getActivity());
                    if (!isSIMReady) {
                        Toast.makeText(getActivity(), getString(R.string.no_sim_card), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_and_number;
    }

    @Override
    public void initData() {
        // Registered on the activity, so it must be unregistered in onDestroy, or the activity
        // would keep this fragment's receiver.
        IntentFilter simChangedFilter  = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
        getActivity().registerReceiver(simStateChange,simChangedFilter);

        showMoreNumInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The field is set to null after unregistering, so a second onDestroy skips it; any
            // exception from unregistering is logged and not thrown.
            if (simStateChange != null) {
                getActivity().unregisterReceiver(simStateChange);
                simStateChange = null;
            }
        }catch (Exception e){
            LogF.e(TAG,e.getMessage());
        }
    }

    /**
     * 动态添加号段信息的UI
     */
    private void showMoreNumInfo() {
        // showMoreNumInfo needs mMoreNumInfoLayout and mEmpty bound by initViews. A null or empty
        // list shows only the empty view.
        ArrayList<AndMultiNumberModel> andMultiNumberModels = AndMultiNumberManager.getInstance().getAndMultiNumberModels();
        if (andMultiNumberModels != null && andMultiNumberModels.size() >= 1) {
            mMoreNumInfoLayout.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
            TextView tv_more_num_name;
            TextView tv_more_num_content;
            TextView tv_state;
            // The container is cleared first, so calling this again replaces the rows instead of
            // duplicating them.
            mMoreNumInfoLayout.removeAllViews();
            for (int i = 0; i < andMultiNumberModels.size(); i++) {
                AndMultiNumberModel item = andMultiNumberModels.get(i);
                // The row is inflated with the container's layout params but not attached (false),
                // then added explicitly with addView.
                View more_num_view = LayoutInflater.from(getActivity()).inflate(R.layout.item_more_num_state, mMoreNumInfoLayout, false);

                tv_more_num_name = (TextView) more_num_view.findViewById(R.id.tv_title);
                // The item's order is put into a format string, so item 2 gets a title built from
                // that resource with 2 filled in.
                tv_more_num_name.setText(getString(R.string.subordinate_number_order,item.getOrder()));

                tv_more_num_content = (TextView)more_num_view.findViewById(R.id.tv_phone);
                tv_more_num_content.setText(item.getSubphone());

                tv_state = (TextView) more_num_view.findViewById(R.id.tv_state);
                // Enabled numbers show the "on" text in blue, and disabled ones show the "off"
                // text in grey.
                if (item.isOn()) {
                    tv_state.setText(getString(R.string.subordinate_number_on_state));
                    tv_state.setTextColor(getResources().getColor(R.color.color_157cf8));
                } else {
                    tv_state.setText(getString(R.string.subordinate_number_off_state));
                    tv_state.setTextColor(getResources().getColor(R.color.color_d5d5d5));
                }
                mMoreNumInfoLayout.addView(more_num_view);
            }
        } else {
            mMoreNumInfoLayout.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
       mMoreNumInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_num_info);
        mEmpty = (TextView)rootView.findViewById(R.id.empty_view);
    }

}
