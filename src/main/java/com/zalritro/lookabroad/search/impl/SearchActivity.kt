/*
 * Hosts the search screen: it supplies the layout id to its view-binding base, adjusts the
 * title-bar object that the base creates, and calls hideSoftInput when a press reaches the
 * activity itself.
 */
package com.zalritro.lookabroad.search.impl

import android.view.MotionEvent
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.search.impl.LayoutIds
import com.netease.lookabroad.search.impl.binding.FragmentContainerBinding

class SearchActivity : ViewBindingActivity<FragmentContainerBinding>() {
    override fun getLayoutId(): Int = LayoutIds.SEARCH_ACTIVITY

    /**
     * Takes the object built by the base and sets these four values on it with apply, so the rest
     * of the base's setup is kept.
     */
    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setCustomStatusBar(false)
            setDarkStatusBar(true)
            setFitsSystemWindows(true)
            setStatusBarPlaceholder(0)
        }
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so this runs for presses
     * on empty areas. A null event fails the check. The super result is returned, so the hide call
     * never consumes the event.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            SoftInputUtils.hideSoftInput(this)
        }
        return super.onTouchEvent(event)
    }
}
