/*
 * Each call returns a new binder that registers its own observers.
 */
package com.netease.cloudmusic.live.demo.fragment

import androidx.fragment.app.Fragment

class LiveReportBinderFactory {
    fun createBinder(hostFragment: Fragment): LiveReportBinder {
        return LiveReportBinder(hostFragment)
    }
}
