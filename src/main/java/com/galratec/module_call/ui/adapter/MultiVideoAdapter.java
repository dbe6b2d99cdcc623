/*
 * Feeds a RecyclerView with square tiles for a multi-party video call, one tile per entry of a
 * shared LinkedList of MultiVideoItemEntry. Tile size lives in a static width that the constructor
 * sets from the member count, and a full bind can recompute it when changeSpanCount is set. Each
 * full bind switches on the entry's call state. It moves the entry's own video surface into and
 * out of the tile's CardView, and clears the entry's stream fields when the tile leaves the
 * connected layout. Partial binds with payloads only refresh the speaking badge, and clicks go to
 * optional listeners registered through the setters.
 */
package com.galratec.module_call.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.galratec.module_call.R;
import com.galratec.module_call.model.MultiVideoItemEntry;
import com.galratec.module_call.ui.view.VideoItemImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;

import java.util.LinkedList;
import java.util.List;

/**
 * 多路视频通话成员窗口的适配器
 */
public class MultiVideoAdapter extends RecyclerView.Adapter<MultiVideoAdapter.MyViewHolder> {

    private static final String TAG = "MultiVideoAdapter";
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    /**
     * The caller's list is kept by reference, not copied, and binding writes state, surface and
     * stream fields back into its entries, so both sides see the same objects.
     */
    private LinkedList<MultiVideoItemEntry> mDatas;
    private String mLocalNum;
    private ICameraListener listener;
    private IonItemClickListener mItemListener;
    private ISwitchCameraListener mSwitchListener;
    private IDisConStateClickListener mDisConClickListener;//通话异常断开
    /**
     * Static, so every adapter instance and every MyViewHolder constructor share it; the latest
     * constructor or changeSpanCount bind decides the size of tiles created afterwards.
     */
    private static int mWidth;//item宽度
    private RotateAnimation mLoadingAnim = null;


