/*
 * Contract for the foreground/background service. Extending ActivityLifecycleCallbacks lets one
 * instance be registered with the Application and observe every activity's lifecycle. It exposes
 * visibility, the current activity, the last background duration, and transition listener
 * registration.
 */
package com.netease.cloudmusic.appground;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.INoProguard;

import java.lang.ref.WeakReference;

public interface IAppGroundManager extends Application.ActivityLifecycleCallbacks, INoProguard {
    /**
     * 获取上次在后台持续的时间
     */
    long getBackgroundDuration();

    /**
     * 获得当前的activity。
     */
    WeakReference<Activity> getCurrentActivity();

    @Nullable
    String getCurrentActivityName();

    boolean isForeground();

    boolean isBackground();

    void addAppGroundListener(AppGroundListener appGroundListener);

    void removeAppGroundListener(AppGroundListener appGroundListener);

    /**
     * With ignoreExisted true, a listener already registered is not added a second time.
     */
    void addAppGroundListener(AppGroundListener appGroundListener, boolean ignoreExisted);
}
