/*
 * Feeds a list of bank entries to an Android list view for the bank selection screen, one row per
 * AddShowBankListItemVo. Each new row is inflated from the item_list_addshowbanklist layout and
 * paired with an AddShowBankListHolder kept in the view's tag. Recycled rows reuse that holder and
 * are only rebound. The same PayOrderReqBean is handed to every row at bind time, so all rows
 * carry the one order into whatever the holder does on a tap.
 */
package com.brinofen.ipos2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinofen.ipos2.activity.KJShowAddBankListActivity;
import com.brinofen.ipos2.adapter.vo.AddShowBankListItemVo;
import com.brinofen.ipos2.beans.req.PayOrderReqBean;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;

import java.util.ArrayList;

public class AddShowBankListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<AddShowBankListItemVo> payTypeList;
    private PayOrderReqBean payOrderReqBean;
    private KJShowAddBankListActivity showAddBankListActivity;

    public AddShowBankListAdapter(
            KJShowAddBankListActivity showAddBankListActivity,
            ArrayList<AddShowBankListItemVo> payTypeList,
            PayOrderReqBean payOrderReqBean) {
        super();
        this.payOrderReqBean = payOrderReqBean;
        this.showAddBankListActivity = showAddBankListActivity;
        this.payTypeList = payTypeList;
        this.layoutInflater = LayoutInflater.from(showAddBankListActivity);
    }

    public int getCount() {
        // A null list and an empty list both report zero rows, so the list view never calls
        // getView with a position into a missing list.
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
        // Ids are just positions, so the id of an entry changes when the list is replaced or
        // reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AddShowBankListHolder holder = null;
        if (null == convertView) {
            convertView = layoutInflater
                    .inflate(Resource.getResourceByName(BaseActivity.mLayoutClass, "item_list_addshowbanklist"), null);
            holder = new AddShowBankListHolder(showAddBankListActivity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddShowBankListHolder) convertView.getTag();
        }

        // Binding runs on both new and recycled rows, so a reused holder always shows the entry at
        // this position.
        holder.setHolderView(payTypeList.get(position), payOrderReqBean);

        return convertView;
    }

    public ArrayList<AddShowBankListItemVo> getPayTypeList() {
        return payTypeList;
    }

    /**
     * Only swaps the reference; getCount and getView read the new list on their next call.
     */
    public void setPayTypeList(ArrayList<AddShowBankListItemVo> payTypeList) {
        this.payTypeList = payTypeList;
    }

}
