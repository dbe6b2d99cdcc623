/*
 * Lists history number strings, one row per entry, putting each string into its row's number text.
 * The list is supplied through setHistoryNumbers after construction, not through the constructor.
 */
package com.obvalin.onlinehall.mvp.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalin.onlinehall.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    private List<String> historyNumbers;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Stored by reference. It must be called before the list first asks for rows, because
     * getCount, getItem and getView read historyNumbers with no null check.
     */
    public void setHistoryNumbers(List<String> historyNumbers) {
        this.historyNumbers = historyNumbers;
    }

    public HistoryAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if setHistoryNumbers has not supplied a list yet.
        return historyNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return historyNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RcHolderView rcHolderView;
        // The holder is created and tagged only for a newly inflated row; a recycled row gets it
        // back from getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.online_hall_adapter_items,null);
            rcHolderView = new RcHolderView();
            rcHolderView.numberText = (TextView) convertView.findViewById(R.id.history_item_number);
            rcHolderView.nameText = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(rcHolderView);
        }else {
            rcHolderView = (RcHolderView) convertView.getTag();
        }
        // Only the number text is set from the list; nameText is looked up but is not written on
        // bind.
        rcHolderView.numberText.setText(historyNumbers.get(position));
        return convertView;
    }


    class RcHolderView{
        private TextView numberText;
        private TextView nameText;
    }
}
