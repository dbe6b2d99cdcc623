/*
 * Holds the views of one subscribed-service row, looked up once by id so an adapter can fill them
 * without searching the layout again.
 */
package com.obvalin.onlinehall.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.obvalin.onlinehall.R;

/**
 * Row of a subscribed service (layout online_hall_item_busi_info_layout).
 */
public class BusinessViewHolder {
    public TextView busiInfoName;
    public TextView orderTime;
    public TextView expireTime;
    public TextView invalidTime;
    public View busiLimitFlowFlag;
    public View invalidTimeLayout;

    /**
     * An id missing from the inflated layout leaves its field null.
     */
    public BusinessViewHolder(View view) {
        busiInfoName = (TextView) view.findViewById(R.id.busi_info_name);
        orderTime = (TextView) view.findViewById(R.id.busi_order_time);
        expireTime = (TextView) view.findViewById(R.id.busi_expire_time);
        invalidTime = (TextView) view.findViewById(R.id.busi_invalid_time);
        busiLimitFlowFlag = view.findViewById(R.id.busi_limit_flow_flag);
        invalidTimeLayout = view.findViewById(R.id.busi_invalid_time_layout);
    }
}
