/*
 * Fills the name and number lines from the login record and the saved profile, then asks
 * QRCodePresenter for the code image. The presenter drives the rest through the View callbacks: a
 * spinner before the query, the bitmap after it, or finishUI with a message on failure. Every
 * callback posts to the UI thread, so the presenter may call from any thread.
 */
package com.galratec.module_aboutme.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.QRCodeContract;
import com.galratec.module_aboutme.model.MyProfileModel;
import com.galratec.module_aboutme.presenter.QRCodePresenter;
import com.galratec.module_aboutme.utils.MyProfileUtils;
import com.ixvono.core.db.LoginDaoImpl;

/**
 * "My QR code": my name and number over the code the presenter fetches (shown from the last saved
 * copy first). A failure closes the page with the presenter's message.
 */
public class QRCodeActivity extends BaseActivity implements QRCodeContract.View {

    private ImageView mQrImage;
    private ProgressBar mLoading;
    private QRCodeContract.Presenter mPresenter;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_qr_code);
    }

    @Override
    protected void findViews() {
        mQrImage = (ImageView) findViewById(R.id.iv_qr_code);
        mLoading = (ProgressBar) findViewById(R.id.pb_qr_code);
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_qr_code);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        String number = LoginDaoImpl.getInstance().queryLoginUser(this);
        MyProfileModel profile = MyProfileUtils.readDataFromLocal(this);
        // Family name then given name, with no space between them. A missing profile gives null
        // and two null parts give an empty string, and both fall back to the number below.
        String name = profile == null ? null
                : (profile.getFamilyName() == null ? "" : profile.getFamilyName())
                + (profile.getGivenName() == null ? "" : profile.getGivenName());
        ((TextView) findViewById(R.id.tv_qr_name)).setText(TextUtils.isEmpty(name) ? number : name);
        ((TextView) findViewById(R.id.tv_qr_number)).setText(number);
        mPresenter = new QRCodePresenter(this, this);
        // Comes after the views are looked up, because the presenter's callbacks use the spinner
        // and the image view.
        mPresenter.setTwoDimensionCodeBitmap();
    }

    @Override
    public void updateUIBefereQueryQR() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void updateUIAfterQueryQR(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoading.setVisibility(View.GONE);
                // A null bitmap only hides the spinner and keeps whatever image is already shown.
                if (bitmap != null) {
                    mQrImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void finishUI(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty message closes the page without a toast.
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(QRCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }
}
