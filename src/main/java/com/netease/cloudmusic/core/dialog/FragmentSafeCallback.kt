package com.netease.cloudmusic.core.dialog

import androidx.fragment.app.Fragment

/**
 * Wraps a request so that neither c nor cancel reaches it once the fragment is detached from its
 * activity or that activity is finishing.
 */
class FragmentSafeCallback(
    private val host: Fragment,
    private val wrap: i.a.b
) : i.a.b {

    private fun isHostAlive(): Boolean {
        val activity = host.activity
        return activity != null && !activity.isFinishing
    }

    override fun c() {
        if (isHostAlive()) {
            wrap.c()
        }
    }

    override fun cancel() {
        if (isHostAlive()) {
            wrap.cancel()
        }
    }
}
