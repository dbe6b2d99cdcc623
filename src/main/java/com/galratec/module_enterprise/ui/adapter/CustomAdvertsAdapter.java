/*
 * Holds its own copy of the advert list and picks a holder for each item: type 4 gets a
 * CAApplicationViewHolder and any other type gets a BannerHolder. Clicks from both reach one
 * OnItemClickListener as an Object. The listener must check whether it received a DetailItem (an
 * app) or an AdvertItem (a banner).
 */
package com.galratec.module_enterprise.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel;
import com.galratec.module_enterprise.viewholder.CAApplicationViewHolder;
import com.galratec.module_enterprise.viewholder.CustomAdvertsAbstractHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbench's custom advert page: rows of apps (type 4, each app reported when tapped) and
 * banners (the banner's picture; the advert itself is reported when tapped).
 */
public class CustomAdvertsAdapter extends RecyclerView.Adapter<CustomAdvertsAbstractHolder> {

    public interface OnItemClickListener {
        void OnItemClick(Object item);
    }

    /**
     * TYPE_APPS serves as both the item's type value and the view type. Every other item type
     * collapses into TYPE_BANNER, so types 1 and 3 both show as banners.
     */
    private static final int TYPE_APPS = 4;
    private static final int TYPE_BANNER = 0;

    private final Context mContext;
    private final List<EnterpriseResponseModel.AdvertItem> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public CustomAdvertsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies into mItems, so later changes to the caller's list do not reach the adapter. Nothing
     * is notified here, so a notify call is needed before the change shows.
     */
    public void setAdvertItemList(List<EnterpriseResponseModel.AdvertItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type == TYPE_APPS ? TYPE_APPS : TYPE_BANNER;
    }

    @NonNull
    @Override
    public CustomAdvertsAbstractHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_APPS) {
            CAApplicationViewHolder holder = new CAApplicationViewHolder(mContext, parent);
            // The listener is set once per holder at creation and reads mListener only when
            // tapped, so a listener set later still receives taps.
            holder.setOnHolderItemClickListener(new CAApplicationViewHolder.onHolderItemClickListener() {
                @Override
                public void onItemClick(EnterpriseResponseModel.DetailItem item) {
                    if (mListener != null) {
                        mListener.OnItemClick(item);
                    }
                }
            });
            return holder;
        }
        return new BannerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_native_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomAdvertsAbstractHolder holder, int position) {
        final EnterpriseResponseModel.AdvertItem item = mItems.get(position);
        // App rows handle their own taps inside the holder, so only banners get a click listener
        // below.
        holder.update(item);
        if (holder instanceof BannerHolder) {
            // Set on every bind because item is captured. A recycled banner holder must report its
            // new advert, not the one it first showed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnItemClick(item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** A banner advert: its picture across the page. */
    static class BannerHolder extends CustomAdvertsAbstractHolder {
        private ImageView mImage;

        BannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            mImage = (ImageView) itemView.findViewById(R.id.image);
        }

        @Override
        public void update(EnterpriseResponseModel.AdvertItem adv) {
            // A missing bannerConfig or an empty imgUrl skips the load.
            String url = adv.bannerConfig != null ? adv.bannerConfig.imgUrl : null;
            if (!TextUtils.isEmpty(url)) {
                loadImage(url, mImage);
            }
        }
    }
}
