/*
 * Shows a tappable profile entry in the mine header. The host inflates its layout, and once the
 * binding is bound, a click handler is attached. A tap records click tracking, routes to the
 * home/profile page and then closes the tracking.
 */
package com.netease.lookabroad.home.mine.profile

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.home.impl.LayoutIds
import com.netease.lookabroad.home.impl.binding.IconActionBinding

class ProfileEntryPlugin(locator: ViewAttacher, host: Fragment): InflatingBindingPlugin<IconActionBinding, Any>(locator, host) {
    override fun inflateLayout(): Int {
        return LayoutIds.profileEntry
    }

    override fun onBound(binding: IconActionBinding?) {
        super.onBound(binding)
        // A null binding skips wiring the handler, so the entry then stays unclickable.
        binding ?: return
        binding.clickHandler = profileClickListener
    }

    private val profileClickListener = View.OnClickListener {
        onProfileClicked(it)
    }

    private fun onProfileClicked(view: View) {
        // The start and end tracking calls bracket the route, so the tracked click covers the
        // navigation.
        ClickTracker.clickTrack(view)
        view.context.let {
            LiveRouter.routeToUri(it, RouteUris.buildPathUri("home/profile"));
        }
        ClickTracker.clickTrackEnd(view)
    }
}
