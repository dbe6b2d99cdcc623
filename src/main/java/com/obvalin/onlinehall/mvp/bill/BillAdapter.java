/*
 * Binds a list of month entries to simple rows, each showing the entry's inBill value followed by
 * "月" and colored by its isSelect flag. The adapter keeps the list it was given, so callers change
 * the selection by editing those beans and then refreshing the list.
 */
package com.obvalin.onlinehall.mvp.bill;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.response.bean.BillListBean;

import java.util.List;

public class BillAdapter extends BaseAdapter {
    private Context context;
    private List<BillListBean> bills;

    public BillAdapter(Context context, List<BillListBean> bills) {
        this.bills = bills;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;
        // Recycled rows carry their holder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.online_hall_historical_billing_month, null);
            viewHolder = new ViewHolder2();
            viewHolder.monthText = (TextView) convertView.findViewById(R.id.month_bill);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        viewHolder.monthText.setText(bills.get(position).inBill + "月");
        // Both branches set a color because a recycled row may still hold the other color from its
        // last item.
        if (bills.get(position).isSelect) {
            viewHolder.monthText.setTextColor(Color.parseColor("#0D6CF9"));
        } else {
            viewHolder.monthText.setTextColor(Color.parseColor("#6F6F6F"));
        }
        return convertView;
    }

    private class ViewHolder2 {
        TextView monthText;
    }
}
