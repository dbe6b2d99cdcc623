/*
 * Adapts a list of recharge gear entries to rows of a list widget. Each row view is inflated once
 * and keeps its child views in a holder stored as the view's tag. Each bind styles the row from
 * the entry's bSelected flag: the selected background, payment-option colour and visible tick
 * icon, or the normal background, common colour and hidden icon. It then shows resourceData as the
 * gear text. Selection lives in the entries themselves and the adapter only reads it, so changing
 * it means updating bSelected and having the list redraw.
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

import java.util.List;

/**
 * bill recharge gear adapter
 */
public class BillRechargeGearAdapter extends BaseAdapter {
    private final String logTag = "Online_Hall_WalletBillRechargeGearAdapter";

    private Context context;

    // recharge gears list.
    private List<RechargeGearResponse.RechargeGearInfo> gears;

    private LayoutInflater inflater;


    /**
     * The list is kept by reference. A null list is accepted and shows as an empty adapter through
     * getCount.
     */
    public BillRechargeGearAdapter(Context context, List<RechargeGearResponse.RechargeGearInfo> gears) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder in the tag, so findViewById runs once per
        // inflated row rather than once per bind.
        GearViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so nothing is attached here; the list attaches the
            // returned view itself.
            convertView = inflater.inflate(R.layout.online_hall_item_wallet_bill_recharge_gear, null);
            holder = new GearViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GearViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, so bindGear must overwrite every property
        // a previous entry may have set.
        bindGear(position, holder);
        return convertView;
    }

    /**
     * bind the gear info.
     *
     * @param position current gear in list position
     * @param holder   view holder
     */
    private void bindGear(int position, GearViewHolder holder) {
        // Reads gears directly, so it relies on getCount having kept position inside a non-null
        // list.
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
        // unitText is coloured but never given text here, so it shows whatever the row layout
        // defines.
        holder.gearText.setText(gear.resourceData);
    }

    /**
     * bill recharge gear view holder.
     */
    class GearViewHolder {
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
        public GearViewHolder(View convertView) {
            background = (FrameLayout) convertView.findViewById(R.id.id_lv_bg);
            gearText = (TextView) convertView.findViewById(R.id.id_tv_gear);
            unitText = (TextView) convertView.findViewById(R.id.id_tv_unit);
            selectIcon = convertView.findViewById(R.id.select_right_icon);
        }
    }
}
