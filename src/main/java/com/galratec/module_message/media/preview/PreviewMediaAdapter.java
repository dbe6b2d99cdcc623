/*
 * ViewPager calls instantiateItem and destroyItem, which create or remove a holder and record it
 * in mHolders by position. That map is how player events and rebinds find the page at a position.
 * mCurrentPosition remembers the page on screen, so onPageChanged can release it when another page
 * takes its place. setPresenter must be called before pages are built, because holders copy the
 * presenter in their constructors.
 */
package com.galratec.module_message.media.preview;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.PreviewMediaActivity;
import com.ixvono.business.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the media preview: one per image or video message of the conversation. Video
 * pages (view type 1) share the presenter's player; the adapter passes the player's events to the
 * page on screen.
 */
public class PreviewMediaAdapter extends PagerAdapter {

    public static final int VIEW_TYPE_IMAGE = 0;
    public static final int VIEW_TYPE_VIDEO = 1;

    private final PreviewMediaActivity mActivity;
    /**
     * Passed to each holder as it is built, so a holder built before setPresenter keeps a null
     * presenter.
     */
    private PreviewMediaPresenter mPresenter;
    private final List<Message> mData = new ArrayList<>();
    /**
     * Holds only the pages the ViewPager currently has, keyed by position.
     */
    private final SparseArray<MediaViewHolder> mHolders = new SparseArray<>();
    /**
     * -1 until the first onPageChanged. mHolders.get(-1) is null, so nothing is released on the
     * first page change.
     */
    private int mCurrentPosition = -1;

    public PreviewMediaAdapter(PreviewMediaActivity activity) {
        mActivity = activity;
    }

    public void setPresenter(PreviewMediaPresenter presenter) {
        mPresenter = presenter;
    }

    public void setData(List<Message> list) {
        mData.clear();
        // A null list empties the pager.
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public Message getItem(int position) {
        // Out-of-range positions give null, which getItemViewType treats as an image page.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Video messages (types 49, 50, 54) are view type 1, everything else an image page. */
    public int getItemViewType(int position) {
        Message msg = getItem(position);
        if (msg == null) {
            return VIEW_TYPE_IMAGE;
        }
        int type = msg.getType();
        // A message of type 50 gets a VideoViewHolder; any type outside these three gets an
        // ImageViewHolder.
        return type == 49 || type == 50 || type == 54 ? VIEW_TYPE_VIDEO : VIEW_TYPE_IMAGE;
    }

    public MediaViewHolder getHolder(int position) {
        return mHolders.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object is the holder returned by instantiateItem, so its root view identifies the
        // page.
        return view == ((MediaViewHolder) object).itemView;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        MediaViewHolder holder;
        if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            holder = new VideoViewHolder(mActivity, mPresenter, inflater.inflate(R.layout.item_preview_video, container, false));
        } else {
            holder = new ImageViewHolder(mActivity, mPresenter, inflater.inflate(R.layout.item_preview_image, container, false));
        }
        holder.bindView(mData.get(position), position);
        container.addView(holder.itemView);
        mHolders.put(position, holder);
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        MediaViewHolder holder = (MediaViewHolder) object;
        holder.release();
        container.removeView(holder.itemView);
        // The map entry is dropped only if it still points to this holder, so a newer holder
        // recorded at the same position stays.
        if (mHolders.get(position) == holder) {
            mHolders.remove(position);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // pages are rebuilt when the list changes
        return POSITION_NONE;
    }

    /**
     * The page at position is now on screen: the one before it is released, this one set up (and
     * played if asked).
     */
    public void onPageChanged(int position, boolean play) {
        MediaViewHolder old = mHolders.get(mCurrentPosition);
        // Moving to the same page again skips release and only runs init, plus startPlay if asked.
        if (old != null && mCurrentPosition != position) {
            old.release();
        }
        mCurrentPosition = position;
        MediaViewHolder holder = mHolders.get(position);
        // A page the ViewPager has not built yet is skipped, so nothing is set up or played for it
        // here.
        if (holder != null) {
            holder.init();
            if (play) {
                holder.startPlay();
            }
        }
    }

    public void playVideo(int position) {
        MediaViewHolder holder = mHolders.get(position);
        if (holder != null) {
            holder.startPlay();
        }
    }

    public void onRenderStart(int position) {
        MediaViewHolder holder = mHolders.get(position);
        // Player events name a position. If the page there is an image page or has been destroyed,
        // the event is ignored.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).onRenderStart();
        }
    }

    public void onVideoSizeChanged(int videoWidth, int videoHeight, int position) {
        MediaViewHolder holder = mHolders.get(position);
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).onVideoSizeChanged(videoWidth, videoHeight);
        }
    }

    public void onMediaPlayerComplete() {
        // Completion carries no position, so every live video page hears it, not just the one on
        // screen.
        for (int i = 0; i < mHolders.size(); i++) {
            MediaViewHolder holder = mHolders.valueAt(i);
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).onMediaPlayerComplete();
            }
        }
    }

    /** Rebinds every page on screen to its message's current state. */
    public void updateAllView() {
        for (int i = 0; i < mHolders.size(); i++) {
            MediaViewHolder holder = mHolders.valueAt(i);
            int position = mHolders.keyAt(i);
            // After the list has shrunk, pages whose position is past its end are left unchanged.
            if (position < mData.size()) {
                holder.bindView(mData.get(position), position);
            }
        }
    }

    /** Brings the video pages' overlays (play, failed, overdue) up to date. */
    public void updateVideoSupernatant() {
        for (int i = 0; i < mHolders.size(); i++) {
            MediaViewHolder holder = mHolders.valueAt(i);
            // Image pages have no overlays and are skipped.
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).updateSupernatant();
            }
        }
    }
}
