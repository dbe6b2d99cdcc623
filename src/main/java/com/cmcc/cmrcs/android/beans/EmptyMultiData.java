/*
 * Supplies a MultiGroupAdapter section of exactly one blank row: a plain full-width View whose
 * height is given in dp and converted with ViewUtil.dpToPx.
 */
package com.cmcc.cmrcs.android.beans;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.cmcc.cmrcs.android.widget.MultiGroupAdapter;

public class EmptyMultiData extends MultiGroupAdapter.MultiData {

    /**
     * Height in dp; the 10 is replaced by the constructor's value.
     */
    private int height = 10;
    private Context mContext;

    public EmptyMultiData(Context context,int height) {
        this.mContext = context;
        this.height = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(mContext);
        // A height of 10 becomes ViewUtil.dpToPx(mContext, 10) pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(mContext, height));
        view.setLayoutParams(lp);

        return new EmptyViewHolder(view);
    }

    /**
     * The blank view has nothing to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getTotalCount() {
        return 1;
    }

    @Override
    public Object getParam() {
        return null;
    }

    /**
     * Only wraps the blank view.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
