/*
 * Loads the picture from the intent's data URI into a mutable bitmap, downsampled so that no side
 * exceeds MAX_SIDE, and DrawingView paints red strokes straight into it. Touch points are mapped
 * from view to bitmap coordinates, so strokes land on the picture however it is fitted on screen.
 * Saving writes a JPEG only if something was drawn, then returns the status and output path under
 * extra keys and a result code supplied by the message service interface.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.galratec.module_message.R;
import com.ixvono.common.utils.LogF;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The picture editor the media preview's "edit" opens (MessageModule.goPictureEditActivity): it shows
 * the picture (intent data), the user draws on it with a finger, and "save" writes it to the output path
 * and answers with result getFinalRequestEditPictureStatus, the status extra (1 changed, -1 unchanged)
 * and the saved path extra, as the chat screen reads them.
 */
public class PictureEditActivity extends AppCompatActivity {

    private static final String TAG = "PictureEditActivity";
    public static final String EXTRA_OUTPUT_PATH = "output_path";
    public static final String EXTRA_FROM = "from";
    /** Pictures are edited at most this many pixels on a side. */
    private static final int MAX_SIDE = 2048;

    private DrawingView mPicture;
    private String mOutputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_edit);
        mOutputPath = getIntent().getStringExtra(EXTRA_OUTPUT_PATH);
        Bitmap bitmap = load(getIntent().getData());
        // A missing output path counts as a broken picture, since save would have nowhere to
        // write.
        if (bitmap == null || mOutputPath == null) {
            ToastUtils.showShort(R.string.file_broken_or_lost);
            finish();
            return;
        }
        mPicture = new DrawingView(this, bitmap);
        ((ViewGroup) findViewById(R.id.layout_container)).addView(mPicture);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions into bounds and allocates no pixels.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size until the larger side fits. For a 5000 by 3000 picture,
            // 5000/1 and 5000/2 both exceed 2048, but 5000/4=1250 does not, so the picture decodes
            // at about 1250 by 750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            // The stream is opened again because the bounds pass consumed the first one.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
                // copy gives a mutable ARGB_8888 bitmap, which DrawingView's Canvas needs in order
                // to draw on it.
                return decoded == null ? null : decoded.copy(Bitmap.Config.ARGB_8888, true);
            }
        } catch (IOException | SecurityException e) {
            LogF.e(TAG, "cannot read " + uri + ": " + e.getMessage());
            return null;
        }
    }

    void save() {
        // Stays -1 when nothing was drawn. The file is then not written, but the path is still
        // returned.
        int status = -1;
        if (mPicture.mChanged) {
            try (FileOutputStream out = new FileOutputStream(mOutputPath)) {
                mPicture.mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                status = 1;
            } catch (IOException e) {
                LogF.e(TAG, "cannot save " + mOutputPath + ": " + e.getMessage());
                ToastUtils.showShort(R.string.save_fail);
                // On a write failure the editor stays open and no result is set.
                return;
            }
        }
        Intent result = new Intent();
        // The extra keys and result code come from the message service interface, so they match
        // what PreviewMediaActivity.onActivityResult reads.
        result.putExtra(MessageProxy.g.getServiceInterface().getFinalImageStatus(), status);
        result.putExtra(MessageProxy.g.getServiceInterface().getFinalExtraImageSavePath(), mOutputPath);
        setResult(MessageProxy.g.getServiceInterface().getFinalRequestEditPictureStatus(), result);
        finish();
    }

    /** Shows the picture fitted into the view; a finger's strokes are drawn into the picture itself. */
    static class DrawingView extends View {
        final Bitmap mBitmap;
        /**
         * Set by any touch event, even a tap without movement.
         */
        boolean mChanged;
        private final Canvas mCanvas;
        private final Paint mPen = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix mToView = new Matrix();
        private final Matrix mToBitmap = new Matrix();
        private float mLastX;
        private float mLastY;

        DrawingView(Context context, Bitmap bitmap) {
            super(context);
            mBitmap = bitmap;
            mCanvas = new Canvas(bitmap);
            mPen.setColor(Color.RED);
            mPen.setStyle(Paint.Style.STROKE);
            mPen.setStrokeCap(Paint.Cap.ROUND);
            // Stroke width scales with the picture: a 2048-pixel side gives 20.48, while sides
            // under 400 pixels get the 4-pixel minimum.
            mPen.setStrokeWidth(Math.max(4f, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 100f));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // CENTER keeps the aspect ratio and centres the picture. The inverted matrix maps
            // touches back into bitmap pixels, and both matrices stay identity until the first
            // layout.
            mToView.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), new RectF(0, 0, w, h),
                    Matrix.ScaleToFit.CENTER);
            mToView.invert(mToBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, mToView, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] p = {event.getX(), event.getY()};
            mToBitmap.mapPoints(p);
            // ACTION_DOWN moves the start to the touch point, so a new stroke begins as a dot
            // instead of joining the previous stroke's end.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mLastX = p[0];
                mLastY = p[1];
            }
            // Drawing goes into the bitmap itself, so onDraw only has to blit it, and save writes
            // exactly what is shown.
            mCanvas.drawLine(mLastX, mLastY, p[0], p[1], mPen);
            mLastX = p[0];
            mLastY = p[1];
            mChanged = true;
            invalidate();
            return true;
        }
    }
}
