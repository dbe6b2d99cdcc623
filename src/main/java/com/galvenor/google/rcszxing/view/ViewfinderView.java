/*
 * Draws the overlay on top of a camera preview. onDraw dims everything outside CameraManager's
 * framing rect and places four corner images around it. It then either shows a captured result
 * bitmap in the rect, or draws the frame image and reschedules itself every 80 ms;
 * drawResultBitmap and drawViewfinder switch between these two modes. Separately, setScanbgLayout
 * renders a given layout off screen and scans its pixel alpha to find the transparent window. It
 * stores the top and bottom rows, and for every fifth row the left and right columns, in two maps
 * keyed by row. setCameraManager must be called first, or onDraw draws nothing.
 */
package com.galvenor.google.rcszxing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cmic.module_base.R;
import com.google.zxing.ResultPoint;
import com.galvenor.google.rcszxing.camera.CameraManager;
import com.ixvono.common.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside of it.
 */
public final class ViewfinderView extends View {
  public static final int SPEEN_DISTANCE = 5;
  /**
   * Eight entries, stepped once per frame through scannerAlpha. With ANIMATION_DELAY of 80 ms, the
   * table repeats every 640 ms.
   */
  private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
  private static final long ANIMATION_DELAY = 80L;
  private static final int CURRENT_POINT_OPACITY = 0x7F;
  /**
   * Upper bound for possibleResultPoints; once it is passed, the list is trimmed to half this
   * size.
   */
  private static final int MAX_RESULT_POINTS = 20;

  private int MIDDLE_LINE_PADDING = 6;
  private CameraManager mCameraManager;
  private Paint paint;
  private Bitmap resultBitmap;
  private int maskColor;
  private int resultColor;
  private int resultPointColor;
  private List<ResultPoint> possibleResultPoints;
  private List<ResultPoint> lastPossibleResultPoints;
  private int i=0;

  private Rect mRect;
  private Drawable frameDrawable;
  private Drawable frameCornerDrawable1;
  private Drawable frameCornerDrawable2;
  private Drawable frameCornerDrawable3;
  private Drawable frameCornerDrawable4;
  private int scannerAlpha;
  private long startTime;
  private long endTime;
  private Context mContext;
  private int laserColor;
  private int greenColor;
  private LinearLayout scanBG;

  /**
   * Set by getTargetAreaParamsY. They stay 0 until a transparent band is found, and in that case
   * getTargetAreaParamsAllX scans nothing.
   */
  private int top,bottom,left,right;

