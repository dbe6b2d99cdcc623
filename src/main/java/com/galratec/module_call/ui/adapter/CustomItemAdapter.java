package com.galratec.module_call.ui.adapter;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_call.ui.view.CustomItemDialog;

/** Rows of CustomItemDialog: tapping one reports its position and closes the dialog. */
public class CustomItemAdapter extends RecyclerView.Adapter<CustomItemAdapter.ViewHolder> {
    private final Dialog mDialog;
    private final CustomItemDialog.CustomItemClickListener mListener;
    private final String[] mItems;

    public CustomItemAdapter(Dialog dialog, CustomItemDialog.CustomItemClickListener listener, String[] items) {
        mDialog = dialog;
        mListener = listener;
        mItems = items == null ? new String[0] : items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(16);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(mItems[position]);
        holder.text.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            mDialog.dismiss();
            if (mListener != null) {
                mListener.onClickPosition(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
