/*
 * Lists the fields of a contact card as rows, each with a title, a value and a checkbox; titles
 * come from the vcard_user_detail string array. setData pairs each value with the title at the
 * same index and stores the pair in a title-to-value map. It also lists the title as a row, and
 * binding looks each value up by that title. An optional check map decides which rows start
 * checked, and an optional item listener receives row clicks.
 */
package com.cmcc.cmrcs.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VcardAdapter extends RecyclerView.Adapter<VcardAdapter.ViewHolder> {

    /**
     * Keyed by title, and setData never clears it. Entries from earlier data stay, but only titles
     * present in mData are shown.
     */
    private HashMap<String, String> mMap = new HashMap<String, String>();

    /**
     * Titles of the rows to show, in array order; its size is the item count.
     */
    private List<String> mData = new ArrayList<>();

    private String[] mDetailTitle;

    private String[] mDetailValue;

    private Context mContext;

    /**
     * While false, setData skips any title whose value is empty.
     */
    private Boolean flag = false;

    private MyItemClickListener mItemClickListener;

    private boolean hidePhone;


    private Map<String,Boolean> isCheckMap = null;
    private boolean isClick = false;

    private int shareType = 0;

    public VcardAdapter(Context context, String[] data) {
        mContext = context;
        // Titles must be loaded before setData runs, since setData indexes mDetailTitle with each
        // data position.
        mDetailTitle= context.getResources().getStringArray(R.array.vcard_user_detail);
        setData(data);
    }


    public void setItemClickListener(MyItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setShareType(int type){
         this.shareType = type;
    }

    public void setHidePhone(boolean hide){
        this.hidePhone = hide;
    }

    public void setData(String[] data) {
        mDetailValue = data;
        mData.clear();
        // The data array must be no longer than the title array, or mDetailTitle[i] throws.
        // Example: values {"123", "", "x"} give rows for titles 0 and 2 only, because the empty
        // value at index 1 is skipped.
        for (int i = 0; i < mDetailValue.length; i++) {
            mMap.put(mDetailTitle[i], mDetailValue[i]);
            if (flag) {
                mData.add(mDetailTitle[i]);
            } else {
                if (!TextUtils.isEmpty(mDetailValue[i])) {
                    mData.add(mDetailTitle[i]);
                }
            }
        }
    }

    public List<String> getData() {
        return mData;
    }

    public void setIsCheckMap(Map<String, Boolean> map){
         isCheckMap = map;
    }

    public Map<String, Boolean> getCheckMap() {
        return isCheckMap;
    }

    @Override
    public VcardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vcard, parent, false);
        // The listener is handed over when the holder is built, so a listener set after holders
        // exist does not reach them.
        return new VcardAdapter.ViewHolder(rowView, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(final VcardAdapter.ViewHolder holder, final int position) {
        String pro = mData.get(position);
        holder.mProperty.setText(pro);
        holder.mValue.setText(mMap.get(pro));
        // With hidePhone set, the row whose title equals the first title in the array keeps its
        // layout space but shows no checkbox.
        if(hidePhone && mDetailTitle[0].equals(pro)){
            holder.mCheckBox.setVisibility(View.INVISIBLE);
        }else{
            holder.mCheckBox.setVisibility(View.VISIBLE);
        }
        // With no check map, every row starts checked. With a map, a row is checked only when its
        // title maps to true; a missing or false entry leaves it unchecked.
        if(isCheckMap != null) {
            if (isCheckMap.get(pro) != null && isCheckMap.get(pro).booleanValue()) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }
        }else{
            holder.mCheckBox.setChecked(true);
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        private MyItemClickListener mListener;
        TextView mProperty;
        TextView mValue;

        CheckBox mCheckBox;

        public ViewHolder(final View v, MyItemClickListener listener) {
            super(v);
            mProperty = (TextView) itemView.findViewById(R.id.asp_vcard_label);
            mValue = (TextView) itemView.findViewById(R.id.asp_select_text);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.select_checkbox);
            mListener = listener;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trace engine calls bracket the click handling. The listener gets the
                    // holder's position, which indexes mData.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(mListener != null){
                        mListener.onItemClick(v, getPosition());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    public interface MyItemClickListener{
        public void onItemClick(View view, int position);
    }

}
