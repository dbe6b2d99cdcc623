// Stand-in for the AMap (Gaode) location SDK's client: positions come from the device's own
// LocationManager (GPS in high-accuracy/device mode, the network provider otherwise), at the
// option's interval; mock fixes are refused unless the option allows them.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager mLocationManager;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final LocationListener mDeviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!mOption.isMockEnable() && isMock(location)) {
                return;
            }
            if (mListener != null) {
                mListener.onLocationChanged(new AMapLocation(location));
            }
            if (mOption.isOnceLocation()) {
                stopLocation();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        if (mStarted || mLocationManager == null) {
            return;
        }
        // High-accuracy mode uses GPS alone here, while the AMap SDK combines GPS with its network
        // positioning in that mode.
        String provider = mOption.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            // A refused request reaches the listener as nothing here; the AMap SDK reports such
            // failures to it with a nonzero error code.
            mLocationManager.requestLocationUpdates(provider, mOption.getInterval(), 0f, mDeviceListener, Looper.getMainLooper());
            mStarted = true;
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider: no fixes arrive
            mStarted = false;
        }
    }

    public void stopLocation() {
        if (mStarted && mLocationManager != null) {
            mLocationManager.removeUpdates(mDeviceListener);
        }
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private static boolean isMock(Location location) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? location.isMock() : location.isFromMockProvider();
    }
}
