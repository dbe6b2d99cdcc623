/*
 * Fetches the device position once and caches latitude and longitude as strings in static fields
 * that the getters read. getLocationInfo posts its work to the main looper. It returns early once
 * both values are set. Otherwise it picks the network provider over GPS among the enabled ones,
 * and stores the last known fix if there is one. If there is none, it registers a listener for
 * updates and removes it again after five seconds. setLocationInfo also posts to the main looper,
 * so the getters return empty strings until a fix has been stored.
 */
package com.obvalin.redpaper.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

/**
 * 具体功能说明：获取经纬度信息
 */
public class LocationProviderUtils {
    private static final String TAG = "RPSDK_LocationProviderUtils";

    private static LocationManager mLocationManager;
    private static LocationListener listener;
    private static String longitude = "";
    private static String latitude = "";

    public static void getLocationInfo(final Context context){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Once both strings are non-empty, later calls only log the cached values and
                // never refresh them.
                if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
                    LogF.i(TAG, "getLocationInfo latitude = " + latitude +" ,longitude = " + longitude);
                    return;
                }

                // The manager is cached statically; removeLocationUpdates and the null-providers
                // branch clear it, so a later call fetches it again.
                if (mLocationManager == null) {
                    mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                }

                String locationProvider = "";
                // getProviders(true) lists only providers that are currently enabled.
                List<String> providers = mLocationManager.getProviders(true);
                if(providers != null) {
                    // When both are enabled the network provider wins; when neither is,
                    // locationProvider stays empty and the check below skips all work.
                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        locationProvider = LocationManager.NETWORK_PROVIDER;
                    } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        locationProvider = LocationManager.GPS_PROVIDER;
                    }
                    if (!TextUtils.isEmpty(locationProvider)
                            && (mLocationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null
                            || mLocationManager.getProvider(LocationManager.GPS_PROVIDER) != null)) {
                        Location lastlocation = mLocationManager.getLastKnownLocation(locationProvider);
                        if (lastlocation != null) {
                            setLocationInfo(lastlocation);
                        } else {
                            // The listener is kept until removeLocationUpdates clears it, so a
                            // call inside the five-second window reuses the registered instance.
                            if (listener == null) {
                                listener = new LocationListener() {
                                    public void onStatusChanged(String provider, int status, Bundle extras) {
                                    }

                                    public void onProviderEnabled(String provider) {
                                    }

                                    public void onProviderDisabled(String provider) {

                                    }

                                    public void onLocationChanged(Location location) {
                                        if (location != null) {
                                            setLocationInfo(location);
                                        }
                                    }
                                };
                            }
                            // Asks for updates no more often than every 5000 ms or 100 m of
                            // movement.
                            mLocationManager.requestLocationUpdates(locationProvider, 5000, 100, listener);
                            // This Handler binds to the current looper, which is the main one
                            // here, and stops updates after 5000 ms whether or not a fix arrived.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    removeLocationUpdates();
                                }
                            }, 5000);
                        }
                    }
                }else{
                    LogF.e(TAG, "locationProvider" +" = " + null + "!");
                    mLocationManager = null;
                }
            }
        });
    }

    /**
     * String.valueOf(double) stores, for example, a latitude of 31.25 as "31.25".
     */
    private static void setLocationInfo(final Location location){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                LogF.e(TAG, "setLocationInfo latitude = " + latitude +" ,longitude = " + longitude);
            }
        });
    }

    private static void removeLocationUpdates(){
        // Does nothing if either reference is already null, so a repeated removal is harmless.
        if (mLocationManager != null && listener != null) {
            mLocationManager.removeUpdates(listener);
            listener = null;
            mLocationManager = null;
        }
    }

    /**
     * Empty string until a fix has been stored.
     */
    public static String getLongitude(){
        return longitude;
    }

    public static String getLatitude(){
        return latitude;
    }
}
