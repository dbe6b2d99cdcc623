/*
 * Shows either a place passed in by the caller or the device's current position, and in the second
 * case returns that position. Display mode is chosen by intent_key_for_display_map: it only fills
 * the text and hides send, and no location client is made. Otherwise a one-shot high-accuracy
 * request starts; onLocationChanged stores the fix in mFix and enables send, and send puts the
 * fix's coordinates and the shown text in the result. onDestroy releases the client when one was
 * made.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galratec.module_message.R;

/**
 * The location screen of IMessageUI.startLocationActivityForResult. With "intent_key_for_display_map"
 * it shows the given place (a location message, a chatbot's or a favourite's); otherwise it takes the
 * device's position from the map SDK's location client and "send" answers it to the chat
 * (intent_key_for_latitude / _logitude / _location_address / _location_special_address).
 */
public class LocationActivity extends AppCompatActivity implements AMapLocationListener {

    /**
     * Extra keys shared by the incoming intent and the result, used as the strings stand.
     */
    static final String LATITUDE = "intent_key_for_latitude";
    static final String LONGITUDE = "intent_key_for_logitude";
    static final String ADDRESS = "intent_key_for_location_address";
    static final String SPECIAL_ADDRESS = "intent_key_for_location_special_address";

    /**
     * Made only in pick mode; null in display mode.
     */
    private AMapLocationClient mClient;
    private TextView mTvLocation;
    /**
     * The last successful fix; send reads its coordinates.
     */
    private AMapLocation mFix;

    public static void startForResult(Activity activity, int requestCode, Bundle params) {
        Intent intent = new Intent(activity, LocationActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTvLocation = findViewById(R.id.tv_location);
        View send = findViewById(R.id.btn_send);
        Intent in = getIntent();
        if (in.getBooleanExtra("intent_key_for_display_map", false)) {
            String place = in.getStringExtra(SPECIAL_ADDRESS);
            // A caller-given place name wins. Without one, the text is built from the coordinates,
            // each of which is 0 when its extra is absent.
            mTvLocation.setText(!TextUtils.isEmpty(place) ? place : getString(R.string.location_at,
                    in.getDoubleExtra(LATITUDE, 0), in.getDoubleExtra(LONGITUDE, 0)));
            send.setVisibility(View.GONE);
            return;
        }
        send.setOnClickListener(v -> {
            // The same shown text, after a fix the formatted coordinates, goes under both address
            // keys.
            String text = mTvLocation.getText().toString();
            setResult(RESULT_OK, new Intent().putExtra(LATITUDE, mFix.getLatitude()).putExtra(LONGITUDE, mFix.getLongitude())
                    .putExtra(ADDRESS, text).putExtra(SPECIAL_ADDRESS, text));
            finish();
        });
        // The client gets the application context rather than this activity.
        mClient = new AMapLocationClient(getApplicationContext());
        mClient.setLocationOption(new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy).setOnceLocation(true));
        mClient.setLocationListener(this);
        mClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null or failed fix is dropped without notice, leaving the previous fix and text in
        // place, and a fix arriving after finish is ignored.
        if (location == null || isFinishing() || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        mFix = location;
        mTvLocation.setText(getString(R.string.location_at, location.getLatitude(), location.getLongitude()));
        findViewById(R.id.btn_send).setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // The client is null in display mode, so there is nothing to release.
        if (mClient != null) {
            mClient.onDestroy();
        }
        super.onDestroy();
    }
}
