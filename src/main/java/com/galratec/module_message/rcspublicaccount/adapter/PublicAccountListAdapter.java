/*
 * Fills a list of PublicList items in one of the modes chosen by from at construction. getView
 * builds rows for FROMACCOUNTLIST (name, intro, badge, logo) and FROMSEARCH (name, badge, logo,
 * subscribe button). A click on the subscribe button is handed to the CallBackSearch set through
 * setCallBack. setData swaps in a new list and redraws. Logos load through Universal Image Loader
 * with the rounded-corner options built in the constructor.
 */
package com.galratec.module_message.rcspublicaccount.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.app.utils.AndroidUtil;
import com.galratec.module_message.R;
import com.galvenor.rcspublicaccountapi.bean.PublicList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountListAdapter extends BaseAdapter {
   
    private Context mContext;

    private List<PublicList> mLists;

    /**
     * May stay null; the click handler checks before calling it.
     */
    private CallBackSearch mCallback;
 
    public static final int FROMACCOUNTLIST= 0;
    
    public static final int FROMSEARCH = 1;
    
    public static final int FROMACCOUNTMSGLIST= 2;
    
    /**
     * Overwritten on every getView call, so it always holds the row being built.
     */
    private ViewHolder viewHolder;
    
    private DisplayImageOptions options;
    
    private int from = -1;

    public PublicAccountListAdapter(Context mContext, List<PublicList> mLists,int from) {
        super();
        this.mContext = mContext;
        this.mLists = mLists;
        this.from = from;
        // Corner radius of 25dp converted to pixels for this screen.
        int roundPixels = (int) AndroidUtil.dip2px(mContext, 25);
        // Loading and failure both show the default public-account head. RGB_565 uses 2 bytes per
        // pixel instead of 4, and results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.message_msglist_head_public)
                .showImageOnLoading(R.drawable.message_msglist_head_public).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(roundPixels)).build();
    }

    public int getCount() {
        // mLists must be non-null; setData never replaces it with null.
        return mLists.size();
    }

    public Object getItem(int position) {
        return mLists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

   

    public void setCallBack(CallBackSearch callback) {
        this.mCallback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       
        // A fresh row is inflated on each call and the passed convertView is discarded, so rows
        // are not recycled.
        viewHolder = new ViewHolder();
        if (from == FROMACCOUNTLIST) {
            convertView = View.inflate(mContext, R.layout.sdk_item_account_list, null);
            viewHolder.userinfo = (TextView) convertView.findViewById(R.id.textview_user_info);
        } else if (FROMSEARCH == from) {
            convertView = View.inflate(mContext, R.layout.sdk_item_messagelist_search, null);
            
        }
        // Both row layouts must contain these ids.
        viewHolder.iv = (ImageView) convertView.findViewById(R.id.imageview_user_photo);
        viewHolder.username = (TextView) convertView.findViewById(R.id.textview_user_name);
        viewHolder.vipIv = (ImageView) convertView.findViewById(R.id.imageview_user_logo);
        convertView.setTag(viewHolder);
        if (from == FROMACCOUNTLIST && mLists!= null && !mLists.isEmpty()) {

            PublicList publiclist = mLists.get(position);
            if (publiclist != null) {
                
                viewHolder.username.setText(publiclist.getName());
                viewHolder.userinfo.setText(publiclist.getIntro()); 
                
                String logoUrl = publiclist.getLogo();
                
                // The tag is set to logoUrl just before it is read back at the check below, so the
                // image loads whenever logoUrl is non-empty.
                viewHolder.iv.setTag(logoUrl);
                
                int idtype = publiclist.getIdtype();
                // idtype 0 shows the business badge and 1 the personal badge. Other values of 0 or
                // more show the badge view with the layout's background, for example 2. A negative
                // value hides it.
                if (idtype >= 0) {
                    viewHolder.vipIv.setVisibility(View.VISIBLE);
                
                    if (idtype == 0) {
                        viewHolder.vipIv.setBackgroundResource(R.drawable.public_icon_vip_business);
                    } else if (idtype == 1) {
                        viewHolder.vipIv.setBackgroundResource(R.drawable.public_icon_vip_personal);
                    }
                } else {
                    viewHolder.vipIv.setVisibility(View.GONE);
                }
                String tag = (String) viewHolder.iv.getTag();
                if (!TextUtils.isEmpty(tag) && tag.equals(logoUrl)) {
                    loadImage(logoUrl,viewHolder.iv);
                }
            }
        } else if (FROMSEARCH == from && mLists!= null && !mLists.isEmpty()) {
            
            final Button buttonAttention = (Button) convertView.findViewById(R.id.button_attention);

            // The tag is the item's pa_uuid, which is compared right after, so the branch is
            // chosen by subscribestatus alone.
            buttonAttention.setTag(mLists.get(position).getPa_uuid());

            buttonAttention.setClickable(false);
            String status_id = (String) buttonAttention.getTag();
            // Status 0 means not yet subscribed: the button becomes clickable and passes the
            // button, item and position to the callback.
            if (mLists.get(position).getSubscribestatus() == 0 && status_id.equals(mLists.get(position).getPa_uuid())) {
                buttonAttention.setText(R.string.subscribe);
             
                buttonAttention.setBackgroundResource(R.drawable.sdk_button_sub_selector);
                buttonAttention.setClickable(true);
                buttonAttention.setOnClickListener(new View.OnClickListener() {                  
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (mCallback!= null) {
                            mCallback.callBack(buttonAttention, mLists.get(position), position);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                // Any other status shows the subscribed text with the button disabled.
                buttonAttention.setText(R.string.subscribe_success);
               
                buttonAttention.setBackgroundResource(R.drawable.sdk_button_cancel_sub_selector);
                buttonAttention.setClickable(false);
            } 
            
            PublicList publiclist = mLists.get(position);
            if (publiclist != null) {
                viewHolder.username.setText(publiclist.getName());
                int idtype = publiclist.getIdtype();
                Log.d("cxh","getPa_uuid=="+publiclist.getPa_uuid());
                Log.d("cxh","idtype=="+idtype);
                if (idtype >= 0) {
                    viewHolder.vipIv.setVisibility(View.VISIBLE);
                
                    if (idtype == 0) {
                        viewHolder.vipIv.setBackgroundResource(R.drawable.public_icon_vip_business);
                    } else if (idtype == 1) {
                        viewHolder.vipIv.setBackgroundResource(R.drawable.public_icon_vip_personal);
                    }
                } else {
                    viewHolder.vipIv.setVisibility(View.GONE);
                }
                // In search mode the logo loads without the tag check used in the account list.
                loadImage(publiclist.getLogo(),viewHolder.iv);
            } 
            
        }
        return convertView;
    }  
    
    /**
     * Skips an empty URL or a null view and trims the URL. Any exception from the loader is caught
     * so that building the row does not fail.
     */
    private void loadImage(String photo_id,ImageView iv) {
        Log.d("cxh","url==="+photo_id);
        if (!TextUtils.isEmpty(photo_id) && iv != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (imageLoader != null) {
                try {
                    imageLoader.displayImage(photo_id.trim(), iv,options);
                } catch (Exception e) {
                }
            }
        } 
    }
    
    private class ViewHolder {
        private Button buttonAttention;
        private ImageView iv;
        private TextView username;
        private TextView userinfo;
        private ImageView vipIv;
    }
    /**
     * Receives the tapped button so the caller can change its text or state after subscribing.
     */
    public interface CallBackSearch {
        public void callBack(Button buttonAttention, PublicList mPublicPubNumber, int position); 
    }
    
    public void setData(ArrayList<PublicList> publicPubNumberList) {
        // A null list is ignored and the current data is kept; otherwise the list is replaced and
        // the view redrawn.
        if (publicPubNumberList != null) {
            this.mLists = publicPubNumberList;
            notifyDataSetChanged();
        }
    }

}
