/*
 * Binds each DetailItem to the shared item_enterprise_app layout. The icon is loaded with Glide
 * when a URL exists and set to a built-in icon otherwise. The list passed in is used directly, not
 * copied, so getData returns that same list, and edits to it show after a notify call.
 */
package com.galratec.module_enterprise.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel.DetailItem;

import java.util.ArrayList;
import java.util.List;

/** The apps of one advert row (icon and name each); a tap reports the position. */
public class AdvertAppAdaper extends RecyclerView.Adapter<AdvertAppAdaper.Holder> {

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final List<DetailItem> mData;
    private MyItemClickListener mListener;

    public AdvertAppAdaper(Context context, List<DetailItem> appConfigs) {
        mContext = context;
        // null becomes an empty list, so getItemCount and getData never deal with null.
        mData = appConfigs == null ? new ArrayList<DetailItem>() : appConfigs;
    }

    public List<DetailItem> getData() {
        return mData;
    }

    public void setMyItemClickListener(MyItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        DetailItem item = mData.get(position);
        holder.name.setText(item.appName);
        // The else branch also matters for recycled rows: without it, a reused holder with no icon
        // URL would keep the previous app's picture.
        if (!TextUtils.isEmpty(item.appIconUrl)) {
            Glide.with(mContext).load(item.appIconUrl).into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.ic_work_common_application_n);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position at tap time, rather than the bound position, keeps it
                // correct after items move. NO_POSITION, which occurs while a row is being
                // removed, is ignored.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_iron);
            name = (TextView) itemView.findViewById(R.id.tv_app_name);
            // The mark label of the shared layout is always hidden in this list.
            itemView.findViewById(R.id.tv_app_mark).setVisibility(View.GONE);
        }
    }
}
