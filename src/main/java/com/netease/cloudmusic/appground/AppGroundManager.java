/*
 * Decides whether the app is in the foreground from activity lifecycle callbacks and notifies
 * AppGroundListeners on each transition. A resume marks the app visible and unpaused, cancels any
 * pending check, and fires onAppForeground if the app was hidden before. A pause or stop schedules
 * a delayed check instead. If the app is still visible and paused when the check runs, the app is
 * marked hidden and onAppBackground fires. Visibility, pause and pid are kept in AppActivityState,
 * and a visibility change returns through a preference listener that updates the background start
 * time and duration.
 */
package com.netease.cloudmusic.appground;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台管理(目前提供了activity级别切换消息)。
 */
class AppGroundManager implements IAppGroundManager {
    private static final String TAG = "AppGroundManager";

    /**
     * 10 000 ms grace period after a pause. It lets the next activity's resume cancel the check
     * when the user switches between screens.
     */
    private static final int CHECK_DELAY = 10 * 1000;
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * delayed checks run on that thread.
     */
    private final Handler mHandler = new Handler();
    private final List<AppGroundListener> mAppGroundListeners = new CopyOnWriteArrayList<>();

    /**
     * Cleared only when this exact activity stops, so a newer activity that has already resumed
     * keeps its reference.
     */
    private Activity currentActivity; // 当前的activity，在某些时候需要用到
    private long mBackgroundDuration; // 上次切在后台持续时间
    private long mBackgroundStartTime; // 切到后台的时间

    private static AppGroundManager INSTANCE = new AppGroundManager();

    // 前/后台检查任务
    private Runnable mAppGroundCheck;
    // 检查前后台
    private void checkBackground(final Activity activity, long checkTime){
        logActivityLifecycle("checkBackground, delay :" + checkTime, activity);
        // Only one check is pending at a time, and each new call replaces it. For example, a pause
        // at 0 ms schedules a check at 10 000 ms; a stop at 500 ms then replaces it with one at 1
        // 500 ms.
        if (mAppGroundCheck != null) {// 如果已经有了，先移出回调
            mHandler.removeCallbacks(mAppGroundCheck);
            mAppGroundCheck = null;
        }
        // A weak reference keeps a pending check from holding a finished activity in memory during
        // the delay.
        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        mAppGroundCheck = new Runnable() {
            // A resume in the meantime sets paused to false, so the check fails and nothing is
            // dispatched.
            @Override
            public void run() {
                // 延时后再次判断应用是否仍处于可见且暂停状态，如果是才会执行后面逻辑
                if(isActivityVisual() && isActivityPause()) {
                    // 确保方法不会重复执行
                    setActivityVisual(false);
                    // Visibility is set to false before dispatch, so a second check that is
                    // already queued finds the app invisible and does nothing.
                    onAppBackground(weakActivity);
                }else{
                    logActivityLifecycle("still foreground :" + checkTime, weakActivity.get());
                }

                // Cleared here so later resume and pause calls do not try to remove a callback
                // that has already run.
                mAppGroundCheck = null;
            }
        };
        mHandler.postDelayed(mAppGroundCheck, checkTime);
    }

    /**
     * @return if true, activity is foreground and still alive.
     */
    public boolean isActivityVisual(){
        return AppActivityState.isVisible();
    }

    /**
     * @return if true, activity is paused.
     */
    private boolean isActivityPause(){
        return AppActivityState.isPaused();
    }

    private void logActivityLifecycle(String message, @Nullable Activity activity) {
        if(AppUtils.isDebuggable()) {
            Logger2.error(TAG, message + " :" + (activity != null?activity.getClass().getSimpleName() : "null"));
        }
    }

    private void setActivityPause(boolean pause, Activity activity) {
        int myPid = Process.myPid();
        // A pause is recorded only when the pid stored by the last resume is this process's. A
        // pause from a process that did not record that resume leaves the paused flag untouched.
        if(pause) {
            // 这里只有在同进程时才记录暂停状态
            if(AppActivityState.getPid() == myPid) {
                logActivityLifecycle("setActivityPause success, same Pid:" + myPid, activity);
                AppActivityState.setPaused(true);
            } else {
                logActivityLifecycle("setActivityPause fail, not same Pid:" + myPid, activity);
            }
        } else {
            logActivityLifecycle("setActivityResume success curPid:" + myPid, activity);
            // A resume claims the state for this process, so only this process's later pause can
            // set paused.
            AppActivityState.setPid(myPid);
            AppActivityState.setPaused(false);
        }
    }

