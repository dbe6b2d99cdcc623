/*
 * Animates a picture opening from, or shrinking back to, a caller-given rectangle. It draws a
 * decoded thumbnail that moves between that start rectangle and the rectangle the full image fills
 * when fitted to this view, while a black backdrop and the bitmap's alpha fade with it. setData
 * supplies the rectangle and paths. startZoomIn or startZoomOut then decodes the thumbnail, reads
 * the full image's size (width and height swapped for rotating EXIF orientations), and has
 * resetRect compute the end rectangle. onDraw interpolates by elapsed wall-clock time over 300 ms,
 * requests the next frame itself, and reports completion through ZoomCallback.
 */
package com.galratec.module_message.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.ImageHeaderParser;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ScaleView extends AppCompatImageView {
    private static final String TAG = "ScaleView";
    /**
     * Only this path is decoded and drawn; mImagePath is read just for its type and pixel size.
     */
    private String mThumbPath;//小图
    private RectF mStartRect = new RectF();
    private String mImagePath;//大图
    /**
     * Full-image size after EXIF rotation, falling back to the thumbnail size when the bounds
     * cannot be read.
     */
    private int mImageWidth;
    private int mImageHeight;
    private ImageHeaderParser.ImageType mBitmapType = ImageHeaderParser.ImageType.UNKNOWN;
    private Bitmap mThumbBitmap;
    private int mThumbWidth;
    private int mThumbHeight;
    /**
     * Target rectangle in view coordinates, rebuilt by resetRect on every layout and every start
     * call.
     */
    private RectF mEndRect = new RectF();
    /**
     * Starts at STATUS_ZOOM_IN (1).
     */
    private int mStatus = 1;
    //无动画 静止显示
    private static final int STATUS_ZOOM_NONE = 0;
    //动画 放大 显示原图
    private static final int STATUS_ZOOM_IN = 1;
    //动画 缩小 显示缩略图
    private static final int STATUS_ZOOM_OUT = 2;
    private long mStartTime = 0;
    /**
     * Animation length in milliseconds.
     */
    private static final int TIME = 300;
    private ZoomCallback mCallback;

    public ScaleView(Context context) {
        super(context);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores values; they take effect at the next startZoomIn or startZoomOut. src is used
     * directly as drawing coordinates of this view.
     */
    public void setData(Rect src, String path, String thumb) {
        mStartRect = new RectF(src);
        mImagePath = path;
        mThumbPath = thumb;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a start call has decoded a thumbnail.
        if (mThumbBitmap != null) {
            int saveCount = canvas.getSaveCount();
            canvas.save();

            if (mStatus == STATUS_ZOOM_NONE) {
                drawColor(canvas, 1f);
                canvas.drawBitmap(mThumbBitmap, getZoomInMatrix(1), null);
            } else if (mStatus == STATUS_ZOOM_IN) {
                long time = System.currentTimeMillis();
                // Linear progress from the start time, e.g. 150 ms elapsed gives 0.5.
                float scale = (time - mStartTime) * 1.0f / TIME;
                // Past 300 ms the final frame is drawn, the state drops to STATUS_ZOOM_NONE and
                // the callback fires once.
                if (scale > 1) {
                    drawColor(canvas, 1f);
                    mStatus = STATUS_ZOOM_NONE;
                    canvas.drawBitmap(mThumbBitmap, getZoomInMatrix(1), null);
                    if (mCallback != null) {
                        mCallback.onZoomInFinish();
                    }
                } else {
                    // The accelerate-decelerate curve eases progress, e.g. 0.25 becomes about
                    // 0.146 and 0.5 stays 0.5.
                    float scaleReal = mInterpolator.getInterpolation(scale);
                    drawColor(canvas, scaleReal);
                    Paint p = new Paint();
                    p.setAlpha((int) (scaleReal * 255));
                    canvas.drawBitmap(mThumbBitmap, getZoomInMatrix(scaleReal), p);
                    // Each frame schedules the next; the animation advances only through these
                    // redraws.
                    postInvalidate();
                }
            } else if (mStatus == STATUS_ZOOM_OUT) {
                long time = System.currentTimeMillis();
                float scale = (time - mStartTime) * 1.0f / TIME;
                if (scale > 1) {
                    // A zero-alpha backdrop and bitmap leave the final zoom-out frame empty.
                    drawColor(canvas, 0f);
                    mStatus = STATUS_ZOOM_NONE;
                    Paint p = new Paint();
                    p.setAlpha(0);
                    canvas.drawBitmap(mThumbBitmap, getZoomOutMatrix(1), p);
                    if (mCallback != null) {
                        mCallback.onZoomOutFinish();
                    }
                } else {
                    float scaleReal = mInterpolator.getInterpolation(scale);
                    drawColor(canvas, 1 - scaleReal);
                    Paint p = new Paint();
                    // Opacity falls as progress rises, e.g. 0.5 gives alpha 128.
                    p.setAlpha((int) (255 - (scaleReal * 255)));
                    canvas.drawBitmap(mThumbBitmap, getZoomOutMatrix(scaleReal), p);
                    postInvalidate();
                }
            }

            canvas.restoreToCount(saveCount);
            Log.i(TAG, "onDraw: " + canvas.getWidth() + "x" + canvas.getHeight());
        }
    }

    /**
     * Puts scale into the alpha byte with zero RGB, giving black at that opacity, e.g. 0.5 gives
     * 127 << 24.
     */
    private void drawColor(Canvas canvas, float scale) {
        int color = (int) (scale * 255) << 24;
        canvas.drawColor(color);
    }

    private void testDraw(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(Color.RED);//颜色
        //设置矩形区域，即为椭圆四个点的信息
        RectF mRecF = new RectF(20, 20, 200, 200);
        //绘制扇形
        canvas.drawArc(mRecF, -45, 135, true, mPaint);
    }

    /**
     * @return 是否可以绘制
     */
    private boolean initData() {
        // The type decides in resetRect whether the image may be enlarged.
        mBitmapType = HDImageManager.getImageType(mImagePath);
        mThumbBitmap = NBSBitmapFactoryInstrumentation.decodeFile(mThumbPath);
        // A thumbnail that fails to decode or has no pixels ends the start at once, and the
        // callback for the pending direction still fires.
        if (mThumbBitmap != null && mThumbBitmap.getWidth() > 0
                && mThumbBitmap.getHeight() > 0) {
            mThumbWidth = mThumbBitmap.getWidth();
            mThumbHeight = mThumbBitmap.getHeight();

            if (!TextUtils.isEmpty(mImagePath)) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the size into options; no pixels are allocated.
                options.inJustDecodeBounds = true;
                NBSBitmapFactoryInstrumentation.decodeFile(mImagePath, options);
                int ori = HDImageManager.getOrientationByExif(mImagePath);
                // These orientations turn the image by 90 degrees, so a stored 4000x3000 image
                // displays as 3000x4000.
                if ((ori == ExifInterface.ORIENTATION_ROTATE_90
                        || ori == ExifInterface.ORIENTATION_ROTATE_270
                        || ori == ExifInterface.ORIENTATION_TRANSPOSE
                        || ori == ExifInterface.ORIENTATION_TRANSVERSE)) {
                    mImageWidth = options.outHeight;
                    mImageHeight = options.outWidth;
                } else {
                    mImageWidth = options.outWidth;
                    mImageHeight = options.outHeight;
                }
                if (mImageWidth <= 0 || mImageHeight <= 0) {
                    mImageWidth = mThumbWidth;
                    mImageHeight = mThumbHeight;
                }
            } else {
                mImageWidth = mThumbWidth;
                mImageHeight = mThumbHeight;
            }
            // resetRect needs the sizes and type set just above.
            resetRect();
            return true;
        } else {
            if (mStatus == STATUS_ZOOM_IN) {
                if (mCallback != null) {
                    mCallback.onZoomInFinish();
                }
            } else if (mStatus == STATUS_ZOOM_OUT) {
                if (mCallback != null) {
                    mCallback.onZoomOutFinish();
                }
            }
            return false;
        }

    }

    public void startZoomIn() {
        mStatus = STATUS_ZOOM_IN;
        // The clock starts before decoding, so decode time counts toward the 300 ms.
        mStartTime = System.currentTimeMillis();
        boolean isSuccess = initData();
        if (isSuccess) {
            // Without a thumbnail nothing is drawn, so no frame is requested.
            postInvalidate();
        }
    }

    public void startZoomOut() {
        // A repeated request during a zoom-out reports completion immediately instead of
        // restarting.
        if (mStatus == STATUS_ZOOM_OUT) {
            if (mCallback != null) {
                mCallback.onZoomOutFinish();
            }
        } else {
            mStatus = STATUS_ZOOM_OUT;
            mStartTime = System.currentTimeMillis();
            boolean isSuccess = initData();
            if (isSuccess) {
                // Making the view visible lets the next redraw begin the animation.
                setVisibility(VISIBLE);
            }
        }

    }

    public interface ZoomCallback {
        void onZoomInFinish();

        void onZoomOutFinish();
    }

    public void setZoomCallback(ZoomCallback cb) {
        mCallback = cb;
    }

    /**
     * matrix为从显示区域缩回起始区域的变换矩阵
     */
    private Matrix getZoomOutMatrix(float scale) {
        Matrix matrix = new Matrix();
        RectF showRect = new RectF();
        // Moves from the end toward the start as scale grows: end left 0, start left 100 and scale
        // 0.5 give 50.
        showRect.left = (mEndRect.left - mStartRect.left) * (-scale) + mEndRect.left;
        showRect.top = (mEndRect.top - mStartRect.top) * (-scale) + mEndRect.top;

        showRect.right = (mEndRect.right - mStartRect.right) * (-scale) + mEndRect.right;
        showRect.bottom = (mEndRect.bottom - mStartRect.bottom) * (-scale) + mEndRect.bottom;

        // FILL stretches the whole thumbnail onto showRect, so its aspect follows the rectangle.
        matrix.setRectToRect(new RectF(0, 0, mThumbWidth, mThumbHeight), showRect, Matrix.ScaleToFit.FILL);
        return matrix;
    }

    /**
     * matrix为从起始区域放大到显示区域的变换矩阵
     */
    private Matrix getZoomInMatrix(float scale) {
        Matrix matrix = new Matrix();
        RectF showRect = new RectF();
        // Moves from the start toward the end: start left 100, end left 0 and scale 0.25 give 75.
        showRect.left = (mEndRect.left - mStartRect.left) * scale + mStartRect.left;
        showRect.top = (mEndRect.top - mStartRect.top) * scale + mStartRect.top;

        showRect.right = (mEndRect.right - mStartRect.right) * scale + mStartRect.right;
        showRect.bottom = (mEndRect.bottom - mStartRect.bottom) * scale + mStartRect.bottom;

        // The thumbnail's own size is the source, so a small thumbnail is scaled up to the full
        // image's rectangle.
        matrix.setRectToRect(new RectF(0, 0, mThumbWidth, mThumbHeight), showRect, Matrix.ScaleToFit.FILL);
        Log.i(TAG, "getZoomInMatrix: " + MatrixUtils.getMatrixInfo(matrix));
        return matrix;
    }

    private AccelerateDecelerateInterpolator mInterpolator = new AccelerateDecelerateInterpolator();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The end rectangle depends on the view size, so it is recomputed whenever layout runs.
        resetRect();
    }

    private void resetRect() {
        Matrix m;
        int drawableWidth = mImageWidth;
        int drawableHeight = mImageHeight;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // GIFs fit inside the view but are never enlarged: a 200x100 GIF in a 1080x1920 view stays
        // at scale 1, centered at (440,910)-(640,1010).
        if (mBitmapType == ImageHeaderParser.ImageType.GIF) {
            float widthScale = viewWidth * 1.0f / drawableWidth;
            float heightScale = viewHeight * 1.0f / drawableHeight;
            float scale = Math.min(1, Math.min(widthScale, heightScale));
            m = new Matrix();
            m.postScale(scale, scale);
            m.postTranslate(
                    (viewWidth - drawableWidth * scale) / 2F,
                    (viewHeight - drawableHeight * scale) / 2F);
            mEndRect = new RectF(0, 0, drawableWidth, drawableHeight);
            m.mapRect(mEndRect);
            Log.i(TAG, "Gif图:" + mEndRect);
        } else {
            m = new Matrix();
            mEndRect = new RectF(0, 0, drawableWidth, drawableHeight);
            // An image relatively taller than the view is scaled to the view width and aligned to
            // the top: 1000x5000 in 1080x1920 becomes (0,0)-(1080,5400).
            if (drawableWidth * 1.0f / viewWidth < drawableHeight * 1.0f / viewHeight) {
                float scale = 1.0f * viewWidth / drawableWidth;
                m.postScale(scale, scale);
                m.mapRect(mEndRect);
                Log.i(TAG, "长图:" + mEndRect);
            } else {
                // Otherwise the whole image fits inside the view, centered.
                RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
                RectF mTempDst = new RectF(0, 0, viewWidth, viewHeight);
                m.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER);
                m.mapRect(mEndRect);
                Log.i(TAG, "普通:" + mEndRect);
            }
        }
    }
}
