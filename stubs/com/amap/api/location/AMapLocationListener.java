// Stand-in for the AMap (Gaode) location SDK's listener: receives each position fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
