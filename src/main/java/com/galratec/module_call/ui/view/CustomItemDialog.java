/*
 * Shows a cancelable dialog with an optional title above a vertical list of strings. Rows are
 * bound by an adapter that receives this dialog, the click listener and the same string array.
 * updateItemData writes into that array and redraws one row, so the caller's array changes in
 * place.
 */
package com.galratec.module_call.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.galratec.module_call.R;
import com.galratec.module_call.ui.adapter.CustomItemAdapter;

public class CustomItemDialog extends Dialog {

    private String[] dataList;
    private RecyclerView recyclerView;
    private CustomItemAdapter adapter;
    private TextView tvTitle;

    public CustomItemDialog(Context context, String title, String[] itemStringList, CustomItemClickListener itemClickListener) {
        super(context, R.style.contact_delect_style);
        // The caller's array is stored by reference, so later updates through this dialog also
        // change it.
        this.dataList = itemStringList;
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_item, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // A null or empty title hides the title view rather than leaving a blank line.
        if(TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setText(title);
        }
        setCancelable(true);
        setContentView(view);

        WrapContentLinearLayoutManager verticalLayoutManager
                = new WrapContentLinearLayoutManager(context);
        verticalLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(verticalLayoutManager);

        adapter = new CustomItemAdapter(this,itemClickListener,dataList);
        recyclerView.setAdapter(adapter);
    }




    public interface CustomItemClickListener {
        /**
         * Receives the index of the chosen row within the string array.
         */
        void onClickPosition(int postion);
    }

    /**
     * Replaces the text at one index and asks the adapter to rebind just that row, without
     * reloading the list.
     */
    public void updateItemData(int position,String data) {
        // Positions at or past the end of the array are ignored, so no row outside the list is
        // touched.
        if(position< dataList.length){
            dataList[position] = data;
            adapter.notifyItemChanged(position);
        }
    }
}
