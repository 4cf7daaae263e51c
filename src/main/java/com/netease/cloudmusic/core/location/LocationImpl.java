/*
 * Supplies one-shot device locations through the AMap client as a single main-thread
 * LocationProvider. requestLocation discards any running client, builds a fresh one, records the
 * caller's callback weakly, starts it and posts a 30-second timeout. Whichever ends first, the
 * AMap callback or the timeout, calls release and notifies every callback, then clears them all,
 * so each registration serves one result. A successful fix is saved in the ISession service under
 * latitude and longitude, which getLastKnowLocations returns later; a pair of Double.MIN_VALUE
 * values marks no location throughout.
 */
package com.netease.cloudmusic.core.location;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.MainThread;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.core.LocationProvider;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

@MainThread
class LocationImpl implements LocationProvider, INoProguard {

    private static final String TAG = "CloudMusicLocationMgr";

    /**
     * Created anew for each request and set to null by releaseLocationClient, so it is non-null
     * only while a request is running.
     */
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption clientOption;
    private AMapLocationListener mLocationListener;
    /**
     * Callbacks are held weakly, so registering does not keep a caller alive; the set is null
     * until the first registration and is set back to null after every notification.
     */
    private Set<WeakReference<LocationProvider.LocationCallback>> mLocListeners;
    /**
     * Bound to the main looper and used only for the timeout post; release clears everything
     * pending on it.
     */
    private Handler mHandler;

    private static LocationImpl sCloudMusicLocationManager;

