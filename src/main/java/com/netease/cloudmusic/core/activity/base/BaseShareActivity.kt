package com.netease.cloudmusic.core.activity.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity

/**
 * Base of the activities a share runs in: it shows the given layout, or nothing when it is 0 (a
 * share activity stays invisible while the other app is in front).
 */
open class BaseShareActivity(@LayoutRes private val contentLayoutId: Int) : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (contentLayoutId != 0) {
            setContentView(contentLayoutId)
        }
    }
}
