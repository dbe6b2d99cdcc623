/*
 * Supplies payment type rows for the change-payment screen from a list of MinimumPayTypeVo. New
 * rows are inflated from item_list_paymenttype and get an HBMinimumPayTypeListHolder stored in the
 * view's tag. Recycled rows reuse that holder. Every bind passes the activity and the current item
 * to setHolderView.
 */
package com.brinofen.ipos2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinofen.ipos2.adapter.vo.MinimumPayTypeVo;
import com.brinofen.ipos2.hb_activity.HBChangePaymentActivity;
import com.brinofen.ipos2.util.Resource;

import java.util.List;

public class HBMinimumPayTypeListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<MinimumPayTypeVo> payTypeList;
    private HBChangePaymentActivity minimumChangePayment;

    public HBMinimumPayTypeListAdapter(
            HBChangePaymentActivity minimumChangePayment,
            List<MinimumPayTypeVo> payTypeList) {

        this.minimumChangePayment = minimumChangePayment;
        this.payTypeList = payTypeList;
        this.layoutInflater = LayoutInflater.from(minimumChangePayment);
    }

    public int getCount() {
        // A null list and an empty list both count as zero rows, and getItem returns null for them
        // instead of indexing.
        if (null != payTypeList && payTypeList.size() > 0) {
            return payTypeList.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        if (null != payTypeList && payTypeList.size() > 0) {
            return payTypeList.get(position);
        } else {
            return null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HBMinimumPayTypeListHolder holder = null;
        if (null == convertView) {
            // Inflating with a null parent means the inflater does not apply the root layout
            // params from the layout file.
            convertView = layoutInflater
                    .inflate(Resource
                            .getLayoutByName(
                                    minimumChangePayment.getApplicationContext(),
                                    "item_list_paymenttype"),
                            null);
            holder = new HBMinimumPayTypeListHolder(minimumChangePayment,
                    convertView);

            convertView.setTag(holder);
        } else {
            holder = (HBMinimumPayTypeListHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so the holder is rebound to the item at this
        // position every time.
        holder.setHolderView(minimumChangePayment, payTypeList.get(position));
        return convertView;
    }

    public List<MinimumPayTypeVo> getPayTypeList() {
        return payTypeList;
    }

    /**
     * Swaps the reference only; the next getCount and getView calls read the new list.
     */
    public void setPayTypeList(List<MinimumPayTypeVo> payTypeList) {
        this.payTypeList = payTypeList;
    }

}
