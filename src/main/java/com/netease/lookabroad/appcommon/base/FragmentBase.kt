package com.netease.lookabroad.appcommon.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.framework2.base.CommonFragment

/**
 * Base of the app's fragments: the content comes from createContentView, visibility changes and
 * page statistics from CommonFragment.
 */
abstract class FragmentBase : CommonFragment() {

    open fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        mainBinding: ViewDataBinding?
    ): View? = null

    open fun createStatisticParams(): MutableMap<String, Any> = mutableMapOf()

    /** Drops data the fragment keeps for reuse; nothing by default. */
    open fun clearCache() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createContentView(inflater, container, savedInstanceState, null)
            ?: super.onCreateView(inflater, container, savedInstanceState)
    }
}
