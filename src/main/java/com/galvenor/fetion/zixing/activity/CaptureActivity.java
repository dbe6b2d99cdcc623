/*
 * Sets up the camera preview and three buttons in onCreate, then reaches handleDecode from a
 * camera scan or from a picture chosen in the album. An album picture comes back through
 * onActivityResult and is decoded on a worker thread by decodePicture. The result returns to the
 * main thread through mMainHandler before handleDecode runs. handleDecode checks its rules from
 * top to bottom and stops at the first match, so their order decides which screen a code opens.
 * Most branches close the scanner afterwards.
 */
package com.galvenor.fetion.zixing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.galratec.module_message.R;
import com.galvenor.google.rcszxing.camera.CameraManager;
import com.galvenor.google.rcszxing.pclogin.QRLoginPcUtil;
import com.galvenor.google.rcszxing.view.ViewfinderView;
import com.ixvono.common.utils.LogF;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * The QR scanner: the scan frame over the camera (ViewfinderView), a picture from the album, and
 * "my QR code" (OpenAboutMeListener). A decoded code is handled by handleDecode, in the order the
 * media preview uses: PC login, group QR, vCard, web address, other text.
 */
public class CaptureActivity extends AppCompatActivity {

    private static final String TAG = "CaptureActivity";
    static final int REQUEST_PICK_IMAGE = 1;
    private static final Pattern WEBSITE =
            Pattern.compile("^(http|https|ftp)\\://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*");

    private CameraManager mCameraManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // One CameraManager is shared with the viewfinder, which draws its frame from it.
        mCameraManager = new CameraManager(getApplicationContext());
        ViewfinderView viewfinderView = findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(mCameraManager);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_capture_my_qrcode).setOnClickListener(new OpenAboutMeListener(this));
        findViewById(R.id.tv_capture_album).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri picture = data.getData();
        // Decoding a full-size photo is too slow for the main thread, so it runs here and only the
        // result is posted back.
        new Thread(() -> {
            final String result = decodePicture(picture);
            mMainHandler.post(() -> {
                // If the user left while decoding ran, the result is dropped instead of opening a
                // screen.
                if (!isFinishing()) {
                    handleDecode(result);
                }
            });
        }, "capture-decode").start();
    }

    private String decodePicture(Uri picture) {
        try (InputStream in = getContentResolver().openInputStream(picture)) {
            // A provider may hand back no stream; then a null bitmap goes to the decoder.
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            return QRCodeUtil.decodeQRCode(bitmap);
        } catch (IOException | SecurityException e) {
            LogF.e(TAG, "picture not readable: " + e);
            // A picture that cannot be opened is treated like one with no code, so the user sees
            // the same toast.
            return null;
        }
    }

    /** Handles one decoded code; an empty one only tells the user that no code was found. */
    public void handleDecode(String result) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, R.string.capture_no_code, Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked first, so a PC-login code is never sent to the browser even when it is also a
        // web address.
        if (result.contains("uuid=")) {
            // QRLoginPcUtil opens the PC session page, or closes this screen when the upload fails.
            QRLoginPcUtil.ParseCodeAnddoPcLogin(this, result);
            return;
        }
        if (result.startsWith("/public-group/global/")) {
            QRCodeManager.getInstance().setShowGroupQR(true);
            QRCodeManager.getInstance().checkGroupQrResult(this, result, null);
            finish();
            return;
        }
        if (result.contains("BEGIN:VCARD") && result.contains("END:VCARD")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "vcard_contact");
            // Cuts from BEGIN:VCARD through the 9 characters of END:VCARD; for example,
            // xBEGIN:VCARD…END:VCARDy loses the leading x and the trailing y.
            bundle.putString("vcard", result.substring(result.indexOf("BEGIN:VCARD"), result.indexOf("END:VCARD") + 9));
            bundle.putString("title", getString(R.string.staranger_people_detail));
            bundle.putString("fragment", AboutMeProxy.g.getUiInterface().getFragmentClassName(5001));
            Intent intent = AboutMeProxy.g.getServiceInterface().getIntentToActivity(this, 4001);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (result.startsWith("http://") || result.startsWith("https://")) {
            EnterPriseProxy.g.getUiInterface().jumpToBrowserWithShare(this, result);
        } else {
            Intent intent = new Intent(this, QRCodeScanResultActivity.class);
            intent.putExtra("result", result);
            intent.putExtra("type", WEBSITE.matcher(result).find() ? "website" : "text");
            startActivity(intent);
        }
        // Reached by the vCard, browser and text branches; the empty case returned early and keeps
        // the scanner open for another try.
        finish();
    }
}
