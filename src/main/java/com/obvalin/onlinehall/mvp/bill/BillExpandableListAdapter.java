/*
 * Shows one month's bill as a two-level expandable list. Each group is either a summary row with
 * the month total or a charge row whose code picks its name, and charge rows expand into
 * third-level detail items. Group rows read the BillListBean at their position, and child rows
 * read that bean's thirdBillMaterialInfo list, so getChildrenCount decides which child views are
 * ever requested. The adapter does not expand groups itself: tapping a charge row's arrow passes
 * the position and current state to the ValueChangeListener, which does that work.
 */
package com.obvalin.onlinehall.mvp.bill;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.base.ValueChangeListener;
import com.obvalin.onlinehall.http.response.bean.BillListBean;
import com.obvalin.onlinehall.http.response.bean.BillResponse;
import com.obvalin.onlinehall.utils.AmountFormatter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class BillExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<BillListBean> bills;
    private LayoutInflater inflater;
    private final String TAG = "Online_Hall_BillExpandableListAdapter";

    /**
     * This must be set through setListener before any arrow can be tapped, since the click handler
     * calls it without a null check.
     */
    private ValueChangeListener   listener;

    public BillExpandableListAdapter(Context context, List<BillListBean> bills) {
        this.context = context;
        this.bills = bills;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Observers passed in are not kept, so calling notifyDataSetChanged on this adapter reaches no
     * registered list.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public int getGroupCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list or a group without third-level items yields zero children, which also keeps
        // getChildView from being asked for them.
        return bills == null
                ? 0
                : (bills.get(groupPosition).thirdBillMaterialInfo == null
                ? 0
                : bills.get(groupPosition).thirdBillMaterialInfo.size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bills == null ? 0 : bills.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return bills == null
                ? null
                : (bills.get(groupPosition).thirdBillMaterialInfo == null
                ? 0
                : bills.get(groupPosition).thirdBillMaterialInfo.get(childPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Group ids equal group positions, and child ids equal child positions within their group.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.online_hall_item_bill_bean_layout, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        BillListBean bean = bills.get(groupPosition);

        // Type 1 beans show only the summary layout and every other type shows the charge layout.
        // Each branch hides the other layout because rows are recycled between types.
        if (bean.type == 1) {
            holder.firstLayout.setVisibility(View.VISIBLE);
            holder.secondLayout.setVisibility(View.GONE);
            // The total is placed into the total_bill_num format string, and the span from index 5
            // to two before the end then gets the highlight color and size. For a 12-character
            // result those bounds are 5 and 10.
            String totalBill = String.format(context.getResources().getString(R.string.total_bill_num), bean.totalBill);
            holder.totalBillText.setText(AmountFormatter.highlight(totalBill, 5, totalBill.length() - 2,
                    context.getResources().getColor(R.color.online_hall_color_common2A),
                    (int) context.getResources().getDimension(R.dimen.sp20)));
        } else {
            holder.firstLayout.setVisibility(View.GONE);
            holder.secondLayout.setVisibility(View.VISIBLE);
            String type = bean.billEntries;
            Resources resources = context.getResources();
            // Codes other than 01 to 06 and 09 set no name, so a recycled row keeps the name it
            // showed before.
            if (type.equals("01")) {
                holder.materialNameText.setText(resources.getString(R.string.fixed_charge));
            } else if (type.equals("02")) {
                holder.materialNameText.setText(resources.getString(R.string.mobile_charge));
            } else if (type.equals("03")) {
                holder.materialNameText.setText(resources.getString(R.string.internet_charge));
            } else if (type.equals("04")) {
                holder.materialNameText.setText(resources.getString(R.string.message_charge));
            } else if (type.equals("05")) {
                holder.materialNameText.setText(resources.getString(R.string.value_added_service_charge));
            } else if (type.equals("06")) {
                holder.materialNameText.setText(resources.getString(R.string.generation_of_charge));
            } else if (type.equals("09")) {
                holder.materialNameText.setText(resources.getString(R.string.other_charge));
            }
            holder.materialNumText.setText(bean.billEntriesValue);
            // INVISIBLE rather than GONE keeps the arrow's space in the row when there is nothing
            // to expand.
            if (bean.thirdBillMaterialInfo != null && bean.thirdBillMaterialInfo.size() > 0) {
                holder.arrowLayout.setVisibility(View.VISIBLE);
            } else {
                holder.arrowLayout.setVisibility(View.INVISIBLE);
            }
            // isExpanded comes from the list, so the arrow icon and the divider under the row
            // follow the actual group state on each bind.
            if (isExpanded) {
                holder.arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_pack_up));
                holder.secondLine.setVisibility(View.VISIBLE);
            } else {
                holder.arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_arraw));
                holder.secondLine.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind, so a recycled arrow reports this row's
            // position and the state it was bound with, not those of its previous row.
            holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   NBSEventTraceEngine.onClickEventEnter(v, this);
                   listener.onValueChanged(groupPosition,isExpanded);
                   NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ThirdBillViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.online_hall_item_third_bill_layout, parent, false);
            holder = new ThirdBillViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThirdBillViewHolder) convertView.getTag();
        }

        // This is reached only when getChildrenCount was positive, so the detail list is non-null
        // here.
        BillResponse.BillRec.HistoryBillInfo.BillMaterial.ThirdBillMaterialInfo bean =
                bills.get(groupPosition).thirdBillMaterialInfo.get(childPosition);

        holder.nameText.setText(bean.thirdItemsName);
        holder.valueText.setText(bean.thirdItemsValue);
        return convertView;
    }

    /**
     * Holds the two text views of a third-level row so that recycled child rows skip findViewById.
     */
    public class ThirdBillViewHolder {
        public TextView nameText;
        public TextView valueText;

        public ThirdBillViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.third_bill_material_name);
            valueText = (TextView) view.findViewById(R.id.third_bill_material_num);
        }

    }

    /**
     * Holds the views of both group layouts, since one inflated row can be reused as either a
     * summary row or a charge row.
     */
    public class GroupViewHolder {
        public LinearLayout firstLayout;
        public TextView monthNameText;
        public TextView totalBillText;

        public LinearLayout secondLayout;
        public TextView materialNameText;
        public TextView materialNumText;
        public LinearLayout arrowLayout;
        public View secondLine;
        public ImageView arrowImage;

        public GroupViewHolder(View view) {
            firstLayout = (LinearLayout) view.findViewById(R.id.layout_first_view);
            monthNameText = (TextView) view.findViewById(R.id.month_name);
            totalBillText = (TextView) view.findViewById(R.id.total_bill_num);
            secondLayout = (LinearLayout) view.findViewById(R.id.layout_second_view);
            materialNameText = (TextView) view.findViewById(R.id.bill_material_name);
            materialNumText = (TextView) view.findViewById(R.id.bill_material_num);
            arrowLayout = (LinearLayout) view.findViewById(R.id.expandable_desc_layout_arrow);
            arrowImage = (ImageView) view.findViewById(R.id.expandable_desc_arrow);
            secondLine = view.findViewById(R.id.second_bill_line_view);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * This is always false, even with no groups, so the list never switches to an empty view.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Every group and child gets combined id 0 from these two methods.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }
}
