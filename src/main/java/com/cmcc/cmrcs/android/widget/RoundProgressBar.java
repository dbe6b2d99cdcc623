/*
 * Draws a circular download indicator: a background ring, then a center mark chosen by the status
 * (start icon, percentage text, done icon or pause bars), then a progress arc scaled by progress
 * over max. Ring, text and pause bars use a fixed 28dp box at the view's top-left, while the two
 * icons are scaled to the whole view. setProgress clamps its value and setStatus switches the
 * mark. Both schedule a redraw with postInvalidate, so they can be called off the UI thread.
 */
package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.cmic.module_base.R;

public class RoundProgressBar extends View {


    /**
     * STROKE draws an open arc and is the only style that shows the percentage. FILL draws a
     * filled wedge from the centre.
     */
    public static final int FILL = 1;
    public static final int STROKE = 0;

    public static final int STATUS_DOWN = 0;
    public static final int STATUS_NUMBER = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_PAUSE = 3;
    /**
     * Defaults to STATUS_DOWN.
     */
    private int mStatus = 0; // 0 , show Down flag , 1 , show number , 2 , show done,3,show pause flag
    private Bitmap downStartIcon = null;
    private Bitmap downDoneIcon = null;

    private static final String TAG = "RoundProgressBar";
    private Paint paint;
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean textIsDisplayable;
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Colors, sizes, max (default 100) and style come from XML attributes with defaults. Both
     * icons are decoded once here, and the cast to BitmapDrawable needs both resources to be
     * bitmaps.
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundFileColor, context.getResources().getColor(R.color.color_f3f3f3));
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, context.getResources().getColor(R.color.color_157cf8));
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textFileColor, context.getResources().getColor(R.color.color_157cf8));
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textFileSize, 30);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 2);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        mTypedArray.recycle();
        downStartIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.file_down_start)).getBitmap();
        downDoneIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.file_down_done)).getBitmap();
    }

    /**
     * Created on the first draw and reused afterwards.
     */
    PaintFlagsDrawFilter paintFlagsDrawFilter;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The centre is fixed at 14dp, so the ring is always 28dp wide at the top-left corner
        // whatever the view size. At density 3 this gives centre 42, stroke 6 and radius 39.
        float centre = 14 * dm.density; //获取圆心的x坐标
        // Overwrites the roundWidth attribute with 2dp on every draw.
        roundWidth = 2 * dm.density;//圆环的宽度
        // Subtracting half the stroke keeps the outer edge on the 28dp box: 39 + 3 = 42.
        float radius = centre - roundWidth / 2; //圆环的半径

        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿

        if(paintFlagsDrawFilter==null){
            paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        canvas.setDrawFilter(paintFlagsDrawFilter);

        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

        Log.e(TAG, "centre = " + centre + " roundWidth = " + roundWidth + " radius = " + radius);
        Log.e(TAG, "density = "+dm.density +" densityDpi = " + dm.densityDpi);



        /**
         * 画进度百分比
         */

        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = 0f;

        paint.setColor(textColor);  //下载百分比的文字颜色
        paint.setTextSize(textSize);
        Matrix matrix = new Matrix();
        switch (mStatus) {
            case STATUS_DOWN:
                // Fits the icon into the whole view keeping its aspect ratio, then shrinks it to
                // 40% around the view centre. The done icon uses 50%.
                RectF src = new RectF(0, 0, downStartIcon.getWidth(), downStartIcon.getHeight());
                RectF dst = new RectF(0, 0, getWidth(), getHeight());
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                matrix.postScale(0.4f, 0.4f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(downStartIcon, matrix, null);
                break;
            case STATUS_NUMBER:
                paint.setStrokeWidth(0); //设置字体的宽度

                paint.setTypeface(Typeface.DEFAULT); //设置字体
                // "99%" serves as the reference width. If it is wider than the diameter, textSize
                // is cut to fit and then to 70% of that, and the field keeps the smaller size on
                // later draws. A diameter of 78 and a width of 100 give textSize * 0.78 * 0.7.
                textWidth = paint.measureText("99%");
                if (textWidth > radius * 2) {
                    textSize = (textSize * radius * 2 / textWidth) * 0.7f;
                    paint.setTextSize(textSize);
                }
                textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

                // percent truncates: progress 37 of 200 gives 18.5, drawn as "18%". With max 0 the
                // float division yields NaN or Infinity, which the int cast turns into 0 or
                // Integer.MAX_VALUE. The baseline sits half the text size below the centre.
                if (textIsDisplayable && percent >= 0 && style == STROKE) {
                    canvas.drawText(percent + "%", centre - textWidth / 2, textSize / 2 + centre, paint); //画出进度百分比
                }
                break;
            case STATUS_DONE:
                src = new RectF(0, 0, downDoneIcon.getWidth(), downDoneIcon.getHeight());
                dst = new RectF(0, 0, getWidth(), getHeight());
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                matrix.postScale(0.5f, 0.5f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(downDoneIcon, matrix, null);
                break;
            case STATUS_PAUSE:
                paint.setStyle(Paint.Style.FILL);
                // Two bars, each 2dp wide and 8dp tall, sit 3dp apart, centred on the ring centre,
                // with 0.5dp corners.
                RectF leftRect = new RectF(centre-3.5f*dm.density,centre-4*dm.density,centre-1.5f*dm.density,centre+4*dm.density);
                RectF rightRect = new RectF(centre+1.5f*dm.density,centre-4*dm.density,centre+3.5f*dm.density,centre+4*dm.density);
                canvas.drawRoundRect(leftRect,0.5f*dm.density,0.5f*dm.density,paint);
                canvas.drawRoundRect(rightRect,0.5f*dm.density,0.5f*dm.density,paint);
                break;
        }


        /**
         * 画圆弧 ，画圆环的进度
         */

        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        // The stroke width is reset above because the percentage branch set it to 0. The style is
        // set again per case below because the pause branch left it as FILL.
        paint.setColor(roundProgressColor);  //设置进度的颜色
        // Cached on the first draw; it depends only on the display density.
        if (oval == null) {
            oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限
        }

        Log.i(TAG, "onDraw: " + progress);
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Integer sweep starting at 3 o'clock and going clockwise: progress 25 of 100
                // gives 90 degrees, and max 0 draws nothing.
                canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // At zero progress the wedge is skipped; useCenter set to true joins the arc to
                // the centre.
                if (progress != 0)
                    canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }

    }

    RectF oval;

    public synchronized int getMax() {
        return max;
    }

    /**
     * Rejects negative values, but neither clamps the current progress nor redraws.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Clamps the value into 0..max before storing it: -5 becomes 0, and 150 with max 100 becomes
     * 100.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public synchronized void pauseProgress() {
        postInvalidate();
    }

    /**
     * A negative progress keeps the current value; any other value is stored without clamping to
     * max.
     */
    public void setStatus(int status, int progress) {
        mStatus = status;
        if (progress >= 0) {
            this.progress = progress;
        }
        postInvalidate();
    }


}
