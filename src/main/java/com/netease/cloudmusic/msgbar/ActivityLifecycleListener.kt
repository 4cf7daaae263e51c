/*
 * Gives every activity lifecycle callback except onActivityResumed an empty default body. An
 * implementation then only has to supply the resume handler, as the anonymous listener in
 * NowActivityActionService does.
 */
package com.netease.cloudmusic.msgbar

import android.app.Activity
import android.app.Application
import android.os.Bundle

interface ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        //NO-OP
    }

    override fun onActivityDestroyed(activity: Activity) {
        //NO-OP
    }

    override fun onActivityPaused(activity: Activity) {
        //NO-OP
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        //NO-OP
    }

    override fun onActivityStarted(activity: Activity) {
        //NO-OP
    }

    override fun onActivityStopped(activity: Activity) {
        //NO-OP
    }

}