  public ViewfinderView(Context context) {
    super(context);
    init(context);
  }

  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    paint = new Paint();
    maskColor = 0x7F000000;
    resultColor = 0xB0000000;
    laserColor = 0xFFFF0000;
    resultPointColor = 0xC0FFFF00;
    greenColor = 0xff95be27;
    scannerAlpha = 0;
    possibleResultPoints = new ArrayList<>(5);
    lastPossibleResultPoints = null;
    startTime = System.currentTimeMillis();
    mRect = new Rect();
    frameDrawable = getResources().getDrawable(R.drawable.scan_qrcode_rect_full_alpha_bg);
    frameCornerDrawable1 = getResources().getDrawable(R.drawable.cc_me_qrcode_leftup_white);
    frameCornerDrawable2 = getResources().getDrawable(R.drawable.cc_me_qrcode_rightup_white);
    frameCornerDrawable3 = getResources().getDrawable(R.drawable.cc_me_qrcode_leftdown_white);
    frameCornerDrawable4 = getResources().getDrawable(R.drawable.cc_me_qrcode_rightdown_white);

  }

  /**
   * Order matters: the Y scan sets top and bottom, which the X scan then walks.
   */
  public void setScanbgLayout(LinearLayout scanBG) {
    this.scanBG = scanBG;
    getTargetAreaParamsY();
    getTargetAreaParamsAllX();
  }

  public void setTargetAreaParamsAllX(int y,int leftX,int rightX){
    leftHashMap.put(y,leftX);
    rightHashMap.put(y,rightX);
  }

  private boolean isFirst;
  private boolean isFirst2=true;
  /**
   * The key is a row y in the rendered layout. The values are the first and last transparent
   * column in that row.
   */
  private HashMap<Integer,Integer> leftHashMap=new HashMap<>();
  private HashMap<Integer,Integer> rightHashMap=new HashMap<>();

  private void getTargetAreaParamsAllX() {
    // Rows are taken from top in steps of 5, so a band from 100 to 299 scans rows 100, 105, ...,
    // 295. The field i stays 0 in this class, so the loop runs only when bottom is greater than
    // top.
    int h=bottom-top;
    if(i<h){
      for (int j = 0; j < h; j+=5) {
        getTargetAreaParamsX(top+j);
      }
    }

  }

  private void getTargetAreaParamsY(){
    // Measured with UNSPECIFIED specs and laid out at its own measured size, so the bitmap shows
    // the layout at its natural size rather than the screen size. The drawing cache then holds
    // those pixels.
    scanBG.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    scanBG.layout(0, 0, scanBG.getMeasuredWidth(), scanBG.getMeasuredHeight());
    scanBG.setDrawingCacheEnabled(true);
    scanBG.buildDrawingCache();
    Bitmap bitmap = scanBG.getDrawingCache();
//查找扫码框透明区域的上Y、下Y
    int startY = -1;
    int endY = -1;
    if (bitmap != null) {
      // Only the middle column is sampled, so the window has to cross the horizontal centre to be
      // found.
      int looking_X = bitmap.getWidth() /2;
      for (int i = 0; i < bitmap.getHeight() - 1; i++) {
        // Masking with 0xff000000 keeps only the alpha byte, so a pixel counts as transparent only
        // when its alpha is exactly 0.
        int alpha_pre = bitmap.getPixel(looking_X, i) & 0xff000000;
        int alpha__post = bitmap.getPixel(looking_X, i + 1) & 0xff000000;
        // startY moves to each opaque-to-transparent edge, and the first transparent-to-opaque
        // edge ends the scan. For example, rows 0 to 99 opaque, 100 to 299 clear and 300 opaque
        // give startY 100 and endY 299. If the column is clear from row 0, startY stays -1 and top
        // and bottom keep their old values.
        if ((alpha_pre != 0) && (alpha__post == 0)) {
            startY = i + 1;
        } else if ((alpha_pre == 0) && (alpha__post != 0)) {
          endY = i;
          break;
        }
      }
      if ((startY != -1) && (endY != -1)){
            top=startY;
            bottom=endY;
      }
    }
  }
  public static int getWidth(Context context) {
    return 1080;
  }
  /**
   * Rebuilds the drawing cache and scans a single row. y must lie inside the bitmap height,
   * because getPixel throws for coordinates outside the bitmap.
   */
  private void getTargetAreaParamsX(int y){

    scanBG.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    scanBG.layout(0, 0, scanBG.getMeasuredWidth(), scanBG.getMeasuredHeight());
    scanBG.setDrawingCacheEnabled(true);
    scanBG.buildDrawingCache();
    Bitmap bitmap = scanBG.getDrawingCache();
//查找扫码框透明区域在该行的左X、右X
    int startX = -1;
    int endX = -1;

    if (bitmap != null) {
      // Uses the same edge rule as the vertical scan, left to right. A row that has no
      // opaque-to-transparent edge before its first closing edge stores nothing.
      for (int i = 0; i < bitmap.getWidth() - 1; i++) {
        int alpha_pre = bitmap.getPixel(i, y) & 0xff000000;
        int alpha__post = bitmap.getPixel(i + 1, y) & 0xff000000;
        if ((alpha_pre != 0) && (alpha__post == 0)) {
          startX = i + 1;
        } else if ((alpha_pre == 0) && (alpha__post != 0)) {
          endX = i;
          break;
        }
      }
      if ((startX != -1) && (endX != -1)) {
        leftHashMap.put(y,startX);
        rightHashMap.put(y,endX);
      }
    }

  }



  private boolean isSaving;

  public void setSaving(boolean saving) {
    isSaving = saving;
  }

  @SuppressLint("DrawAllocation")
  @Override
  public void onDraw(Canvas canvas) {
    if (mCameraManager == null) {
      return;
    }
    Rect frame = mCameraManager.getFramingRect();
    if (frame == null) {
      return;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
    canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
    canvas.drawRect(0, frame.bottom, width, height, paint);

    // Each corner image is an 18 dp square pushed 4 dp outside the frame. For example, the
    // top-left one spans from frame.left - 4 dp to frame.left + 14 dp.
    int CornerLineWidth = SystemUtil.dip2px(4);
    int CornerWidth = SystemUtil.dip2px(18);

    frameCornerDrawable1.setBounds(frame.left - CornerLineWidth, frame.top - CornerLineWidth,
        frame.left - CornerLineWidth + CornerWidth, frame.top - CornerLineWidth + CornerWidth);
    frameCornerDrawable1.draw(canvas);

    frameCornerDrawable2.setBounds(frame.right + CornerLineWidth - CornerWidth, frame.top - CornerLineWidth,
        frame.right + CornerLineWidth, frame.top - CornerLineWidth + CornerWidth);
    frameCornerDrawable2.draw(canvas);

    frameCornerDrawable3.setBounds(frame.left - CornerLineWidth, frame.bottom + CornerLineWidth - CornerWidth,
        frame.left - CornerLineWidth + CornerWidth, frame.bottom + CornerLineWidth);
    frameCornerDrawable3.draw(canvas);

    frameCornerDrawable4.setBounds(frame.right + CornerLineWidth - CornerWidth,
        frame.bottom + CornerLineWidth - CornerWidth, frame.right + CornerLineWidth, frame.bottom + CornerLineWidth);
    frameCornerDrawable4.draw(canvas);

    if (resultBitmap != null) {
      // Draw the result bitmap over the scanning rectangle
        paint.setAlpha(CURRENT_POINT_OPACITY);
        canvas.drawBitmap(resultBitmap, null, frame, paint);
    } else {
      frameDrawable.setBounds(frame);
      frameDrawable.draw(canvas);

      paint.setColor(getResources().getColor(R.color.qr_scan_frame));
      paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
      // Wraps from index 7 back to 0.
      scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
      // Only the frame area is invalidated, and this keeps onDraw repeating while no result bitmap
      // is set.
      postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
  }

  public void drawViewfinder() {
    // The field is cleared before recycling, so a later onDraw never reaches a recycled bitmap
    // through it. invalidate then restarts the scanning frame.
    Bitmap resultBitmap = this.resultBitmap;
    this.resultBitmap = null;
    if (resultBitmap != null) {
      resultBitmap.recycle();
    }

    invalidate();
  }

  /**
   * Add a possible result point.
   *
   * @param point The point to add.
   */
  public void addPossibleResultPoint(ResultPoint point) {
    List<ResultPoint> points = possibleResultPoints;
    synchronized (point) {
      points.add(point);
      // Passing 20 removes the oldest size - 10 entries; for example, 21 points drop the first 11
      // and leave 10.
      int size = points.size();
      if (size > MAX_RESULT_POINTS) {
        // trim it
        points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
      }
    }
  }

  public void setCameraManager(CameraManager cameraManager) {
    this.mCameraManager = cameraManager;
  }

  public void drawResultBitmap(Bitmap barcode) {
    // The bitmap is kept until drawViewfinder recycles it.
    resultBitmap = barcode;
    invalidate();
  }
}
