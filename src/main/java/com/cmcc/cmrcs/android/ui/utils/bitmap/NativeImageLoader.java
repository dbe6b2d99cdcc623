/*
 * Loads thumbnails for media items off the main thread and hands them back on the main thread,
 * with two cache layers: a shared in-memory cache keyed by the caller's key, and a disk directory
 * whose file names are the MD5 of the item's path key. loadNativeImage returns a memory hit at
 * once, or queues a LoadImageRunnable. That task decodes every item through
 * decodeThumbBitmapFromFile and posts the array to the callback; whatever bitmap the callback
 * returns is stored under the key. Static helpers compute sample sizes and decode image or video
 * thumbnails with fewer pixels.
 */
package com.cmcc.cmrcs.android.ui.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.cmcc.cmrcs.android.ui.utils.BitmapUtils;
import com.cmcc.cmrcs.android.ui.utils.MD5Util;
import com.cmcc.cmrcs.android.ui.utils.ThumbnailUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.core.util.ThumbUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class NativeImageLoader {

    public static int ALBUM_IMAGE_SIZE = 50;
    private ThreadPoolExecutor mImageThreadPool = null;
    public static final int TYPE_THUMBNAIL = 1;
    public static final int TYPE_MICROTHUMBNAIL = 2;
    private static Bitmap defaultBitmap;

    public static final int AREA_START = 0;
    public static final int AREA_MIDDLE = 1;
    public static final int AREA_END = 2;

    public interface NativeImageCallBack {

        /**
         * 在这里实现异步加载完成后的动作。
         *
         * @param bitmap
         * @param paths
         * @param viewTag
         */
        public Bitmap onImageLoader(Bitmap[] bitmap, MediaItem[] paths, String viewTag);
    }

    /**
     * One core and one maximum thread with an unbounded queue, so load tasks run one at a time in
     * submission order.
     */
    public NativeImageLoader() {
        mImageThreadPool = new ThreadPoolExecutor(1, 1, 1000, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    }

    /**
     * shutdownNow interrupts the running task and discards queued ones; the loader cannot accept
     * work afterwards, and any exception is only printed.
     */
    public void shutDown(){
        try {
            mImageThreadPool.shutdownNow();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached bitmap, or null when a background load was queued, in which case the
     * result arrives only through mCallBack. key must not be null because toString is called on
     * it.
     */
    public Bitmap loadNativeImage(Point mPoint, NativeImageCallBack mCallBack,
                                  String viewtag, String key, boolean writeToFile, MediaItem... imgs0) {
        Bitmap bitmap = getBitmapFromMemCache(key.toString());
        if (bitmap == null) {
            LoadImageRunnable r = new LoadImageRunnable(imgs0, key, mPoint, viewtag, mCallBack, writeToFile);
            // remove matches by viewTag (see equals), so a still-queued request for the same view
            // is dropped and replaced by this newer one; a task already running is unaffected.
            mImageThreadPool.remove(r);
            mImageThreadPool.execute(r);
        } else {
            // On a cache hit each item's thumbPath is pointed at where its disk thumbnail would
            // live, computed the same way as in decodeThumbBitmapFromFile; the file's existence is
            // not checked here.
            for (MediaItem mediaItem : imgs0) {
                File thumbPath = new File(FileUtil.getThumbnailDir());
                if (!thumbPath.exists()) {
                    thumbPath.mkdirs();
                }
                String name = MD5Util.getMD5(ThumbnailUtils.getThumbMD5Key(mediaItem.getLocalPath()));
                File f = new File(thumbPath, name);
                mediaItem.setThumbPath(f.getAbsolutePath());
            }
        }
        return bitmap;
    }


    /**
     * 添加Bitmap到内存缓存
     *
     * @param key
     * @param bitmap
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Null keys or bitmaps are ignored rather than stored.
        if (key != null && bitmap != null) {
            BitmapUtils.getInstance().putBitmapToMemCache(key, bitmap);
        }
    }


    /**
     * 从内存缓存中获取一张图片，如果不存在就返回null。
     */
    public Bitmap getBitmapFromMemCache(String key) {
        if (key != null) {
            return BitmapUtils.getInstance().getBitmapFromMemCache(key, null);
        }
        return null;
    }

    public class LoadImageRunnable implements Runnable {

        private final Point mPoint;
        private MediaItem[] paths;
        private NativeImageCallBack mCallBack;
        private String viewTag; // 使用View的tag来防止加载错乱
        private String key;// 索引内存中的图片的key
        private boolean writeToFile;

        public LoadImageRunnable(MediaItem[] imagePath, String imageKey, Point point, String viewTag,
                                 NativeImageCallBack callBack, boolean writeToFile) {
            this.paths = imagePath;
            this.mPoint = point;
            this.mCallBack = callBack;
            this.key = imageKey;
            this.viewTag = viewTag;
            this.writeToFile = writeToFile;
        }

        @Override
        public void run() {
            List<Bitmap> bList = new ArrayList<Bitmap>();
            // Null items are skipped, so the bitmaps array can be shorter than paths and indexes
            // between the two may not line up.
            for (MediaItem imagePath : paths) {
                if (imagePath != null) {
                    // A null point passes 0 for both sizes, which gives a 1x1 placeholder when no
                    // thumbnail can be made.
                    bList.add(decodeThumbBitmapFromFile(imagePath,
                            mPoint == null ? 0 : mPoint.x, mPoint == null ? 0 : mPoint.y, writeToFile));
                }
            }
            final Bitmap[] bitmaps = new Bitmap[bList.size()];
            bList.toArray(bitmaps);
            // The callback and the cache write both run on the main looper, so callers may touch
            // views inside onImageLoader.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = mCallBack.onImageLoader(bitmaps, paths, viewTag);
                    if (bitmap != null) {
                        addBitmapToMemoryCache(key, bitmap);
                    }
                }
            });
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || getClass() != o.getClass())
                return false;
            LoadImageRunnable run = (LoadImageRunnable) o;
            return viewTag == null ? false : viewTag.equals(run.viewTag);
        }

        @Override
        public int hashCode() {
            return viewTag.hashCode();
        }

    }

    /**
     * The order is: reuse the disk thumbnail if the file exists; otherwise build one from the
     * source for image types 0 and 2 or video types 1 and 3, save it as JPEG and return it; in
     * every other case return the shared grey placeholder.
     */
    public static Bitmap decodeThumbBitmapFromFile(MediaItem mediaItem,
                                                   int viewWidth, int viewHeight, boolean writeToFile) {
        Bitmap bitmap = null;
        File thumbPath = new File(FileUtil.getThumbnailDir());
        if (!thumbPath.exists()) {
            thumbPath.mkdirs();
        }
        String name = MD5Util.getMD5(ThumbnailUtils.getThumbMD5Key(mediaItem.getLocalPath()));
        File f = new File(thumbPath, name);
        // If the cached file exists but fails to decode, the method does not regenerate it and
        // falls through to the placeholder.
        if (f.exists()) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(f.getAbsolutePath());
            if (bitmap != null) {
                return bitmap;
            }

        } else if (mediaItem.getMediaType() == 0
                || mediaItem.getMediaType() == 2) {
            bitmap = ThumbnailUtils.createImageThumbnail(mediaItem.getLocalPath(), 3, true);
            if (bitmap != null) {
                try {
                    // Write failures are swallowed: the fresh bitmap is still returned, but
                    // thumbPath is set only when saving succeeded.
                    BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                    mediaItem.setThumbPath(f.getAbsolutePath());
                } catch (Exception e) {
                }
                return bitmap;
            }
        } else if (mediaItem.getMediaType() == 1
                || mediaItem.getMediaType() == 3) {
            bitmap = android.media.ThumbnailUtils.createVideoThumbnail(mediaItem.getLocalPath(), 3);
            if (bitmap != null) {
                try {
                    BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                    mediaItem.setThumbPath(f.getAbsolutePath());
                } catch (Exception e) {
                }
                return bitmap;
            }
        }
        // The placeholder is one static bitmap shared by all callers, square at viewWidth (at
        // least one pixel) and filled grey. It is rebuilt only when the width changes, and
        // viewHeight is ignored.
        int side = Math.max(viewWidth, 1);
        if (defaultBitmap == null
                || defaultBitmap.getWidth() != side) {
            defaultBitmap = Bitmap.createBitmap(side, side,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(defaultBitmap);
            Paint mPaint = new Paint();
            mPaint.setColor(0xFF9F9F9F);
            canvas.drawPaint(mPaint);
        }
        return defaultBitmap;
    }

    // 刚开始，根据分辨率大小，判断Options的 inSampleSize缩放
    public static int computeScale(BitmapFactory.Options options,
                                   int viewWidth, int viewHeight) {
        // Returns 1 when either view size is 0. Otherwise the smaller of the two rounded ratios is
        // used, so 1000x800 into 100x100 gives width 10 and height 8, and the result is 8.
        int inSampleSize = 1;
        if (viewWidth == 0 || viewHeight == 0) {
            return inSampleSize;
        }
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        // 假如Bitmap的宽度或高度大于我们设定图片的View的宽高，则计算缩放比例
        if (bitmapWidth > viewWidth || bitmapHeight > viewHeight) {
            int widthScale = Math.round((float) bitmapWidth / viewWidth);
            int heightScale = Math.round((float) bitmapHeight / viewHeight);

            if (widthScale < heightScale) {
                inSampleSize = widthScale;
            } else {
                inSampleSize = heightScale;
            }

            // Rounding can give 0 for the side that is much smaller than the view: 300x40 into
            // 100x100 gives width 3 and height round(0.4)=0, so the minimum 0 is raised to 1.
            if (inSampleSize < 1) {
                inSampleSize = 1;
            }
        }
        return inSampleSize;
    }

    /**
     * Any failure, including a missing file, gives null; try-with-resources closes the stream only
     * after the descriptor has been fully decoded.
     */
    public static Bitmap decodeThumbnail(String filePath, BitmapFactory.Options options,
                                         int targetSize, int type) {
        try (FileInputStream fis = new FileInputStream(filePath)) {
            FileDescriptor fd = fis.getFD();
            return decodeThumbnail(fd, options, targetSize, type);
        } catch (Exception e) {
        }
        return null;
    }

    private static Bitmap decodeThumbnail(FileDescriptor fd, BitmapFactory.Options options,
                                          int targetSize, int type) {
        Bitmap bitmap = null;
        // First pass reads only the image size into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fd, null, options);
        int w = options.outWidth;
        int h = options.outHeight;
        float scale;

        // Micro thumbnails scale by the shorter side so that side reaches targetSize. If the
        // sampled result would still exceed 640000 pixels, the sample size is recomputed from the
        // square root of that area ratio, e.g. 4000x3000 gives sqrt(640000/12000000) ≈ 0.23.
        if (type == NativeImageLoader.TYPE_MICROTHUMBNAIL) {
            scale = (float) targetSize / Math.min(w, h);
            options.inSampleSize = ThumbUtils.computeSampleSizeLarger(scale);
            if (w / options.inSampleSize * (h / options.inSampleSize) > 640000) {
                options.inSampleSize = ThumbUtils
                        .computeSampleSize((float) Math.sqrt((float) 640000 / (w * h)));
            }
        } else {
            // Other types scale by the longer side, so the whole image fits within targetSize.
            scale = (float) targetSize / (Math.max(w, h));
            options.inSampleSize = ThumbUtils.computeSampleSizeLarger(scale);
        }

        options.inJustDecodeBounds = false;
        bitmap = NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fd, null, options);
        if (bitmap != null) {
            // The scale is recomputed from the decoded size, and an exact resize happens only when
            // the bitmap is still at least twice the target. With target 200, a side of 500 gives
            // 0.4 and is resized, while 300 gives 0.67 and is kept as decoded.
            scale = (float) targetSize
                    / (type == NativeImageLoader.TYPE_MICROTHUMBNAIL ?
                    Math.min(bitmap.getWidth(), bitmap.getHeight()) : Math.max(bitmap.getWidth(), bitmap.getHeight()));

            if (scale <= 0.5) {
                bitmap = ThumbUtils.resizeBitmapByScale(bitmap, scale, true);
            }
        }
        return bitmap;
    }

    /**
     * Uses MediaMetadataRetriever through reflection. SDK 9 and below capture a frame directly;
     * newer versions prefer the embedded picture and fall back to a frame from getFrameAtTime. Any
     * exception returns null, and the finally block releases the retriever whenever it was
     * created, including on that early return.
     */
    public static Bitmap createVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        Class<?> clazz = null;
        Object instance = null;
        try {
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();

            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, filePath);

            if (Build.VERSION.SDK_INT <= 9) {
                bitmap = (Bitmap) clazz.getMethod("captureFrame").invoke(instance);
            } else {
                byte[] data = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance);
                if (data != null) {
                    bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
                }
                if (bitmap == null) {
                    bitmap = (Bitmap) clazz.getMethod("getFrameAtTime").invoke(instance);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (instance != null) {
                    clazz.getMethod("release").invoke(instance);
                }
            } catch (Exception ignored) {
            }
        }
        return bitmap;
    }

}
