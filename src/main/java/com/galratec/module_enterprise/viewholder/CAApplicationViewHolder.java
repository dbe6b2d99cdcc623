/*
 * Binds one advert item to a card with an optional coloured title and a single-row grid of app
 * entries, and passes a tap on an entry to a holder-level listener as a DetailItem. The base
 * constructor calls initView to look up the views. Each bind then calls update to fill them, and
 * setRecyclerViewParams sets side margins from the entry count.
 */
package com.galratec.module_enterprise.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel;
import com.galratec.module_enterprise.ui.adapter.AdvertAppAdaper;

public class CAApplicationViewHolder extends CustomAdvertsAbstractHolder {

    private Context mContext;
    private onHolderItemClickListener mOnItemClickListener = null;

    private EnterpriseResponseModel.AdvertItem mAdvertItem;

    /**
     * initView sets these fields while the base constructor runs, so an initializer on them would
     * reset them to null once this class's own initialization runs.
     */
    private RelativeLayout mTitleLayout;
    private ImageView mTitleImage;
    private TextView mTitle;
    private RecyclerView mRecyclerView;

    private static int[] mHeadColors = {
            R.color.advert_title_head_image_0,
            R.color.advert_title_head_image_1,
            R.color.advert_title_head_image_2
    };

    public interface onHolderItemClickListener{
        void onItemClick(EnterpriseResponseModel.DetailItem item);
    }

    public void setOnHolderItemClickListener(onHolderItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public CAApplicationViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.custom_adverts_application_item, parent, false));
        mContext = context;
    }

    @Override
    public void initView(View itemView) {
        mTitleLayout = itemView.findViewById(R.id.ca_title_layout);
        mTitleImage = itemView.findViewById(R.id.ca_title_image);
        mTitle = itemView.findViewById(R.id.ca_title);
        mRecyclerView = itemView.findViewById(R.id.ca_recyclerview);
    }

    @Override
    public void update(EnterpriseResponseModel.AdvertItem item) {
        // A null item or an empty app list hides both the title and the grid and returns before
        // any adapter work.
        if(item == null || item.appConfigs == null || item.appConfigs.size() == 0){
            mTitleLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            return;
        }

        mAdvertItem = item;
        int size = item.appConfigs.size();
        mRecyclerView.setVisibility(View.VISIBLE);

        if(!TextUtils.isEmpty(item.titile)){
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitle.setText(item.titile);

            // The cast throws unless the title image background is a GradientDrawable. Its fill is
            // chosen by entry count modulo three: 2 entries pick index 2, 3 pick index 0, 4 pick
            // index 1.
            GradientDrawable drawable = (GradientDrawable) mTitleImage.getBackground();
            drawable.setColor(mContext.getResources().getColor(mHeadColors[size % mHeadColors.length]));

        }else{
            mTitleLayout.setVisibility(View.GONE);
        }

        // The span count equals the entry count, so all entries sit in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, size);
        final AdvertAppAdaper adapter = new AdvertAppAdaper(mContext, item.appConfigs);
        adapter.setMyItemClickListener(new AdvertAppAdaper.MyItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes its data list, whose elements are cast to
                // DetailItem.
                mOnItemClickListener.onItemClick((EnterpriseResponseModel.DetailItem) adapter.getData().get(position));
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        setRecyclerViewParams(size);
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Two or three entries get equal start and end margins from dimension resources, and any other
     * count gets zero. The zero case also clears margins a recycled holder kept from an earlier
     * bind.
     */
    private void setRecyclerViewParams(int size){
        int margin = 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        if(size == 2){
            margin = (int)mContext.getResources().getDimension(R.dimen.advert_recyclerview_margin_start_end_2);
        }else if(size == 3){
            margin = (int)mContext.getResources().getDimension(R.dimen.advert_recyclerview_margin_start_end_3);
        }
        params.setMargins(margin, 0, margin,0);
        mRecyclerView.setLayoutParams(params);
    }
}
