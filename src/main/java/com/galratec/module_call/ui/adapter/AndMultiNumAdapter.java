/*
 * Lists a user's main and subordinate numbers so one can be chosen as current. Each row's label
 * comes from the model's order, where 0 means the main number. Rows that are off are greyed and
 * disabled, and the row matching the shared manager's current order shows a check and a highlight
 * color. Clicking another enabled row writes its order and number into the manager singleton,
 * redraws every row so the highlight moves, and reports the row's label to the listener.
 */
package com.galratec.module_call.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.model.AndMultiNumberModel;
import com.cmcc.cmrcs.android.ui.utils.AndMultiNumberManager;
import com.galratec.module_call.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class AndMultiNumAdapter extends RecyclerView.Adapter<AndMultiNumAdapter.ViewHolder> {
    /**
     * Backing list indexed by adapter position; it is held as given, so outside changes show up
     * after a refresh.
     */
    private ArrayList<AndMultiNumberModel> mNumberArrayList;
    /**
     * May be null, in which case clicks still update the selection but report nothing.
     */
    private OnMultiNumberClickListener mListener;

    public AndMultiNumAdapter(ArrayList<AndMultiNumberModel> numberArrayList, OnMultiNumberClickListener listener) {
        mNumberArrayList = numberArrayList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_number,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AndMultiNumberModel model = mNumberArrayList.get(position);
        Context context = holder.itemView.getContext();
        AndMultiNumberManager andMultiNumberManager = AndMultiNumberManager.getInstance();
        // Order 0 uses the main-number label, while order 2, for example, formats the subordinate
        // string with 2; a colon is appended to either label.
        if (model.getOrder() == 0) {
            holder.tvType.setText(context.getString(R.string.main_number) + ":");
        } else {
            holder.tvType.setText(context.getString(R.string.subordinate_number_order, model.getOrder()) + ":");
        }
        // Disabled rows do not fire the click listener set below, so an off number cannot become
        // current.
        if (!model.isOn()) {
            holder.tvType.setTextColor(context.getResources().getColor(R.color.color_b7b7b7));
            holder.tvNumber.setTextColor(context.getResources().getColor(R.color.color_b7b7b7));
            holder.tvNumber.setText(context.getString(R.string.subordinate_number_off, model.getSubphone()));
            holder.itemView.setEnabled(false);
        } else {
            holder.tvType.setTextColor(context.getResources().getColor(R.color.color_404040));
            holder.tvNumber.setTextColor(context.getResources().getColor(R.color.color_404040));
            holder.tvNumber.setText(model.getSubphone());
            // Only an enabled row whose order equals the manager's current order is highlighted,
            // and its highlight colors override the default ones set just above.
            if (model.getOrder() == andMultiNumberManager.getCurrentNumOrder()) {
                holder.ivChoose.setVisibility(View.VISIBLE);
                holder.tvNumber.setTextColor(context.getResources().getColor(R.color.c_157CF8));
                holder.tvType.setTextColor(context.getResources().getColor(R.color.c_157CF8));
            } else {
                // INVISIBLE rather than GONE keeps the check's space in the layout.
                holder.ivChoose.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setEnabled(true);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Clicking the current row does nothing, and the check reads the manager at click
                // time, not at bind time.
                if (model.getOrder() != andMultiNumberManager.getCurrentNumOrder()) {
                    AndMultiNumberManager.getInstance().setCurrentNumOrder(model.getOrder());
                    AndMultiNumberManager.getInstance().setCurrentNumber(model.getSubphone());
                    // Refreshes all rows because the previously selected row also needs its
                    // highlight removed.
                    notifyDataSetChanged();
                    String orderStr;
                    if (model.getOrder() == 0) {
                        orderStr = context.getString(R.string.main_number);
                    } else {
                        orderStr = context.getString(R.string.subordinate_number_order, model.getOrder());

                    }
                    // The reported label matches the row text without the colon, for example the
                    // main-number string for order 0.
                    if (mListener != null && !TextUtils.isEmpty(orderStr)) {
                        mListener.clickAndMultiNumber(orderStr);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Reads a flag from the private call_info preferences, which stays true until
     * saveFirstChangeToFuhao has run.
     */
    private boolean getFirstChangeToFuhao(Context context) {
        SharedPreferences info = context.getSharedPreferences("call_info", Context.MODE_PRIVATE);
        return info.getBoolean("is_first_change_to_fuhao", true);
    }

    private void saveFirstChangeToFuhao(Context context) {
        SharedPreferences info = context.getSharedPreferences("call_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();
        editor.putBoolean("is_first_change_to_fuhao", false);
        // commit writes synchronously, so the false flag is stored by the time this returns.
        editor.commit();
    }

    @Override
    public int getItemCount() {
        return mNumberArrayList.size();
    }

    /**
     * Caches the three row views, which are looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvType;
        TextView tvNumber;
        ImageView ivChoose;

        public ViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tvType);
            tvNumber = view.findViewById(R.id.tvNumber);
            ivChoose = view.findViewById(R.id.ivChoose);
        }
    }

    /**
     * Receives the chosen row's label without a trailing colon.
     */
    public interface OnMultiNumberClickListener {
        void clickAndMultiNumber(String mCurrentOrderStr);
    }
}
