/*
 * Adapts a list of GateKJBankInfo entries to list rows showing bank name and card type. The
 * adapter owns its list from construction, starting empty. Callers fill it with addDatas, empty it
 * with removeDatas, or swap it for another list with setGateKJBankInfos. Rows use the view holder
 * pattern: a new view is inflated from list_kj_bank, its two text views are looked up once and
 * kept in a GWBankViewHolder in the view's tag, and recycled views skip the lookup.
 */
package com.brinofen.ipos2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinofen.ipos2.beans.GateKJBankInfo;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;

import java.util.ArrayList;
import java.util.List;

public class GWKJBankListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GateKJBankInfo> gateKJBankInfos;

    public GWKJBankListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        gateKJBankInfos = new ArrayList<GateKJBankInfo>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return gateKJBankInfos == null ? 0 : gateKJBankInfos.size();
    }


    @Override
    public Object getItem(int position) {
        return gateKJBankInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Builds a string from the position and parses it back, so the id always equals the
        // position; for example 3 gives 3L.
        return Long.parseLong(position + "");
    }


    public List<GateKJBankInfo> getGateKJBankInfos() {
        return gateKJBankInfos;
    }

    public void setGateKJBankInfos(ArrayList<GateKJBankInfo> gateKJBankInfos) {
        this.gateKJBankInfos = gateKJBankInfos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GWBankViewHolder bankViewHolder = null;
        if (convertView == null) {

            convertView = inflater.inflate(Resource.getResourceByName(BaseActivity.mLayoutClass, "list_kj_bank"),
                    null);
            bankViewHolder = new GWBankViewHolder();
            convertView.setTag(bankViewHolder);
            bankViewHolder.bankName = (TextView) convertView.findViewById(Resource
                    .getResourceByName(BaseActivity.mIdClass, "list_kj_bankName"));
            bankViewHolder.cardType = (TextView) convertView.findViewById(Resource
                    .getResourceByName(BaseActivity.mIdClass, "list_kj_card_type"));

        } else {
            bankViewHolder = (GWBankViewHolder) convertView.getTag();
        }
        // Appending an empty string turns a null bank name into the text "null" rather than
        // passing null to setText.
        bankViewHolder.bankName.setText(gateKJBankInfos.get(position).getBankName() + "");
        String cardType;
        // Card type "1" shows as credit card; any other value, or null, shows as savings card.
        if ("1".equals(gateKJBankInfos.get(position).getCardType())) {
            cardType = "信用卡";
        } else {
            cardType = "储蓄卡";

        }
        bankViewHolder.cardType.setText(cardType);
        return convertView;
    }

    public void removeDatas() {
        // Clears the list in place, so a caller holding the list from getGateKJBankInfos sees it
        // emptied too.
        gateKJBankInfos.clear();
    }

    public void addDatas(ArrayList<GateKJBankInfo> payTypeList) {
        // Appends after the existing entries, so calling removeDatas first replaces the contents
        // rather than adding to them.
        gateKJBankInfos.addAll(payTypeList);

    }

    class GWBankViewHolder {
        TextView bankName;
        TextView doctorTitle;
        TextView cardType;
        GateKJBankInfo gateKJBankInfo;
    }

}
