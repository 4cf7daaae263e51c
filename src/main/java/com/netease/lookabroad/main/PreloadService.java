/*
 * An Android service that cannot be bound and whose only work is to construct and discard one
 * WebView when it is created.
 */
package com.netease.lookabroad.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.WebView;

import androidx.annotation.Nullable;

public class PreloadService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Only the construction matters, because the instance is not kept; any Throwable it
            // raises is printed so that the service still starts.
            new WebView(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
