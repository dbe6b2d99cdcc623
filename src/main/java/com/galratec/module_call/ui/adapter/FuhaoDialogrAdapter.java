/*
 * Lists subordinate numbers in a dialog for picking one. Every row is labeled with the subordinate
 * string and its order, and off numbers are greyed and disabled. Clicking an enabled row passes
 * its adapter position to the listener.
 */
package com.galratec.module_call.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.model.AndMultiNumberModel;
import com.galratec.module_call.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class FuhaoDialogrAdapter extends RecyclerView.Adapter<FuhaoDialogrAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<AndMultiNumberModel> mNumberArrayList;
    /**
     * Null until set, and clicks are ignored while it is null.
     */
    private OnAndMultiNumberClickListener mOnAndMultiNumberClickListener;

    public FuhaoDialogrAdapter(Context context, ArrayList<AndMultiNumberModel> orders) {
        mContext = context;
        mNumberArrayList = orders;
    }

    public void setOnAndMultiNumberClickListener(OnAndMultiNumberClickListener onAndMultiNumberClickListener) {
        mOnAndMultiNumberClickListener = onAndMultiNumberClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_fuhao,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AndMultiNumberModel model = mNumberArrayList.get(position);
        Context context = holder.itemView.getContext();
        // The subordinate format is applied to every row regardless of order, so order 3, for
        // example, yields that string with 3 and a colon.
        holder.tvType.setText(context.getString(R.string.subordinate_number_order, model.getOrder()) + ":");
        if (!model.isOn()) {
            holder.tvType.setTextColor(context.getResources().getColor(R.color.color_b7b7b7));
            holder.tvNumber.setTextColor(context.getResources().getColor(R.color.color_b7b7b7));
            // Off rows show the number inside the off string in grey, and disabling the row keeps
            // it from firing the click listener.
            holder.tvNumber.setText(context.getString(R.string.subordinate_number_off, model.getSubphone()));
            holder.itemView.setEnabled(false);
        } else {
            holder.tvType.setTextColor(context.getResources().getColor(R.color.color_404040));
            holder.tvNumber.setTextColor(context.getResources().getColor(R.color.color_404040));
            holder.tvNumber.setText(model.getSubphone());
            holder.itemView.setEnabled(true);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnAndMultiNumberClickListener != null) {
                    // The listener gets the index into the list, not the model's order.
                    mOnAndMultiNumberClickListener.clickAndMultiNumber(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mNumberArrayList != null ? mNumberArrayList.size() : 0;
    }

    /**
     * Holds the label and number views, which are found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvType;
        TextView tvNumber;

        public ViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tvType);
            tvNumber = view.findViewById(R.id.tvNumber);
        }
    }

    /**
     * pos is the adapter position of the clicked row.
     */
    public interface OnAndMultiNumberClickListener {
        void clickAndMultiNumber(int pos);
    }
}
