/*
 * Tracks the most recently resumed FragmentActivity through a lifecycle listener registered at
 * construction. It holds the activity weakly so it can still be collected, and it reads null
 * before any such resume.
 */
package com.netease.cloudmusic.msgbar

import android.app.Activity
import android.app.Application

import androidx.fragment.app.FragmentActivity

import com.netease.cloudmusic.INoProguard

import java.lang.ref.WeakReference

class NowActivityActionService(application: Application) : INoProguard {

    private var mReference: WeakReference<FragmentActivity>? = null

    val nowActiveActivity: FragmentActivity?
        get() = mReference?.get()

    init {
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleListener {
            override fun onActivityResumed(activity: Activity) {
                // Other activity types leave the previous reference in place.
                if (activity is FragmentActivity) {
                    mReference = WeakReference(activity)
                }
            }
        })
    }
}
