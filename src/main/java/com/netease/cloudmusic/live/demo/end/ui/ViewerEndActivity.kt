package com.netease.cloudmusic.live.demo.end.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.router.IRouter
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import com.netease.cloudmusic.live.demo.end.vm.ViewerEndViewModel
import com.netease.lookabroad.appcommon.base.ActivityBase
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar

class ViewerEndActivity : ActivityBase() {

    @JvmField
    var endRequest: EndRequest? = null

    /**
     * The view model is obtained from this activity and handed endRequest here, so the fragment's
     * view model sees the same request the router injected.
     */
    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setShowToolbar(false)
            setTransparentStatusBar(true)
            setDarkStatusBarText(false)
            setBackground(ColorDrawable(Color.WHITE))
        }.also {
            // Runs only after the title bar is configured.
            ViewerEndViewModel.obtain(this).updateRequest(endRequest)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before the title bar is made (in super.onCreate), which hands
        // endRequest to the view model, and before setContentView, whose fragment reads it.
        ServiceLocator.getService(IRouter::class.java).inject(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_viewer_end)
    }
}
