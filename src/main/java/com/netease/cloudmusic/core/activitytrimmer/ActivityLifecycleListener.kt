/*
 * Feeds activity lifecycle events into ActivityStackTracker: a resume records the activity and a
 * destroy removes it, while the other five callbacks go to a proxy that does nothing.
 */
package com.netease.cloudmusic.core.activitytrimmer

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Decorator to [Application.ActivityLifecycleCallbacks]
 *
 **/
internal class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    private val delegate = ActivityTrimmer.noOpDelegate<Application.ActivityLifecycleCallbacks>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        delegate.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        delegate.onActivityStarted(activity)
    }

    /**
     * Recording on each resume lets the tracker drop this activity's earlier entry and re-append
     * it, so its task list ends with the most recently resumed activity.
     */
    override fun onActivityResumed(activity: Activity) {
        ActivityStackTracker.recordActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        delegate.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        delegate.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        delegate.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStackTracker.removeActivity(activity)
    }

}
