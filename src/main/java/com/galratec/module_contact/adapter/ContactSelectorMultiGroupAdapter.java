/*
 * Combines several RecyclerView adapters into one grouped list by wrapping each in an
 * AdapterMultiData group and handing it to the parent MultiGroupAdapter. While groups are added,
 * it records whether any of them wraps a ContactClickViewAdapter. getTopClickViewSize and
 * getShowDataSize rely on that flag and read group 0 as the click-view group, so the subtraction
 * removes that group's rows only when it was added first. clear resets the flag together with the
 * groups, and OnSearchItemClickClistener routes item clicks back to the wrapped adapter.
 */
package com.galratec.module_contact.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.widget.MultiGroupAdapter;

import java.util.List;

public class ContactSelectorMultiGroupAdapter extends MultiGroupAdapter {
    /**
     * Becomes true once any group wrapping a ContactClickViewAdapter is added, and stays true
     * until clear resets it.
     */
    private boolean hasTopClickView = false;

    @Override
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {

    }


    @Override
    public void onBindBottomViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {

    }

    @Override
    public void clear() {
        // Reset before the parent drops its groups, so the next round of addData calls starts
        // without a stale click-view flag.
        hasTopClickView = false;
        super.clear();
    }

    public void addData(RecyclerView.Adapter data, boolean hasTop, boolean hasButton) {
        if (data instanceof ContactClickViewAdapter) {
            hasTopClickView = true;
        }
        addMultiData(new AdapterMultiData(data), hasTop, hasButton);
    }

    public void addData(AdapterData adapterData) {
        if (adapterData.getAdapter() instanceof ContactClickViewAdapter) {
            hasTopClickView = true;
        }
        addMultiData(new AdapterMultiData(adapterData.getAdapter()), adapterData.isHasTop(), adapterData.isHasBottom());
    }

    public void addDatas(List<AdapterData> adapterDatas) {
        // Groups from earlier calls stay in place, and so does the flag that records a click-view
        // group among them.
        for (AdapterData adapterData : adapterDatas) {
            addData(adapterData);
        }
    }
    public int getTopClickViewSize() {
        int size = 0;
        if (hasTopClickView) {
            // Takes group 0 as the click-view group; its total includes its header and footer
            // rows, so 2 items with a top row give 3.
            size = getData(0).getTotalCount();
        }
        return size;
    }
    public boolean hasToClickView(){
        return hasTopClickView;
    }
    public int getShowDataSize() {
        // Counts the rows outside the click-view group: with 10 rows overall and a click-view
        // group totalling 3, this returns 7.
        return getItemCount() - getTopClickViewSize();
    }

    /**
     * Group that passes view creation, binding and view types to the wrapped adapter, and exposes
     * that adapter as its param so clicks can be dispatched to it.
     */
    private class AdapterMultiData extends MultiData {
        private RecyclerView.Adapter adapter;

        public AdapterMultiData(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            adapter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public Object getParam() {
            return adapter;
        }

        public int getItemCount() {
            return adapter.getItemCount();
        }

        @Override
        public int getTotalCount() {
            int count = 0;
            // An empty group counts as 0 rows, so its top and bottom rows are left out too: 4
            // items with both flags give 6, while 0 items give 0.
            if (getItemCount() != 0) {
                count = getItemCount()
                        + (isHasTop() ? 1 : 0)
                        + (isHasBottom() ? 1 : 0);
            }
            return count;
        }
    }

    public static abstract class OnSearchItemClickClistener implements MultiGroupAdapter.OnItemClickListener {
        public abstract void onItemClickListener(RecyclerView.Adapter adapter, View view, int groupPostion, int position);


        @Override
        public void onItemClickListener(MultiData multiData, View view, int groupPosition, int position) {
            // Expects the group's param to be a RecyclerView.Adapter, which AdapterMultiData
            // supplies; top and bottom clicks are ignored below.
            RecyclerView.Adapter adapter = (RecyclerView.Adapter) multiData.getParam();
            onItemClickListener(adapter, view, groupPosition, position);
        }

        @Override
        public void onTopClickListener(MultiData multiData, View view, int groupPosition) {

        }

        @Override
        public void onBottomClickListener(MultiData multiData, View view, int groupPosition) {

        }

    }

}
