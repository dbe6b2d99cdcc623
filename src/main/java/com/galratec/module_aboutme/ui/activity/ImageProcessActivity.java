/*
 * Reads the picture path from the "path" extra, decodes the file once for its size only and once
 * subsampled, cuts the centred square and scales it down to at most MAX_SIDE pixels, then shows
 * it. init must run before save, because save compresses mCropped. init either sets mCropped or
 * closes the page, so the use button only ever acts on a decoded bitmap. Saving writes the JPEG
 * bytes as the head portrait and returns RESULT_OK to the caller.
 */
package com.galratec.module_aboutme.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.utils.MyProfileUtils;
import com.ixvono.common.utils.FileUtil;

import java.io.ByteArrayOutputStream;

/**
 * Crops the picked picture ("path") to the avatar: the centred square, at most 1024 pixels a side,
 * saved as the profile's head portrait for the edit page to pick up; then RESULT_OK.
 */
public class ImageProcessActivity extends BaseActivity {

    /**
     * Longest side of the saved avatar in pixels; it is also the threshold that decides both the
     * subsampling and the final scaling in cropSquare.
     */
    static final int MAX_SIDE = 1024;

    private Bitmap mCropped;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_image_process);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_crop);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_crop_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void init() {
        String path = getIntent().getStringExtra("path");
        // An empty or missing path and an unreadable file both end as null, which the check below
        // turns into a toast and a closed page.
        mCropped = TextUtils.isEmpty(path) ? null : cropSquare(path);
        if (mCropped == null) {
            Toast.makeText(this, R.string.me_crop_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(mCropped);
    }

    /** The centred square of the picture, scaled down to MAX_SIDE; null when it cannot be read. */
    static Bitmap cropSquare(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The bounds-only decode fills just outWidth and outHeight; a size that is not positive
        // means the file could not be read as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int side = Math.min(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // Doubles the power-of-two sample size while the shorter side, divided by the next size,
        // still reaches MAX_SIDE, so the decoded square stays at least MAX_SIDE when the source
        // allows. Example: 4000x3000 gives side 3000; 3000/2 = 1500 passes and 3000/4 = 750 fails,
        // so sample is 2 and the decode is about 2000x1500.
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        Bitmap full = BitmapFactory.decodeFile(path, opts);
        if (full == null) {
            return null;
        }
        int s = Math.min(full.getWidth(), full.getHeight());
        // Centre offsets: in the 2000x1500 example s is 1500, x is (2000-1500)/2 = 250 and y is 0.
        Bitmap square = Bitmap.createBitmap(full, (full.getWidth() - s) / 2, (full.getHeight() - s) / 2, s, s);
        // Only a larger square is scaled, so 1500 becomes 1024 while an 800-pixel square is kept
        // as is; filtering is on for a smoother downscale.
        if (s > MAX_SIDE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
        }
        return square;
    }

    private void save() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG is written at quality 90 into memory; mCropped is non-null here because init
        // closes the page when cropping fails.
        mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // the profile folder may not exist yet on a fresh install
        new java.io.File(FileUtil.DIR_PROFILE_PATH).mkdirs();
        MyProfileUtils.writeHeadPortraitToDisk(this, out.toByteArray());
        setResult(Activity.RESULT_OK);
        finish();
    }
}
