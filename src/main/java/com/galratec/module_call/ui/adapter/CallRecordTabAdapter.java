/*
 * Shows one tab per main or subordinate number for filtering call records. The tab at the selected
 * adapter position is drawn dark and the rest light. Clicking another tab moves the selection,
 * redraws all tabs, and hands the listener the new position and that number's phone.
 */
package com.galratec.module_call.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.model.AndMultiNumberModel;
import com.galratec.module_call.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class CallRecordTabAdapter extends RecyclerView.Adapter<CallRecordTabAdapter.CallRecordTabViewHolder> {


    private ArrayList<AndMultiNumberModel> mNumberArrayList;
    private OnTabClickListener mListener;
    private Context mContext;
    /**
     * Holds the adapter position of the selected tab, not a model order, and starts at the first
     * tab.
     */
    private int mCurrentOrder=0;

    public CallRecordTabAdapter(Context context, ArrayList<AndMultiNumberModel> numberArrayList){
        mNumberArrayList=numberArrayList;
        mContext=context;
    }


    @Override
    public CallRecordTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_record_tab,
                parent, false);
        return new CallRecordTabViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CallRecordTabViewHolder holder, final int position) {
        final AndMultiNumberModel model=mNumberArrayList.get(position);
        if (model.getOrder()==0){
            // Tab text is the number's label followed by the dial string, and order 0 uses the
            // main-number label.
            holder.txtTabNum.setText(mContext.getString(R.string.main_number)+mContext.getString(R.string.dial));
        }else {
            holder.txtTabNum.setText(mContext.getString(R.string.subordinate_number_order, model.getOrder())+mContext.getString(R.string.dial));
        }
        // Selection is matched by position, not by the model's order, so the list order decides
        // which tab is marked.
        if (position==mCurrentOrder){
            holder.txtTabNum.setTextColor(mContext.getResources().getColor(R.color.color_2a2a2a));
        }else {
            holder.txtTabNum.setTextColor(mContext.getResources().getColor(R.color.color_d5d5d5));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Re-clicking the selected tab returns early, closing the trace first so the event
                // is still ended.
                if (mCurrentOrder==position){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                mCurrentOrder=position;
                notifyDataSetChanged();
                if (mListener!=null){
                    // The second argument is the clicked item's phone, even though the interface
                    // names it order.
                    mListener.clickTabNumber(mCurrentOrder,mNumberArrayList.get(position).getSubphone());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNumberArrayList.size();
    }

    public class CallRecordTabViewHolder extends RecyclerView.ViewHolder{

        private TextView txtTabNum;
        public CallRecordTabViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTabNum=itemView.findViewById(R.id.txt_item_tab_num);
        }
    }

    /**
     * Does not redraw, so call notifyDataSetChanged afterwards; for example, setCurrentOrder(1)
     * followed by a refresh marks the second tab.
     */
    public void setCurrentOrder(int order){
        mCurrentOrder=order;

    }

    /**
     * Without a listener, clicks only move the highlight.
     */
    public void setListener(OnTabClickListener listener){
        mListener=listener;
    }

    public interface OnTabClickListener{
        void clickTabNumber(int position, String order);
    }
}
