package com.netease.lookabroad.appcommon.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: the content comes from createContentView, and
 * onVisibilityChanged tells when the fragment comes into or goes out of the user's view (resumed,
 * not hidden, and the pager's current page).
 */
abstract class FragmentBase : Fragment() {

    private var visibleToUser = false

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

    /** fromWhere: 1 resume/pause, 2 hidden state, 3 pager page change. */
    open fun onVisibilityChanged(visible: Boolean, fromWhere: Int) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createContentView(inflater, container, savedInstanceState, null)
            ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun updateVisible(fromWhere: Int) {
        val visible = isResumed && !isHidden && userVisibleHint
        if (visible != visibleToUser) {
            visibleToUser = visible
            onVisibilityChanged(visible, fromWhere)
        }
    }

    override fun onResume() {
        super.onResume()
        updateVisible(1)
    }

    override fun onPause() {
        super.onPause()
        updateVisible(1)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisible(2)
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateVisible(3)
    }
}
