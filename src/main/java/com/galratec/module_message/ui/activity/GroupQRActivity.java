/*
 * onCreate shows the name from the intent and starts a GroupQRPresenter with the group address.
 * The presenter reports back through updateUIAfterQueryQR with the code's text, or through
 * finishUI with a message. Both callbacks post their work to the UI thread, so the presenter may
 * call them from any thread. The text is drawn as a QR picture locally with ZXing.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.constract.GroupQRContract;
import com.galratec.module_message.ui.presenter.GroupQRPresenter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvono.business.model.GroupQrImage;

/**
 * A group's QR code: its name over the code the presenter sets on the group server; scanning it joins the
 * group. A failure closes the page with the presenter's message.
 */
public class GroupQRActivity extends AppCompatActivity implements GroupQRContract.View {

    /**
     * The side, in pixels, of the square QR bitmap and of the matrix it is drawn from.
     */
    private static final int SIZE = 480;

    /** groupId: the group chat's address; name: its subject. */
    public static void start(Context context, String groupId, String name) {
        // Both extras are read back in onCreate; a null name leaves the title empty.
        context.startActivity(new Intent(context, GroupQRActivity.class).putExtra("address", groupId).putExtra("person", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qr);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("person"));
        // start is called once per onCreate, so a recreated screen queries again.
        new GroupQRPresenter(this, this, getIntent().getStringExtra("address")).start();
    }

    @Override
    public void updateUIAfterQueryQR(final GroupQrImage image) {
        runOnUiThread(() -> {
            try {
                // Encoding at SIZE by SIZE gives a 480 by 480 matrix; an encoding failure closes
                // the page with the generic failure toast.
                BitMatrix matrix = new QRCodeWriter().encode(image.getQrCode(), BarcodeFormat.QR_CODE, SIZE, SIZE);
                int[] pixels = new int[SIZE * SIZE];
                for (int y = 0; y < SIZE; y++) {
                    for (int x = 0; x < SIZE; x++) {
                        // Pixels are stored row by row: pixel (x=10, y=2) goes to index 2 * 480 +
                        // 10 = 970; set modules are black and the rest white.
                        pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
            } catch (WriterException e) {
                finishUI(getString(R.string.toast_get_failed));
            }
        });
    }

    @Override
    public void finishUI(final String msg) {
        runOnUiThread(() -> {
            // An empty or null message closes the page without a toast.
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(GroupQRActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            finish();
        });
    }
}
