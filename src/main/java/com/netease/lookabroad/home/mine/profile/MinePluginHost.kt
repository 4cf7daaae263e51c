/*
 * Picks and drives the header plugin for the mine page. At construction it asks Session2 whether
 * the user is anonymous and attaches either a short profile-entry header or a taller
 * MineInfoPresenter header to the container. Later data goes through update to whichever plugin
 * was chosen. The choice is fixed for the life of this object.
 */
package com.netease.lookabroad.home.mine.profile

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.structure.plugin.ConstraintFakeLocator
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.home.impl.HomeIds
import com.netease.lookabroad.home.mine.MineFragment
import com.netease.lookabroad.home.mine.MineInfoPresenter

class MinePluginHost(private val host: MineFragment, private val container: ConstraintLayout) {
    /**
     * Places the anonymous-user header at the top of the ConstraintLayout at full width and 155dp
     * tall.
     */
    class ShortHeaderBinder(layout: ConstraintLayout): ConstraintFakeLocator(layout) {
        override fun attachView(view: View) {
            // A width of -1 is MATCH_PARENT, so the header spans the parent while topToTop pins it
            // to the parent's top edge.
            val params = ConstraintLayout.LayoutParams(-1, dipToPixels(155)).apply {
                topToTop = ConstraintSet.PARENT_ID
            }
            // Both binders give their view the same HomeIds.header id, so either header variant
            // occupies that one id in the layout.
            view.id = HomeIds.header
            viewGroup.addViewByOrder(view, params)
        }
    }

    /**
     * Same as ShortHeaderBinder but 250dp tall, for signed-in users whose header shows
     * MineInfoPresenter.
     */
    class TallHeaderBinder(layout: ConstraintLayout): ConstraintFakeLocator(layout) {
        override fun attachView(view: View) {
            val params = ConstraintLayout.LayoutParams(-1, dipToPixels(250)).apply {
                topToTop = ConstraintSet.PARENT_ID
            }
            view.id = HomeIds.header
            viewGroup.addViewByOrder(view, params)
        }
    }

    /**
     * Holds the plugin chosen in init; this initializer runs before the init block, so the null
     * here is overwritten.
     */
    private var plugin: (InflatingBindingPlugin<ViewDataBinding, Any>)? = null

    fun update(data: Any?) {
        // Data is forwarded without type checks, since both plugins are cast to accept Any.
        plugin?.bindData(data)
    }

    init {
        plugin = if (Session2.isAnonymousUser()) {
            ProfileEntryPlugin(ShortHeaderBinder(container), host) as InflatingBindingPlugin<ViewDataBinding, Any>
        } else {
            MineInfoPresenter(TallHeaderBinder(container), host) as InflatingBindingPlugin<ViewDataBinding, Any>
        }
    }
}