    /**
     * Glide and screen metrics use the application context, while inflation uses the passed
     * context; data must be non-null because size() is called on it here.
     */
    public MultiVideoAdapter(Context context, LinkedList<MultiVideoItemEntry> data, String localNum) {
        mDatas = data;
        mContext = context.getApplicationContext();
        mLocalNum = localNum;
        mLayoutInflater = LayoutInflater.from(context);

        mLoadingAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mLoadingAnim.setDuration(500);
        mLoadingAnim.setRepeatCount(-1);
        mLoadingAnim.setFillAfter(true);
        // More than four entries gives a third of the screen width minus a 56 margin, otherwise
        // half minus 48; e.g. a 1080-pixel screen with dip2px returning 168 gives (1080 - 168) / 3
        // = 304 pixels per square tile.
        if (mDatas.size() > 4) {
            mWidth = (int) ((AndroidUtil.getScreenWidth(mContext) - AndroidUtil.dip2px(mContext, 56)) / 3.0f);
        } else {
            mWidth = (int) ((AndroidUtil.getScreenWidth(mContext) - AndroidUtil.dip2px(mContext, 48)) / 2.0f);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the layout root must be
        // a RelativeLayout or the cast fails.
        return new MyViewHolder((RelativeLayout) mLayoutInflater.inflate(R.layout.item_multi_video_call, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        //使数据绑定
        MultiVideoItemEntry item = mDatas.get(position);


        // While the flag is set, every full bind resizes its tile, so holders created at the old
        // width are brought to the three-column size as they rebind.
        if (changeSpanCount) {
            //切换为三列布局，重新计算item宽度

            mWidth = (int) (AndroidUtil.getScreenWidth(mContext) - AndroidUtil.dip2px(mContext, 56)) / 3;
            holder.parentView.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));


            LogF.i(TAG, "rcsConfVideoPtptUpdt--changeSpanCount--" + position);

        }

        // Kept on the holder so the shadow click listener below reports the position through the
        // holder rather than a captured local.
        holder.position = position;

        LogF.d(TAG, "rcsConfVideoPtptUpdt--onBindViewHolder--position" + position);


        // Each case sets only some views; any view a case leaves alone keeps what an earlier bind
        // of this recycled holder gave it.
        switch (item.getmCallState()) {
            // Only rewrites the entry's state to 4; no views change in this pass, so the connected
            // layout shows on a later bind.
            case -1:
                item.mCallState = 4;
                break;
            case 0:
                //呼叫中
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.ivUserPhoto.setVisibility(View.VISIBLE);
                holder.tvHint.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(R.drawable.cc_call_groupvideo_waiting)
                        .into(holder.loadingView);
                GlidePhotoLoader.getInstance(mContext).loadBigPhoto(mContext, holder.ivUserPhoto, item.mNumber, null);
                LogF.i(TAG, "rcsConfVideoPtptUpdt--onBindViewHolder呼叫中" + item.toString());
                break;
            case 4:
                //已连接
                holder.loadingView.clearAnimation();
                holder.loadingView.setVisibility(View.GONE);
                holder.shadowView.setVisibility(View.GONE);
                holder.ivUserPhoto.setVisibility(View.GONE);
                holder.tvHint.setVisibility(View.GONE);
                // Only the tile at the last position shows the switch-camera badge.
                if (position == mDatas.size() - 1) {
                    holder.switchCamera.setVisibility(View.VISIBLE);
                } else {
                    holder.switchCamera.setVisibility(View.GONE);
                }
                // The surface belongs to the entry, not the holder, so it outlives holder
                // recycling and is created only when the entry has none.
                if (item.mRemoteView == null) {
                    item.mRemoteView = item.createSurfaceView(mContext);
                } else {
                    item.mRemoteView.setVisibility(View.VISIBLE);
                }
                // Skipped when the surface is already in this card, so a rebind of the same tile
                // does not remove and re-add it.
                if (item.mRemoteView.getParent() != holder.cardView) {
                    if (holder.surfaceView != null && holder.surfaceView.getParent() == holder.cardView) {
                        // A recycled holder may still host another entry's surface; removing it
                        // keeps one video per card.
                        detachSurface(holder.surfaceView);
                    }
                    // A View can have only one parent, and addView throws if it already has one,
                    // so the surface is first pulled out of any other card.
                    detachSurface(item.mRemoteView);
                    // Index 0 places the video beneath the card's other children, which draw over
                    // it.
                    holder.cardView.addView(item.mRemoteView, 0);
                }
                // Remembered so a later bind of this holder can find and remove this surface if
                // another entry takes the tile.
                holder.surfaceView = item.mRemoteView;

                // Called on every bind in this state, including rebinds of a tile that is already
                // connected.
                item.startVideo();
                LogF.d(TAG, "rcsConfVideoPtptUpdt--onBindViewHolder已连接" + item.toString());
                break;

            case 5:
                //关闭摄像头
                holder.ivUserPhoto.setVisibility(View.VISIBLE);
                GlidePhotoLoader.getInstance(mContext).loadBigPhoto(mContext, holder.ivUserPhoto, item.mNumber, null);
                // An entry has a surface only after a connected bind, hence the null check.
                if (item.mRemoteView != null) {
                    item.mRemoteView.setVisibility(View.GONE);
                }
                item.isPauseVideo = true;
                LogF.i(TAG, "rcsConfVideoPtptUpdt--onBindViewHolder关闭摄像头" + item.toString());

                break;

            case 6:
                //打开摄像头
                holder.ivUserPhoto.setVisibility(View.GONE);
                if (item.mRemoteView != null) {
                    item.mRemoteView.setVisibility(View.VISIBLE);
                }
                item.isPauseVideo = false;
                LogF.i(TAG, "rcsConfVideoPtptUpdt--onBindViewHolder打开摄像头" + item.toString());
                break;

            case 7:
            case 10:
                //通话终止
                holder.loadingView.clearAnimation();
                holder.loadingView.setVisibility(View.GONE);
                holder.tvHint.setVisibility(View.VISIBLE);
                // States 7 and 10 share the ended layout and differ only in the hint text.
                if (item.getmCallState() == 7) {
                    holder.tvHint.setText(R.string.multiparty_disconnected);
                } else if (item.getmCallState() == 10) {
                    holder.tvHint.setText(R.string.multi_video_refuse_call);
                }

                holder.shadowView.setVisibility(View.VISIBLE);
                holder.ivUserPhoto.setVisibility(View.VISIBLE);
                if (item.mRemoteView != null) {
                    item.mRemoteView.setVisibility(View.GONE);
                }
                // Dropping mRemoteView makes the next connected bind build a fresh surface through
                // createSurfaceView; the stream id goes to -100 and both stream names to empty.
                detachSurface(item.mRemoteView);
                item.mOldStreamName = "";
                item.mStrimName = "";
                item.mRemoteView = null;
                item.mStrimId = -100;
                item.isStartVideo = false;

                GlidePhotoLoader.getInstance(mContext).loadBigPhoto(mContext, holder.ivUserPhoto, item.mNumber, null);
                LogF.i(TAG, "rcsConfVideoPtptUpdt--onBindViewHolder通话终止" + item.toString());
                break;

            case 8:
                //非RCS通话
                holder.loadingView.clearAnimation();
                holder.loadingView.setVisibility(View.GONE);
                holder.tvHint.setVisibility(View.VISIBLE);
                holder.tvHint.setText(R.string.not_rcs_conn);
                holder.shadowView.setVisibility(View.VISIBLE);
                holder.ivUserPhoto.setVisibility(View.VISIBLE);
                if (item.mRemoteView != null) {
                    item.mRemoteView.setVisibility(View.GONE);
                }
                detachSurface(item.mRemoteView);
                item.mOldStreamName = "";
                item.mStrimName = "";
                item.mRemoteView = null;
                item.mStrimId = -100;
                item.isStartVideo = false;

                GlidePhotoLoader.getInstance(mContext).loadBigPhoto(mContext, holder.ivUserPhoto, item.mNumber, null);
                LogF.i(TAG, "rcsConfVideoPtptUpdt--onBindViewHolder通话NOT_RCS" + item.toString());
                break;

            // Shows the photo with no hint or shadow, keeps the last-position badge rule of state
            // 4, and drops the surface and stream fields as the ended states do.
            case 9:
                holder.loadingView.clearAnimation();
                holder.loadingView.setVisibility(View.GONE);
                holder.shadowView.setVisibility(View.GONE);
                holder.tvHint.setVisibility(View.GONE);
                holder.ivUserPhoto.setVisibility(View.VISIBLE);
                if (position == mDatas.size() - 1) {
                    holder.switchCamera.setVisibility(View.VISIBLE);
                } else {
                    holder.switchCamera.setVisibility(View.GONE);
                }

                detachSurface(item.mRemoteView);
                item.mOldStreamName = "";
                item.mStrimName = "";
                item.mRemoteView = null;
                item.mStrimId = -100;
                item.isStartVideo = false;
                GlidePhotoLoader.getInstance(mContext).loadBigPhoto(mContext, holder.ivUserPhoto, item.mNumber, null);

                break;


            default:
                break;

        }


        //设置item点击事件
        holder.parentView.setOnClickListener(new MyItemOclickListener(position, item.mCallState, position == mDatas.size() - 1));

        // 点击蒙层的事件（挂断图标）
        holder.shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The entry's state is read when the click happens, so the shadow acts only while
                // the entry is in 7, 8 or 10, even if the state changed after binding.
                if (mDisConClickListener != null && (item.mCallState == 7 || item.mCallState == 8 || item.mCallState == 10)) {
                    //未连接的时候点击触发
                    mDisConClickListener.onDisConStateClick(holder.position, item.mNumber);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; any payload triggers only the speaking-badge
        // update below.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else{
            //只更新正在说话的标识
            MultiVideoItemEntry item = mDatas.get(position);
            if (item.isSpeaking) {
                holder.switchCamera.setImageResource(R.drawable.cc_call_groupvideo_speaking);
                holder.switchCamera.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                holder.switchCamera.setVisibility(View.INVISIBLE);
            }
        }

    }


    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Removes the view from whatever ViewGroup holds it; a null view or one with no ViewGroup
     * parent is left alone.
     */
    private static void detachSurface(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Null is ignored, so a registered listener cannot be cleared through this setter.
     */
    public void setLister(ICameraListener ls) {
        if (ls != null) {
            listener = ls;
        }
    }

    public void setItemClickLister(IonItemClickListener ls) {
        if (ls != null) {
            mItemListener = ls;
        }
    }

    public void setSwitchLister(ISwitchCameraListener ls) {
        if (ls != null) {
            mSwitchListener = ls;
        }
    }

    public void setDisConClickLister(IDisConStateClickListener ls) {
        if (ls != null) {
            mDisConClickListener = ls;
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    /**
     * Holds the tile's views plus the surface currently placed in its card, which binding compares
     * against to move surfaces between recycled tiles.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        int position;
        public RelativeLayout parentView;
        //阴影，用做点击
        ImageView shadowView;
        VideoItemImageView ivUserPhoto;
        ImageView loadingView;
        TextView tvHint;

        public ImageView switchCamera;//切换摄像头角标
        public CardView cardView;//视频窗口
        View surfaceView;


        public MyViewHolder(RelativeLayout itemView) {
            super(itemView);
            parentView = itemView;
            // Uses the static width at creation time, making each new tile square; existing tiles
            // change size only through a changeSpanCount bind.
            parentView.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));
            loadingView = (ImageView) itemView.findViewById(R.id.iv_connecting_loading);

            ivUserPhoto = (VideoItemImageView) itemView.findViewById(R.id.iv_user_photo);
            cardView = (CardView) itemView.findViewById(R.id.card);
            shadowView = (ImageView) itemView.findViewById(R.id.iv_shadow);
            tvHint = (TextView) itemView.findViewById(R.id.item_tv_disconnect_hint);

            switchCamera = (ImageView) itemView.findViewById(R.id.iv_item_small_switch_camera);
            switchCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The listener is read at click time, so it may be registered after holders
                    // exist.
                    if (mSwitchListener != null) {
                        mSwitchListener.onSwitchCamera();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @NBSInstrumented
    class MyItemOclickListener implements View.OnClickListener {
        int position;
        int state;
        boolean isSelf;

        public MyItemOclickListener(int position, int state, boolean isSelf) {
            this.position = position;
            this.state = state;
            this.isSelf = isSelf;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Clicks pass through only for states 4, 9, 5 and 6; calling, ended and non-RCS tiles
            // ignore them.
            if (mItemListener != null && (state == 4
                    || state == 9
                    || state == 5
                    || state == 6)) {
                mItemListener.onItemClick(position, isSelf);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }


    public interface IonItemClickListener {

        void onItemClick(int position, boolean isSelf);

    }

    /**
     * 打开摄像头
     */
    public interface ICameraListener {
        void onOpenCamera();

    }

    /**
     * 切换摄像头点击响应
     */
    public interface ISwitchCameraListener {
        void onSwitchCamera();

    }


    /**
     * Receives the holder's position and the entry's mNumber when the hangup shadow is tapped.
     */
    public interface IDisConStateClickListener {
        void onDisConStateClick(int position, String num);
    }

    /**
     * The adapter never resets this flag, so once set, every later full bind recomputes the width
     * and replaces the tile's layout params.
     */
    public boolean changeSpanCount = false;//重新计算窗口大小标志位
    public int memberSize = 0;

}
