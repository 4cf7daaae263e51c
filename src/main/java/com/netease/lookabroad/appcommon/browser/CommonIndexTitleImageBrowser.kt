package com.netease.lookabroad.appcommon.browser

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.lookabroad.appcommon.picker.BaeImageBrowserActivity

/**
 * The image browser that the route /commonindex/browser opens (the web page's image.browse): the
 * app's image viewer with the title bar that the "title_type" extra names.
 */
class CommonIndexTitleImageBrowser : BaeImageBrowserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pager = findViewById<ViewPager2>(com.netease.cloudmusic.commonui.R.id.pager)
        val root = pager?.parent as? ConstraintLayout ?: return
        val plugin = TitlePluginFactory().createPlugin(intent.getStringExtra("title_type") ?: "", this, root)
        // The title bar is told the image on screen, first and on each page change.
        val items = (intent.getSerializableExtra("extra_show_image") as ShowImage).items
        plugin.show(items.getOrNull(pager.currentItem))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                plugin.show(items[position])
            }
        })
    }
}
