/*
 * Defines the page-state view contract: subclasses wire retry click handlers and bind a retry
 * listener, with the owning Activity available.
 */
package com.netease.cloudmusic.common.framework2.loading

import android.app.Activity
import android.view.View

abstract class LoadingViewBase(private val activity: Activity) {
    abstract fun setRetryListeners(exceptionRetry: View.OnClickListener, errorRetry: View.OnClickListener)
    abstract fun bindState(listener: OnRetryClickListener)
    protected fun getActivity(): Activity = activity
}
