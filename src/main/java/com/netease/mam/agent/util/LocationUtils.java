/*
 * Provides device location from Android's network provider when AgentConfig enables it. init gets
 * the LocationManager and registers a listener for network updates. One getter returns the last
 * known network fix as "lat,lng" text, and the other reverse-geocodes it to country, admin area
 * and locality. removeLocationListener undoes the registration. The state is static and shared, so
 * init must run before either getter returns anything.
 */
package com.netease.mam.agent.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.netease.mam.agent.AgentConfig;

import java.util.List;

public class LocationUtils {

    /**
     * Gate checked by both getters; init sets it after its setup attempt.
     */
    private static boolean locationEnable = false;

    private static LocationManager locationManager = null;

    private static LocationListener locationListener = null;

    /**
     * The permission lint is suppressed, so a missing location permission shows up at runtime as
     * an exception, which init catches.
     */
    @SuppressLint("MissingPermission")
    private static boolean addLocationListener(long minTime, float minDistance) {
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // The listener ignores every callback; the values are read later through
            // getLastKnownLocation.
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {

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
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, locationListener);
            return true;
        }
        //定位失败，请在”应用管理“检查权限或在”位置“设置中打开无线网络收集位置信息
        return false;
    }

    public static String getLastKnownLocation() {
        if (!locationEnable)
            return null;
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                // Example: latitude 30.25 and longitude 120.17 give "30.25,120.17".
                return location.getLatitude() + "," + location.getLongitude();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String getLocation(Context context) {
        if (!locationEnable)
            return null;
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Geocoder geocoder = new Geocoder(context);
            // Asks for at most one address. If there is no last location, the dereference throws
            // and the catch returns null, as it does for geocoder failures.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                // Country, admin area and locality are joined with "|"; any of them can be null
                // and then appears as the text null.
                return addresses.get(0).getCountryName() + "|" + addresses.get(0).getAdminArea() + "|" + addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static void init(Context context, AgentConfig config) {
        if (!config.isLocationEnable()) {
            return;
        }
        try {
            // init locationManager
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            addLocationListener(config.getLocationMinTime(), config.getLocationMinDistance());
        } catch (Exception e) {
            //如果发生exception，序列化时location字段为null
        }
        locationEnable = true;
    }

    public static void removeLocationListener() {
        try {
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
                locationListener = null;
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
