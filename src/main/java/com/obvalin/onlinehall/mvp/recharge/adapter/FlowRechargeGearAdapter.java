/*
 * Adapts a list of flow recharge gear entries to list rows, using the same row layout and
 * selection styling as the bill gear adapter. Each row view is inflated once and keeps its child
 * views in a holder stored as the view's tag. Each bind styles the row from bSelected and shows
 * resourceData as the gear text. It also turns resourceAmount, a count of cents held as a string,
 * into a yuan price line in unitText.
 */
package com.obvalin.onlinehall.mvp.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeGearResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * flow recharge gear adapter
 */
public class FlowRechargeGearAdapter extends BaseAdapter {

    private final String logTag = "Online_Hall_WalletFlowRechargeGearAdapter";

    private Context context;

    // flow recharge gears list.
    private List<RechargeGearResponse.RechargeGearInfo> gears;

    private LayoutInflater inflater;

    /**
     * The list is kept by reference. A null list is accepted and shows as an empty adapter through
     * getCount.
     */
    public FlowRechargeGearAdapter(Context context, List<RechargeGearResponse.RechargeGearInfo> gears) {
        this.context = context;
        this.gears = gears;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a row.
        return gears == null ? 0 : gears.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the list is null-checked; a position outside it throws from List.get.
        return gears == null ? null : gears.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlowGearViewHolder flowHolder = null;
        // A recycled view already carries its holder in the tag, so the child views are looked up
        // only when a row is first inflated.
        if (convertView == null) {
            // Shares the bill gear row layout; only the binding below differs.
            convertView = inflater.inflate(R.layout.online_hall_item_wallet_bill_recharge_gear, null);
            flowHolder = new FlowGearViewHolder(convertView);
            convertView.setTag(flowHolder);
        } else {
            flowHolder = (FlowGearViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so every styled property and both texts are
        // written on each bind.
        bindGear(position, flowHolder);
        return convertView;
    }

    /**
     * bind the gear info.
     *
     * @param position current gear in list position
     * @param holder   view holder
     */
    private void bindGear(int position, FlowGearViewHolder holder) {
        // Reads gears directly, relying on getCount having kept position inside a non-null list.
        RechargeGearResponse.RechargeGearInfo gear = gears.get(position);
        // Both branches set the same four properties, so a reused row never keeps the selection
        // look of the entry it showed before.
        if (gear.bSelected) {
            holder.background.setBackgroundResource(R.drawable.online_hall_shape_recharge_gear_select_bg);
            holder.gearText.setTextColor(ContextCompat.getColor(context,R.color.color_payment_options));
        holder.unitText.setTextColor(ContextCompat.getColor(context,R.color.color_payment_options));
         holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.background.setBackgroundResource(R.drawable.online_hall_shape_recharge_gear_nor_bg);
            holder.gearText.setTextColor(ContextCompat.getColor(context,R.color.online_hall_color_common68));
            holder.unitText.setTextColor(ContextCompat.getColor(context,R.color.online_hall_color_common68));
            holder.selectIcon.setVisibility(View.GONE);
        }
        // Made visible on every bind, whatever the selection state, so the price line never
        // depends on the layout default or on a previous binding.
        holder.unitText.setVisibility(View.VISIBLE);
        holder.gearText.setText(gear.resourceData);
        // The amount in cents is shown in yuan with its fraction kept: "1050" gives 10.5. A null or
        // non-numeric resourceAmount throws NumberFormatException out of getView.
        String price = BigDecimal.valueOf(Integer.parseInt(gear.resourceAmount), 2).stripTrailingZeros().toPlainString();
        // For "2000", stripTrailingZeros yields 2E+1 and toPlainString renders it as 20, so the
        // text reads 售价:20元.
        holder.unitText.setText("售价:" + price + "元");
    }

    /**
     * flow recharge gear view holder.
     */
    class FlowGearViewHolder {
        // 档位背景
        public FrameLayout background;
        // 档位文字
        public TextView gearText;
        // 档位售价
        public TextView unitText;
        // 选中图标
        public RelativeLayout selectIcon;

        /**
         * Each ID must exist in the inflated row layout; otherwise findViewById returns null and
         * the first bind throws.
         */
        public FlowGearViewHolder(View convertView) {
            background = (FrameLayout) convertView.findViewById(R.id.id_lv_bg);
            gearText = (TextView) convertView.findViewById(R.id.id_tv_gear);
            unitText = (TextView) convertView.findViewById(R.id.id_tv_unit);
            selectIcon = convertView.findViewById(R.id.select_right_icon);
        }
    }
}