    /**
     * The option and the listener are built once and reused by every client that
     * initLocationClient creates.
     */
    private LocationImpl() {
        clientOption = getLocationOpt();
        mLocationListener = new LocationChangeListener();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that racing first calls still create only one instance.
     */
    public static synchronized LocationImpl getInstance() {
        if(sCloudMusicLocationManager == null) {
            sCloudMusicLocationManager = new LocationImpl();
        }
        return sCloudMusicLocationManager;
    }

    /**
     * Asks for a single high-accuracy fix per start, with no address lookup.
     */
    private AMapLocationClientOption getLocationOpt() {
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setInterval(0);
        clientOption.setNeedAddress(false);
        clientOption.setOnceLocation(true);
        return clientOption;
    }

    private void initLocationClient() {
        mLocationClient = new AMapLocationClient(AppContext.getApplication().getApplicationContext());
        mLocationClient.setLocationOption(clientOption);
        mLocationClient.setLocationListener(mLocationListener);
    }

    /**
     * Calls each live callback with the pair, skipping references whose callback has been
     * collected, then drops every registration, so a caller must register again for each request.
     */
    private void notifyLocationChange(double latitude, double longitude) {
        if (mLocListeners != null) {
            for (WeakReference<LocationCallback> listener : mLocListeners) {
                if (listener != null && listener.get() != null) {
                    listener.get().onLocationResult(latitude, longitude);
                }
            }
        }
        clearAllListeners();
    }

    /**
     * Stops the client, detaches the shared listener, destroys the client and drops it;
     * mLocationClient must be non-null on entry, which is why requestLocation checks it first.
     */
    private void releaseLocationClient() {
        mLocationClient.stopLocation();
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.onDestroy();
        mLocationClient = null;
    }

    /**
     * Nulls the set rather than leaving it empty; registerLocationListener creates a new one on
     * demand.
     */
    public void clearAllListeners() {
        if (mLocListeners != null) {
            mLocListeners.clear();
            mLocListeners = null;
        }
    }

    @Override
    public double[] getLastKnowLocations() {
        // Both coordinates start as Double.MIN_VALUE, the pair that hasLocationIllegal treats as
        // no location.
        double[] location = {Double.MIN_VALUE, Double.MIN_VALUE};
        //仅使用store中的位置信息
        Double latKey = (Double) ServiceLocator2.getService(ISession.class).get("latitude");
        Double lngKey = (Double) ServiceLocator2.getService(ISession.class).get("longitude");
        // Both keys must be present; if only one is stored, the sentinel pair is returned.
        if(latKey!= null && lngKey!= null) {
            location[0] = latKey;
            location[1] = lngKey;
        }
        return location;
    }

    /**
     * Reads the client's cached fix directly and returns null when there is none; it needs a live
     * client, that is, a call between requestLocation and release.
     */
    public double[] getLastKnowLocationsFromAmp() {
        AMapLocation latLng = mLocationClient.getLastKnownLocation();
        if (latLng == null) {
            return null;
        }
        double[] location = {latLng.getLatitude(), latLng.getLongitude()};
        return location;
    }

    @Override
    public boolean hasLocationIllegal(double[] latAndLon) {
        // Illegal means null, a length other than two, or both entries equal to the sentinel;
        // {0.0, Double.MIN_VALUE} counts as legal.
        if (latAndLon == null || latAndLon.length != 2 || (latAndLon[0] == Double.MIN_VALUE && latAndLon[1] == Double.MIN_VALUE)) {
            return true;
        }
        return false;
    }

    public boolean hasLocationIllegal(double lat, double lon) {
        if(lat == Double.MIN_VALUE && lon == Double.MIN_VALUE)
            return true;
        return false;
    }

    public void registerLocationListener(LocationCallback locationListener) {
        if (locationListener == null) {
            return;
        }
        if (mLocListeners == null) {
            mLocListeners = new HashSet<>();
        }
        boolean isLocationRegister = false;
        // WeakReference keeps identity equality, so the HashSet cannot spot duplicates on its own;
        // this loop compares referents instead, and each callback is added only once.
        for (WeakReference<LocationCallback> callback : mLocListeners) {
            if (callback != null && callback.get() == locationListener) {
                isLocationRegister = true;
                break;
            }
        }
        if (!isLocationRegister) {
            WeakReference<LocationCallback> callbackWeakReference = new WeakReference<LocationCallback>(locationListener);
            mLocListeners.add(callbackWeakReference);
        }
    }

    public void release() {
        // The pending timeout is cleared before the client is destroyed, so it cannot notify a
        // second time afterwards.
        mHandler.removeCallbacksAndMessages(null);
        releaseLocationClient();
    }

    public void requestLocation() {
        // Starts a request without adding a callback; callbacks that are already registered still
        // receive its result.
        requestLocation(null);
    }

    public void storeLastValidLocation(double lat, double lon) {
        ServiceLocator2.getService(ISession.class).put("latitude", lat);
        ServiceLocator2.getService(ISession.class).put("longitude", lon);
    }

    public void unRegisterLocationListener(LocationCallback locationListener) {
        if (locationListener == null || mLocListeners == null || mLocListeners.size() == 0) {
            return;
        }

        for (WeakReference<LocationCallback> callback : mLocListeners) {
            if (callback != null && callback.get() == locationListener) {
                // Stops at the first match, because continuing to iterate the HashSet after a
                // removal would throw ConcurrentModificationException.
                mLocListeners.remove(callback);
                break;
            }
        }
    }

    @Override
    public void requestLocation(LocationProvider.LocationCallback locationListener) {
        // A previous client is torn down first, so at most one client runs; callbacks from an
        // earlier unfinished request stay registered and receive this request's result.
        if (mLocationClient != null) {
            releaseLocationClient();
        }
        initLocationClient();
        registerLocationListener(locationListener);
        // Cancels any earlier timeout, so only the one posted below can fire.
        mHandler.removeCallbacksAndMessages(null);
        Log.d(TAG, "mLocationClient.startLocation, " + "mLocationClient.isStarted  " + mLocationClient.isStarted()
                + ", request time: " + System.currentTimeMillis());

        // The statistics service may be absent, so every log call is guarded by a null check.
        final IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
        if (statistic != null) {
                statistic.logDevBI("location", "status", "start", "time", System.currentTimeMillis());
        }

        mLocationClient.startLocation();
        // The timeout is 30 * 1000 = 30000 ms. With no fix by then, listeners get the sentinel
        // pair and the client is released; a fix that arrives first calls release, which removes
        // this post.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Cloudmusic location release, " +
                        "release time: " + System.currentTimeMillis() + ", from post");

                if (statistic != null) {
                    statistic.logDevBI("location", "status", "end", "from", "post", "time", System.currentTimeMillis());
                }
                notifyLocationChange(Double.MIN_VALUE, Double.MIN_VALUE);
                release();
            }
        }, 30 * 1000);
    }

    /**
     * A single instance is shared by every client, and each result it receives ends the request.
     */
    private class LocationChangeListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Log.d(TAG, "Cloudmusic location release, " +
                    "release time: " + System.currentTimeMillis() + ", from callback");

            IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
            if (statistic != null) {
                    statistic.logDevBI("location", "status", "end", "from", "callback", "time", System.currentTimeMillis());
            }
            // Releasing first cancels the timeout and frees the client before any callback runs,
            // so the timeout cannot also notify the listeners.
            release();
            // A null location and a non-success error code both yield the sentinel pair and leave
            // the stored location unchanged.
            if (aMapLocation == null) {
                notifyLocationChange(Double.MIN_VALUE, Double.MIN_VALUE);
                Log.d(TAG, "onLocationChanged location is null");
                return;
            }
            if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                notifyLocationChange(Double.MIN_VALUE, Double.MIN_VALUE);
                Log.d(TAG, "onLocationChanged error: " + aMapLocation.getErrorCode());
                return;
            }

            if (AppUtils.isDebuggable()) {
                Log.d(TAG, "onLocationChanged: " + aMapLocation.toString());
            }

            // The fix is stored before notifying, so a callback that reads getLastKnowLocations
            // sees the new values.
            storeLastValidLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            notifyLocationChange(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }
    }
}
