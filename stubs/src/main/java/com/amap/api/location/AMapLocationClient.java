// Stand-in for the AMap location SDK (com.amap.api:location), a positioning device service that is
// not rebuilt: it has no positioning source, so a started request reports one failed fix
// (ERROR_CODE_FAILURE_LOCATION) to its listeners, later on the main thread as the SDK's fixes
// come, and there is no last known location.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(this::reportFailedFix);
    }

    private void reportFailedFix() {
        if (!started) {
            return;
        }
        AMapLocation failed = new AMapLocation("amap");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        if (option.isOnceLocation()) {
            started = false;
        }
        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(failed);
        }
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return null;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
