/*
 * A RecyclerView adapter that shows a list of strings, one per row, in each row's `sheet_name`
 * TextView. `setData` replaces the whole list and redraws it. Each bind stores the row position as
 * the item view's tag. The click handler reads that tag and passes the position to the registered
 * `ItemClickListener`.
 */
package com.galratec.module_message.office;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class ExcelSheetAdapter extends RecyclerView.Adapter {
    /**
     * Filled by `setData` with `addAll`, so later changes to the caller's list do not reach this
     * one.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    private ItemClickListener mListener = null;

    /**
     * Replaces all rows and rebinds every visible row; a null `data` makes `addAll` throw a
     * NullPointerException.
     */
    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }


    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later row.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        View view = mInflater.inflate(R.layout.item_sheet, parent, false);
        SheetViewHolder holder = new SheetViewHolder(view);
        // The listener is attached once per holder. Holders are recycled, so the position cannot
        // be captured here and is read from the tag instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // item 的位置通过 tag 传递
                if (mListener != null) {
                    // The Integer stored in `onBindViewHolder` is unboxed here; a click with no
                    // listener set is ignored.
                    int position = (int) v.getTag();
                    mListener.onItemClick(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SheetViewHolder holder = (SheetViewHolder) viewHolder;
        holder.bindData(mData.get(position));
        // Refreshed on every bind because the holder is reused. For example, a holder first bound
        // at 0 and then reused for row 7 reports 7 when clicked.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SheetViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;

        public SheetViewHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.sheet_name);
        }

        public void bindData(String data) {
            mName.setText(data);
        }
    }

    // 自定义点击事件的接口
    public interface ItemClickListener {
        /**
         * The position is an index into the list last passed to `setData`.
         */
        void onItemClick(int position);
    }

}
