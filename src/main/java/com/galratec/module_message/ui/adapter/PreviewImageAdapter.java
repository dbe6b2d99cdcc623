/*
 * Shows the images of a MediaSet as swipeable pages, one zoomable HDImageView per media item. For
 * each item it picks the full file, a pre-scaled middle image, a thumbnail or a failure drawable.
 * Pages removed by destroyItem are released and pooled in mViewCache so that instantiateItem can
 * reuse them. mViewList holds the pages currently attached. Each page is tagged with its position,
 * so release(pos) can free every attached page except the visible one.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.cmcc.cmrcs.android.ui.model.MediaSet;
import com.galratec.module_message.R;
import com.galratec.module_message.image.HDImageView;
import com.galratec.module_message.ui.presenter.PreviewImagePresenter;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

@NBSInstrumented
public class PreviewImageAdapter extends PagerAdapter {
    private static final String TAG = "PreviewImageAdapter";
    /**
     * Held weakly so the adapter does not keep the context alive, though the inflater built from
     * it in the constructor is kept strongly.
     */
    private final WeakReference<Context> mContextWeakReference;
    private MediaSet mMediaSet;
    private LayoutInflater mInflater;
    /**
     * Detached pages waiting for reuse; filled only by destroyItem and drained by instantiateItem.
     */
    private LinkedList<HDImageView> mViewCache = new LinkedList<>();
    /**
     * Pages currently attached to the pager, each tagged with its position; release(pos) walks
     * this list.
     */
    private LinkedList<HDImageView> mViewList = new LinkedList<>();
    private PreviewImagePresenter mPresenter;
    private HDImageView.OnClickListener mClickListener = null;

    public PreviewImageAdapter(Context c, MediaSet set, PreviewImagePresenter presenter) {
        mContextWeakReference = new WeakReference<>(c);
        mMediaSet = set;
        mInflater = LayoutInflater.from(mContextWeakReference.get());
        mPresenter = presenter;
    }

    public void setClickListener(HDImageView.OnClickListener l) {
        mClickListener = l;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The pager position indexes the media list directly, so it must stay below
        // getMediaItemCounts().
        MediaItem item = mMediaSet.getMediaList().get(position);

        // A pooled page is reused if there is one; otherwise a new one is inflated without
        // attaching it, because container.addView attaches it below.
        HDImageView imageView = (HDImageView) ((mViewCache.size() > 0) ? mViewCache.removeFirst()
                : mInflater.inflate(R.layout.item_preview_image_view_pager, container, false));
        mViewList.add(imageView);
        // The tag lets release(pos) tell this page apart from the others.
        imageView.setVampireTag(position);
        imageView.setOnClickListener(mClickListener);

        String thumbPath = item.getThumbPath();
        boolean isThumbExist = false;
        // A thumbnail counts only when its path is non-empty and the file is on disk.
        if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
            isThumbExist = true;
        }
        String imagePath = item.getLocalPath();
        File file = new File(imagePath);
        long fileSize = item.getFileLength();
        long downSize = item.getDownSize();
        // The file counts as complete only when the expected length, the on-disk length and the
        // downloaded length all match and are non-zero. For example, 5000/5000/5000 is complete,
        // while 5000/5000/3000 is treated as still downloading.
        boolean isFullFile = (file.exists() && fileSize != 0 && fileSize == file.length() && downSize == fileSize);
        // For message type 18, any existing file is treated as complete, whatever the length
        // checks found.
        if (item.getMessageType() == 18 && file.exists()) {
            isFullFile = true;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode reads the width and height without allocating pixels; a
        // non-positive size means the file cannot be decoded.
        opts.inJustDecodeBounds = true;
        if (isFullFile) {
            NBSBitmapFactoryInstrumentation.decodeFile(imagePath, opts);
            if (opts.outWidth > 0 && opts.outHeight > 0) {
                if (file.length() > 20 * 1024 * 1024L) { // 判断图片大于20M，则加载中间图
                    // 20 * 1024 * 1024 is 20,971,520 bytes. The middle-image path is derived from
                    // the original path, and the original is used if no middle file exists yet.
                    String destPath = PreviewImagePresenter.getPreviewImagePath(file.getPath());
                    File midFile = new File(destPath);
                    if (midFile != null && midFile.exists()) {
                        imageView.setImagePathX(destPath, thumbPath);
                    } else {
                        imageView.setImagePathX(imagePath, thumbPath);
                    }
                } else {
                    imageView.setImagePathX(imagePath, thumbPath);
                }
            } else {
                imageView.setImageResourceX(R.drawable.preview_image_fail);
            }
        } else {
            // Used only when the file is incomplete: a failed status wins over any thumbnail, and
            // the thumbnail is shown alone with no second path.
            if (item.getStatus() == 255) { //下载失败
                imageView.setImageResourceX(R.drawable.preview_image_fail);
            } else if (isThumbExist) { //未下载完成，但是有缩略图作为占位图，则显示缩略图
                imageView.setImagePathX(thumbPath, null);
            } else { //否则显示失败占位图
                imageView.setImageResourceX(R.drawable.preview_image_fail);
            }
        }

        container.addView(imageView);

        return imageView;
    }

    @Override
    public int getCount() {
        return mMediaSet.getMediaItemCounts();
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so
     * changes to the MediaSet always show.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * A tag of -1 keeps this page from matching any position in release(pos) while it waits in the
     * pool. It is released before pooling so no image stays loaded.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        HDImageView imageView = (HDImageView) object;
        container.removeView(imageView);
        imageView.setVampireTag(-1);
        imageView.release();
        mViewCache.add(imageView);
        mViewList.remove(imageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Frees the images of every attached page except the one at pos. For example, with pages 2, 3
     * and 4 attached, release(3) frees 2 and 4, but they stay attached.
     */
    public void release(int pos) {
        for (HDImageView v : mViewList) {
            int tag = v.getVampireTag();
            if (tag != pos) {
                v.release();
            }
        }

    }
}
