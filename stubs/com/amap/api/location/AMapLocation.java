// Stand-in for the AMap (Gaode) location SDK's position fix: an android.location.Location with
// the SDK's location type (1 GPS, 5 Wi-Fi/cell network, 0 none).
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;
    public static final int LOCATION_SUCCESS = 0;

    private final int mLocationType;

    public AMapLocation(Location location) {
        super(location);
        // Any non-GPS fix is typed Wi-Fi here; the AMap SDK has a separate cell type.
        mLocationType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_WIFI;
    }

    public int getLocationType() {
        return mLocationType;
    }

    // The stand-in hands on only the device's own fixes, so every fix it gives is a success.
    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }
}
