/*
 * Adapter for a short row of module entries. Each Item supplies a name and a drawable id, and each
 * row uses the shared app cell layout with its mark view hidden. Setting new items or a new font
 * scale rebinds every row through notifyDataSetChanged. A tap looks the item up again by its
 * current adapter position, then passes the view, the item and that position to the listener.
 */
package com.galratec.module_enterprise.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.ui.interfaces.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of team modules under the workbench (management, create, advisory...): a local icon and
 * a name per item; a tap reports the item.
 */
public class EnterpriseBottomAdapter extends RecyclerView.Adapter<EnterpriseBottomAdapter.Holder> {

    public interface OnItemClickListener {
        void OnItemClick(View v, Item item, int position);
    }

    private final List<Item> mItems = new ArrayList<>();
    private float mFontScale = 1f;
    private OnItemClickListener mListener;

    /**
     * Copies the given list; null clears the row.
     */
    public void setItems(List<Item> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void onAppFontSizeChanged(float fontScale) {
        mFontScale = fontScale;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final Item item = mItems.get(position);
        holder.name.setText(item.appName());
        // The base size is 12 sp times the scale, so a scale of 1.25 gives 15 sp.
        holder.name.setTextSize(12f * mFontScale);
        // A drawable id of 0 means the item has no icon, so the default app drawable is shown
        // instead.
        if (item.icon() != 0) {
            holder.icon.setImageResource(item.icon());
        } else {
            holder.icon.setImageResource(R.drawable.ic_work_common_application_n);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so the reported
                // item matches the current list. NO_POSITION, for a row that is being removed,
                // reports nothing.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.OnItemClick(v, mItems.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_iron);
            name = (TextView) itemView.findViewById(R.id.tv_app_name);
            // This adapter never shows marks, so the mark view is hidden once per holder.
            itemView.findViewById(R.id.tv_app_mark).setVisibility(View.GONE);
        }
    }
}