    private void setActivityVisual(boolean visual) {
        AppActivityState.setVisible(visual);
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener mVisibleListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any write of the visibility key, including one made by this class, updates the
            // background timing.
            if("FOREGROUND_ACTIVITY_VISUAL".equals(key)){
                setIsBackground(!isActivityVisual());
            }
        }
    };

    @Override
    public boolean isBackground() {
        return !isForeground();
    }

    @Override
    public boolean isForeground() {
        return isActivityVisual();
    }

    private void setIsBackground(boolean background){
        if(background){
            // Starts the background timer. A repeated call while already hidden restarts it from
            // the current time.
            mBackgroundStartTime = System.currentTimeMillis();
        } else {
            // Duration is computed only after a recorded start. For example, a start at 1 000 and
            // a return at 6 000 give 5 000 ms. Math.max keeps it at 0 if the clock moved
            // backwards.
            if (mBackgroundStartTime != 0) {
                mBackgroundDuration = Math.max(0, System.currentTimeMillis() - mBackgroundStartTime);
                mBackgroundStartTime = 0;
            }
        }
        logActivityLifecycle("setIsBackground："+ background + ", mBackgroundDuration："+mBackgroundDuration, currentActivity);
    }

    private AppGroundManager(){
        ArrayList<String> keys = new ArrayList<>();
        keys.add("FOREGROUND_ACTIVITY_VISUAL");
        // Subscribes to visibility changes before any state is read, so none made after
        // construction are missed.
        AppActivityState.registerPreferenceListener(mVisibleListener, keys);
        logActivityLifecycle("init AppGroundManager, progress:"+AppContext.getInstance().getProcessName(), null);

        // On a launch other than the first, the timer is seeded from the visibility already
        // stored. A hidden app then gets a start time to measure from.
        if(!AppContext.getInstance().isFirstLaunch()) {
            setIsBackground(!isActivityVisual());
        }
    }

    public static AppGroundManager getInstance(){
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Activity 回到前台时，若之前处于后台则通知前台回调。
     */
    @Override
    public void onActivityResumed(Activity activity) {
        logActivityLifecycle("onActivityResumed", activity);
        setActivityPause(false, activity);
        // Read before visibility is set to true; after that, isBackground would always be false
        // and onAppForeground would never fire.
        final boolean isChangeToForeground = isBackground();
        setActivityVisual(true);

        // A resume within the grace period cancels the pending background check, so switching
        // activities never reports the app as hidden.
        if (mAppGroundCheck != null) {// 如果已经有了，先移出回调
            mHandler.removeCallbacks(mAppGroundCheck);
            mAppGroundCheck = null;
        }
        // 保存当前的activity
        currentActivity = activity;
        if(isChangeToForeground) {
            onAppForeground(activity);
        } else {
            logActivityLifecycle("still foreground", activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logActivityLifecycle("onActivityStop", activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }

        // A stop uses a shorter delay of 1 000 ms than a pause, replacing the pending 10 000 ms
        // check.
        checkBackground(activity, 1000);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        setActivityPause(true, activity);
        logActivityLifecycle("onActivityPaused", activity);
        checkBackground(activity, CHECK_DELAY);
    }

    public void onAppBackground(WeakReference<Activity> activity) {
        setIsBackground(true);
        synchronized (mAppGroundListeners) {
            // The activity may already have been collected, so listeners can receive null here, as
            // the listener interface allows.
            Activity a = activity.get();
            for (AppGroundListener listener : mAppGroundListeners) {
                if (listener != null) {
                    listener.onAppBackground(a);
                }
            }
        }
    }

    public void onAppForeground(Activity activity) {
        setIsBackground(false);
        synchronized (mAppGroundListeners) {
            for (AppGroundListener listener : mAppGroundListeners) {
                if (listener != null) {
                    listener.onAppForeground(activity);
                }
            }
        }
    }

    /**
     * 获取上次在后台持续的时间
     */
    @Override
    public long getBackgroundDuration() {
        return mBackgroundDuration;
    }

    /**
     * 获得当前的activity。
     */
    @Override
    public WeakReference<Activity> getCurrentActivity() {
        // A new weak reference on each call. Its referent is null when no activity is current, for
        // example after the current one stopped.
        return new WeakReference<Activity>(currentActivity);
    }

    @Override
    @Nullable
    public String getCurrentActivityName() {
        Activity activity = currentActivity;
        if (activity == null) {
            return null;
        }
        return activity.getClass().getName();
    }

    @Override
    public void addAppGroundListener(AppGroundListener listener) {
        addAppGroundListener(listener, false);
    }

    @Override
    public void removeAppGroundListener(AppGroundListener listener) {
        synchronized (mAppGroundListeners) {
            mAppGroundListeners.remove(listener);
        }
    }

    // ignoreExisted 为 true 时，已存在的监听不再重复添加
    @Override
    public void addAppGroundListener(AppGroundListener listener, boolean ignoreExisted) {
        if(listener != null){
            synchronized (mAppGroundListeners) {
                // With ignoreExisted false, duplicates are allowed and such a listener is notified
                // once per entry. With true, a listener already in the list (by equals) is
                // skipped.
                if(!ignoreExisted || !mAppGroundListeners.contains(listener)) {
                    mAppGroundListeners.add(listener);
                }
            }
        } else {
            // A null listener throws only in debuggable builds; otherwise it is silently ignored.
            if(AppUtils.isDebuggable()) {
                throw new RuntimeException("AppGroundListener null");
            }
        }
    }
}
