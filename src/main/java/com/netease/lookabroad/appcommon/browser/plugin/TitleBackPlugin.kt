/*
 * Provides a browser title bar whose back button finishes the host activity, inflated from
 * AppResourceLayouts.titlePluginLayout. When the binding arrives, onBound hands the title layout
 * to onBindTitle so subclasses can add views, wires the back click, and sizes the divider.
 * bindMeta keeps the meta as imageStrategy only when it is an ImageItem, and sets imageStrategy to
 * null otherwise.
 */
package com.netease.lookabroad.appcommon.browser.plugin

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.image.browser.strategy.ImageItem
import com.netease.cloudmusic.structure.plugin.BindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.utils.ViewHelper
import com.netease.lookabroad.appcommon.AppResourceLayouts
import com.netease.lookabroad.appcommon.databinding.ImageTextCardBinding

open class TitleBackPlugin(protected val host: FragmentActivity, locator: ViewGroupWrapper<ConstraintLayout>)
    : BindingPlugin<ImageTextCardBinding, Any>(locator, host) {

    protected var imageStrategy: ImageItem? = null
        private set

    init {
        toggle(true, "")

    }

    /** The image on screen, shown to this bar as its meta by the browser; the save title saves it. */
    override fun bindMeta(meta: Any, force: Boolean) {
        imageStrategy = meta as? ImageItem
    }

    override fun inflateLayout(): Int {
        return AppResourceLayouts.titlePluginLayout
    }

    override fun onBound(binding: ImageTextCardBinding?) {
        super.onBound(binding)
        // A null binding throws here, before any view is touched.
        binding!!
        val constraintLayout = binding.titleLayout
        onBindTitle(constraintLayout)
        binding.imageView.setOnClickListener { v -> onBackClick(v) }
        val statusBarHeight = ViewHelper.getStatusBarHeight(host)
        // 设置为statusBarHeight
        val layoutParams = binding.divider.getLayoutParams()
        // The divider's height is set to the status bar height read from the host activity.
        layoutParams.height = statusBarHeight
        binding.divider.setLayoutParams(layoutParams)
    }

    private fun onBackClick(v: View) {
        ClickTracker.onClickStart(v)
        host.finish()
        ClickTracker.onClickEnd(v)
    }

    /**
     * Hook called from onBound with the title layout; it adds nothing here, and subclasses add
     * their own views into it.
     */
    open fun onBindTitle(container: ConstraintLayout) {
    }
}
