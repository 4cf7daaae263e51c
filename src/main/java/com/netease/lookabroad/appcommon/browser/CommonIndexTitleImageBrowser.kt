package com.netease.lookabroad.appcommon.browser

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.lookabroad.appcommon.picker.BaeImageBrowserActivity

/**
 * The image browser that the route /commonindex/browser opens (the web page's image.browse): the
 * app's image viewer with the title bar that the "title_type" extra names.
 */
class CommonIndexTitleImageBrowser : BaeImageBrowserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = findViewById<View>(com.netease.cloudmusic.commonui.R.id.pager)?.parent as? ConstraintLayout ?: return
        TitlePluginFactory().createPlugin(intent.getStringExtra("title_type") ?: "", this, root)
    }
}
