/*
 * Presents recharge orders grouped by month in an expandable list. Each group is a
 * RechargeMonthOrder that shows its rechargeMonth, and its children are the orders in its
 * rechargeOrders. The count and lookup methods tolerate a null list, a null group or a null order
 * list, but the view-building methods read them directly and depend on those counts. A child row
 * shows weekday and month-day from createTime, an amount text chosen by rechargeType, the mobile
 * number, and a status label coloured by rechargeStatus.
 */
package com.obvalin.onlinehall.mvp.recharge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderListResponse;
import com.obvalin.onlinehall.utils.TimeUtils;

import java.util.List;

public class RechargeOrderAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Kept by reference. The count methods accept null here, but a null group entry only stays out
     * of reach of getGroupView while the list itself is null.
     */
    private List<RechargeOrderListResponse.RechargeMonthOrder> monthOrders;
    private LayoutInflater inflater;


    public RechargeOrderAdapter(Context context, List<RechargeOrderListResponse.RechargeMonthOrder> monthOrders) {
        this.context = context;
        this.monthOrders = monthOrders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so neither view method is called.
        return monthOrders == null ? 0 : monthOrders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any of a null list, a null group entry or a null rechargeOrders gives 0, so that group
        // expands to nothing. For example, a month whose rechargeOrders is null shows its header
        // with no rows under it.
        return monthOrders == null ? 0 : (monthOrders.get(groupPosition) == null
                || monthOrders.get(groupPosition).rechargeOrders == null) ? 0 : monthOrders.get(groupPosition).rechargeOrders.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return monthOrders == null ? null : monthOrders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Mirrors getChildrenCount and returns null in the same three cases. A childPosition
        // outside a present list still throws from List.get.
        return monthOrders == null ? null : (monthOrders.get(groupPosition) == null
                || monthOrders.get(groupPosition).rechargeOrders == null) ? null : monthOrders.get(groupPosition).rechargeOrders.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only its position inside its group, so it is unique within one month and
        // not across months.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OrderGroupHolder groupHolder;
        if (convertView == null) {
            // A recycled group header already carries its holder in the tag, so its view is looked
            // up only once.
            convertView = inflater.inflate(R.layout.online_hall_item_recharge_order_list_group, null);
            groupHolder = new OrderGroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (OrderGroupHolder) convertView.getTag();
        }
        // No null check here: a null group entry at this position throws when rechargeMonth is
        // read.
        RechargeOrderListResponse.RechargeMonthOrder monthOrder = monthOrders.get(groupPosition);
        groupHolder.monthText.setText(monthOrder.rechargeMonth);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OrderItemHolder orderItemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.online_hall_item_recharge_order_list_child, null);
            orderItemHolder = new OrderItemHolder(convertView);
            convertView.setTag(orderItemHolder);
        } else {
            orderItemHolder = (OrderItemHolder) convertView.getTag();
        }
        // Only requested for children that getChildrenCount counted, so rechargeOrders is non-null
        // whenever this runs.
        RechargeOrderListResponse.RechargeOrderInfo orderInfo = monthOrders.get(groupPosition).rechargeOrders.get(childPosition);
        bindOrderInfo(orderInfo, orderItemHolder);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void bindOrderInfo(RechargeOrderListResponse.RechargeOrderInfo orderInfo, OrderItemHolder itemHolder) {
        String createTime = orderInfo.createTime;
        // With a null or empty createTime, both date views are left as they were.
        if (!TextUtils.isEmpty(createTime)) {
            // createTime is handed to TimeUtils with the pattern "yyyy-MM-dd HH:mm:ss" for both
            // the weekday and the month-day text.
            itemHolder.weekText.setText(TimeUtils.getWeekdayName(createTime, "yyyy-MM-dd HH:mm:ss"));
            itemHolder.timeText.setText(TimeUtils.getMonthDay(createTime, "yyyy-MM-dd HH:mm:ss"));
        }
        // 1-手机话费 2-数据流量
        if (orderInfo.rechargeType == 1) {
            // Division binds tighter than string concatenation, so resourceAmount is divided by
            // 100 as a number before being appended after the label and four spaces.
            String rechargeAmt = "手机话费" + "    " + orderInfo.resourceAmount / 100 + context.getString(R.string.yuan);
            itemHolder.amountText.setText(rechargeAmt);
        } else if (orderInfo.rechargeType == 2) {
            // Type 2 shows only its label and no amount. Any other type leaves amountText as it
            // was.
            itemHolder.amountText.setText("数据流量");
        }

        // The mobile number is written for every order, whatever its type or status.
        itemHolder.mobileText.setText(orderInfo.mobileNo);
        // 4、7-已完成 5-支付失败 8-充值失败 10-已退款 11-退款失败，其余状态不显示
        if (orderInfo.rechargeStatus == 0 || orderInfo.rechargeStatus == 1 || orderInfo.rechargeStatus == 2 || orderInfo.rechargeStatus == 3) {
            itemHolder.statusText.setText("");
        } else if (orderInfo.rechargeStatus == 4) {
            // Completed and refunded states are drawn in blue and failures in red. Statuses 0–3, 6
            // and 9 clear the text, and any value outside 0–11 sets neither text nor colour.
            itemHolder.statusText.setText("已完成");
            itemHolder.statusText.setTextColor(Color.parseColor("#0D6CF9"));
        } else if (orderInfo.rechargeStatus == 5) {
            itemHolder.statusText.setText("支付失败");
            itemHolder.statusText.setTextColor(Color.parseColor("#FD4545"));
        } else if (orderInfo.rechargeStatus == 6) {
            itemHolder.statusText.setText("");
        } else if (orderInfo.rechargeStatus == 7) {
            itemHolder.statusText.setText("已完成");
            itemHolder.statusText.setTextColor(Color.parseColor("#0D6CF9"));
        } else if (orderInfo.rechargeStatus == 8) {
            itemHolder.statusText.setText("充值失败");
            itemHolder.statusText.setTextColor(Color.parseColor("#FD4545"));
        } else if (orderInfo.rechargeStatus == 9) {
            itemHolder.statusText.setText("");
        } else if (orderInfo.rechargeStatus == 10) {
            itemHolder.statusText.setText("已退款");
            itemHolder.statusText.setTextColor(Color.parseColor("#0D6CF9"));
        } else if (orderInfo.rechargeStatus == 11) {
            itemHolder.statusText.setText("退款失败");
            itemHolder.statusText.setTextColor(Color.parseColor("#FD4545"));
        }
    }

    public class OrderGroupHolder {
        // 充值月份
        public TextView monthText;

        /**
         * The ID must exist in the group layout, otherwise monthText is null and getGroupView
         * throws.
         */
        public OrderGroupHolder(View convertView) {
            monthText = convertView.findViewById(R.id.id_tv_month);
        }
    }

    public class OrderItemHolder {
        // 充值时间-星期
        public TextView weekText;
        // 充值时间-日期
        public TextView timeText;
        // 充值金额
        public TextView amountText;
        // 充值手机号
        public TextView mobileText;
        // 充值状态
        public TextView statusText;

        /**
         * Each ID must exist in the child layout; otherwise findViewById returns null and
         * bindOrderInfo throws.
         */
        public OrderItemHolder(View convertView) {
            weekText = convertView.findViewById(R.id.id_tv_order_week);
            timeText = convertView.findViewById(R.id.id_tv_order_time);
            amountText = convertView.findViewById(R.id.id_tv_order_amt);
            mobileText = convertView.findViewById(R.id.id_tv_order_mobileNo);
            statusText = convertView.findViewById(R.id.id_iv_order_status);
        }
    }
}
