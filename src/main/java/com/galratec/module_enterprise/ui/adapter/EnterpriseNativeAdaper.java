/*
 * Adapter for a section's app grid, built from DetailItem rows. Each row loads its icon from
 * appIconUrl with Glide, falling back to a default drawable. It sizes the icon by the section kind
 * and shows the mark text only when markInfo is non-empty. setData does not notify, so the caller
 * refreshes the adapter; only onAppFontSizeChanged rebinds by itself. Taps and long presses report
 * the adapter position that is current when they happen.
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

/**
 * The app grid of a workbench section: icon (from the app's icon URL) and name; a mark ("markInfo")
 * over the icon when the app has one. MOA sections show the apps of the mobile office; native
 * image sections draw the icons larger. Taps and long presses report the position.
 */
public class EnterpriseNativeAdaper extends RecyclerView.Adapter<EnterpriseNativeAdaper.Holder> {

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position);
    }

    private final Context mContext;
    /**
     * Never null: both the constructor and setData turn null into an empty list.
     */
    private List<DetailItem> mData;
    /**
     * Only stored and handed back through isMOA; binding does not read it.
     */
    private boolean mIsMOA;
    private boolean mNativeImage;
    private float mFontScale = 1f;
    private MyItemClickListener mClickListener;
    private OnItemLongClickListener mLongClickListener;

    public EnterpriseNativeAdaper(Context context, List<DetailItem> data) {
        mContext = context;
        // A non-null list is kept as the backing list, not copied, so later changes to the
        // caller's list show after a notify.
        mData = data == null ? new ArrayList<DetailItem>() : data;
    }

    /**
     * Replaces the backing list without notifying; the caller must call a notify method
     * afterwards.
     */
    public void setData(List<DetailItem> data) {
        mData = data == null ? new ArrayList<DetailItem>() : data;
    }

    public List<DetailItem> getData() {
        return mData;
    }

    public void setIsMOA(boolean isMOA) {
        mIsMOA = isMOA;
    }

    public boolean isMOA() {
        return mIsMOA;
    }

    public void setNativeImage(boolean nativeImage) {
        mNativeImage = nativeImage;
    }

    public void onAppFontSizeChanged(float fontScale) {
        mFontScale = fontScale;
        notifyDataSetChanged();
    }

    public void setMyItemClickListener(MyItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates through the constructor's context rather than the parent's.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        DetailItem item = mData.get(position);
        holder.name.setText(item.appName);
        holder.name.setTextSize(12f * mFontScale);
        // Icon edge in pixels: 48 dp for native image sections and 40 dp otherwise. At density 2.0
        // that is 96 or 80 px; the cast truncates any fraction.
        int size = (int) ((mNativeImage ? 48 : 40) * mContext.getResources().getDisplayMetrics().density);
        // Set on every bind because a recycled holder keeps the size from its previous bind.
        ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
        lp.width = size;
        lp.height = size;
        holder.icon.setLayoutParams(lp);
        // An empty or null URL skips Glide and shows the default drawable.
        if (!TextUtils.isEmpty(item.appIconUrl)) {
            Glide.with(mContext).load(item.appIconUrl).into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.ic_work_common_application_n);
        }
        // Visibility and text are both set on every bind, so a recycled holder never keeps another
        // app's mark.
        holder.mark.setVisibility(TextUtils.isEmpty(item.markInfo) ? View.GONE : View.VISIBLE);
        holder.mark.setText(item.markInfo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mClickListener.onItemClick(v, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same current-position lookup as the tap. The method returns true, consuming the
                // long press, only when a listener was called.
                int pos = holder.getAdapterPosition();
                if (mLongClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mLongClickListener.OnItemLongClick(v, pos);
                    return true;
                }
                return false;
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
        final TextView mark;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_iron);
            name = (TextView) itemView.findViewById(R.id.tv_app_name);
            mark = (TextView) itemView.findViewById(R.id.tv_app_mark);
        }
    }
}
